// Stand-in for the app's EpMedia fork (JitPack-only, no ffmpeg here): only the members this app calls. A plain stand-in: edits pass the source file through unchanged.
// Only in the fork: the result of a clip / compress.
package com.xiachufang.utils.video;

public interface VideoCutListener {
    void onSuccess();

    void onFailure();
}
