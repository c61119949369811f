// Stand-in for the Aliyun player SDK (hosted only in Aliyun's repository): only the members this app calls. A plain player on android.media.MediaPlayer.
package com.aliyun.player;

public interface AliPlayer extends IPlayer {
    /** Where a URL's cached copy is (or would be) kept. */
    String getCacheFilePath(String url);
}
