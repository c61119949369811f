package com.obdario.common.util;

import android.content.Context;
import android.media.MediaPlayer;

/** Plays a short sound from the app's raw resources. */
public class AudioPlayUtil {

    private static MediaPlayer player;

    /** Plays the raw sound (looping when loop), stopping a sound this class still plays. */
    public static synchronized void playAudio(Context context, int rawRes, boolean loop) {
        stop();
        MediaPlayer mp = MediaPlayer.create(context, rawRes);
        if (mp == null) {
            return;
        }
        mp.setLooping(loop);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer m) {
                synchronized (AudioPlayUtil.class) {
                    if (player == m) {
                        player = null;
                    }
                }
                m.release();
            }
        });
        player = mp;
        mp.start();
    }

    public static synchronized void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            player.release();
            player = null;
        }
    }
}
