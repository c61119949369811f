// Stand-in for the app's EpMedia fork (JitPack-only, no ffmpeg here): only the members this app calls. A plain stand-in: edits pass the source file through unchanged.
// Obfuscated name used by the app: "c_2" = OnEditorListener (onSuccess; a() = onFailure).
package com.xiachufang.utils.video;

public interface c_2 {
    void onSuccess();

    void a();
}
