// Stand-in for the Aliyun player SDK (hosted only in Aliyun's repository): only the members this app calls. A plain player on android.media.MediaPlayer.
package com.aliyun.player;

import android.content.Context;

public class AliPlayerFactory {
    public static AliPlayer createAliPlayer(Context context) {
        return new AliPlayerImpl(context);
    }

    public static AliListPlayer createAliListPlayer(Context context) {
        return new AliPlayerImpl(context);
    }
}
