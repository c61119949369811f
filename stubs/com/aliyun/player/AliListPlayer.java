// Stand-in for the Aliyun player SDK (hosted only in Aliyun's repository): only the members this app calls. A plain player on android.media.MediaPlayer.
package com.aliyun.player;

/** A player over a list of sources named by uid; moveTo(uid) plays one of them. */
public interface AliListPlayer extends AliPlayer {
    void addUrl(String url, String uid);

    void removeSource(String uid);

    void clear();

    void setPreloadCount(int count);

    String getCurrentUid();

    boolean moveTo(String uid);

    boolean moveToNext();

    boolean moveToPrev();
}
