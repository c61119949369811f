// Stand-in for the app's EpMedia fork (JitPack-only, no ffmpeg here): only the members this app calls. A plain stand-in: edits pass the source file through unchanged.
// OnEditorListener: onSuccess, onFailure.
package com.xiachufang.utils.video;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();
}
