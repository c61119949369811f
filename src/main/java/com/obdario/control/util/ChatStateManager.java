/*
 * A singleton that holds one int state and at most one MediaPlayer. play stops any current sound,
 * stores the id as the state and, if RawResourceMap maps the id to a raw resource, plays it once,
 * several times or in a loop. When the last repetition ends, the code goes through stop, which
 * releases the player and sets the state back to 0. Every is… query reports only whether the state
 * is nonzero, and the set/update/send and stop/reset/release names are aliases of play and stop.
 */
package com.obdario.control.util;

import android.app.ActivityManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.obdario.common.RawResourceMap;
import com.obdario.control.init.ApplicationBase;

import java.util.List;

/**
 * 聊天/通话音效与状态：play 记下当前状态并播放对应的音效（RawResourceMap 有的），stop/reset 清除。
 * 状态不为 0 时算作正在通话/聊天，声音走听筒。
 */
public class ChatStateManager {

    private static ChatStateManager instance;

    /**
     * Nonzero means active. It holds the last id given to play, even when no sound could be played
     * for that id.
     */
    private int state = 0;

    private MediaPlayer mediaPlayer;

    public static synchronized ChatStateManager getInstance() {
        if (instance == null) {
            instance = new ChatStateManager();
        }
        return instance;
    }

    /**
     * @param id    音效/状态 id，0 为无
     * @param count 播放次数，小于等于 0 时循环播放直到 stop
     */
    public synchronized void play(int id, int count) {
        // The old player is released first, so only one player is alive at a time. Its completion
        // listener then does nothing, because it compares itself against mediaPlayer.
        stopPlayer();
        // The state is set before the resource lookup, so an id with no sound still makes isActive
        // true until stop.
        state = id;
        if (id == 0) {
            return;
        }
        int resId = RawResourceMap.getRawResId(id);
        if (resId == -1 || ApplicationBase.instance == null) {
            return;
        }
        try {
            MediaPlayer player = MediaPlayer.create(ApplicationBase.instance, resId);
            if (player == null) {
                return;
            }
            // A count of 0 or less loops inside MediaPlayer. A looping player does not report
            // completion, so only stop ends it.
            player.setLooping(count <= 0);
            // Counts the plays still left. For example, count 3 plays once, restarts with 2 and
            // then 1 left, and calls stop when the count reaches 0.
            final int[] left = {Math.max(count, 1)};
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Takes the same lock as play and stop, so the identity check against
                    // mediaPlayer cannot race with a replacement player.
                    synchronized (ChatStateManager.this) {
                        left[0]--;
                        // A callback from a player that has since been replaced does nothing.
                        if (left[0] > 0 && mp == mediaPlayer) {
                            mp.seekTo(0);
                            mp.start();
                        } else if (mp == mediaPlayer) {
                            stop();
                        }
                    }
                }
            });
            mediaPlayer = player;
            player.start();
        } catch (Exception e) {
            // A failure in create, setup or start leaves no player, but state keeps the new id.
            mediaPlayer = null;
        }
    }

    public void setState(int id, int count) {
        play(id, count);
    }

    public void updateState(int id, int count) {
        play(id, count);
    }

    public void sendGiftState(int id, int count) {
        play(id, count);
    }

    /**
     * Called only from the synchronized play and stop. stop() can throw in some player states;
     * catching that lets release still run.
     */
    private void stopPlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception unused) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public synchronized void stop() {
        stopPlayer();
        state = 0;
    }

    public void stopAll() {
        stop();
    }

    public void reset() {
        stop();
    }

    public void release() {
        stop();
    }

    public synchronized int getState() {
        return state;
    }

    public synchronized boolean isActive() {
        return state != 0;
    }

    public boolean isInCall() {
        return isActive();
    }

    public boolean isBusy() {
        return isActive();
    }

    public boolean isChatting() {
        return isActive();
    }

    public boolean isInChat() {
        return isActive();
    }

    public boolean isCalling() {
        return isActive();
    }

    public boolean isEarpieceMode() {
        return isActive();
    }

    public boolean shouldDisableSpeaker() {
        return isActive();
    }

    public boolean shouldForceEarpiece() {
        return isActive();
    }

    /**
     * 应用不在前台
     */
    public boolean isBackground() {
        // Returns true only when the process named like the package is listed with an importance
        // other than foreground, or when it is not listed at all. No context or no process list
        // gives false.
        Context context = ApplicationBase.instance;
        if (context == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = manager == null ? null : manager.getRunningAppProcesses();
        if (list == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : list) {
            if (info.processName.equals(context.getPackageName())) {
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }

    /**
     * Needs ApplicationBase.instance to be set.
     */
    public AudioManager getAudioManager() {
        return (AudioManager) ApplicationBase.instance.getSystemService(Context.AUDIO_SERVICE);
    }
}
