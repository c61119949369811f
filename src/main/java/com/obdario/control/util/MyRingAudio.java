/*
 * Keeps at most one MediaPlayer in a lazily created singleton. play releases any current sound
 * before it creates a new one, and the completion listener releases the player after one run.
 * Unlike ChatStateManager, it keeps no state and never loops.
 */
package com.obdario.control.util;

import android.media.MediaPlayer;

import com.obdario.common.RawResourceMap;
import com.obdario.control.init.ApplicationBase;

/**
 * Plays a short sound once by its sound id (the raw resource RawResourceMap gives for it); an id
 * without a sound plays nothing. stop ends the sound still playing.
 */
public class MyRingAudio {

    private static MyRingAudio instance;

    private MediaPlayer mediaPlayer;

    public static synchronized MyRingAudio getInstance() {
        if (instance == null) {
            instance = new MyRingAudio();
        }
        return instance;
    }

    public synchronized void play(int id) {
        stop();
        int resId = RawResourceMap.getRawResId(id);
        // A result of -1 from RawResourceMap is treated as no sound; the earlier stop has already
        // ended the previous sound.
        if (resId == -1 || ApplicationBase.instance == null) {
            return;
        }
        try {
            MediaPlayer player = MediaPlayer.create(ApplicationBase.instance, resId);
            if (player == null) {
                return;
            }
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    synchronized (MyRingAudio.this) {
                        // Completion from a player already replaced by a later play is ignored.
                        if (mp == mediaPlayer) {
                            stop();
                        }
                    }
                }
            });
            mediaPlayer = player;
            player.start();
        } catch (Exception e) {
            // Any exception leaves no current player.
            mediaPlayer = null;
        }
    }

    public synchronized void stop() {
        if (mediaPlayer != null) {
            // stop() can throw in some player states; catching it lets release run.
            try {
                mediaPlayer.stop();
            } catch (Exception unused) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
