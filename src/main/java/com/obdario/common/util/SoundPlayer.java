/*
 * Plays one raw audio resource at a time through a single static MediaPlayer. playAudio first
 * stops and releases any player that is already running. It then builds an android.resource URI
 * from the package name and resource id, picks the stream type and audio mode, prepares
 * synchronously and starts. stopAudio tears the player down and nulls the field, so later calls
 * are no-ops until the next playAudio.
 */
package com.obdario.common.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;

import com.obdario.control.tools.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class SoundPlayer {
    private static Map<Integer , Boolean> loopPlayMap   = new HashMap<Integer,Boolean>();
    private static MediaPlayer mediaPlayer;

    /**
     * 播放资源中的音频文件
     * @param context 上下文
     * @param resid 音频资源id
     * @param loop 是否循环播放
     */
    public static void playAudio(Context context,int resid,boolean loop){
        if (mediaPlayer != null) {
            stopAudio();
        }
        mediaPlayer = new MediaPlayer();

        try {
            //获得声音的uri
            Uri uri = Uri.parse("android.resource://"+AppUtils.getPackageName() + "/" + resid);

            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // One device model gets the music stream with ringtone mode. Every other model uses
            // the ring stream with normal mode. setMode acts on the device-wide AudioManager, not
            // only this player.
            if (Build.MODEL.equals("GT-N7108D")) {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                audioManager.setMode(AudioManager.MODE_RINGTONE);
            } else {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }
            mediaPlayer.setDataSource(context,uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mediaPlayer.setLooping(loop);
        // prepare runs even if setDataSource failed above. Both failures are only logged, and
        // start is still called afterwards.
        try {
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mediaPlayer.start();
    }

    /**
     * 停止播放音乐
     */
    public static void stopAudio(){
        if (null != mediaPlayer) {
            // stop, reset and release happen before the field is cleared, so the next playAudio
            // always builds a fresh player.
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


}
