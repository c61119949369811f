/*
 * Plays audio from a URL and keeps each downloaded file in the audio directory under an MD5 name
 * of the URL, so a repeated URL plays from disk. A single shared instance owns one SoundManager.
 * download stops any current playback, then either plays the cached file or starts a DownloadTask
 * whose DownloadHandler calls playFile once the file is written. Player track events are
 * translated into DownloadCallback calls.
 */
package com.obdario.common.util;

import app.audio.SoundManager;
import com.obdario.http.DownloadTask;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.File;

public class DownloadCache {

    private static DownloadCache instance;

    private static final String cacheDir = StorageUtils2.audioDir;
    private SoundManager player;

    private DownloadCache() {
        player = new SoundManager();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance and one SoundManager.
     */
    public static synchronized DownloadCache getInstance() {
        if (instance == null) {
            instance = new DownloadCache();
        }
        return instance;
    }

    public void download(String url, DownloadCallback callback) {
        player.stopPlaying();

        // The same URL always yields the same file name, which is what makes the existence check
        // below a cache hit.
        Md5FileNameGenerator md5FileNameGenerator = new Md5FileNameGenerator();
        String fileName = md5FileNameGenerator.generate(url);
        File file = new File(cacheDir, fileName);

        if (file.exists()) {
            playFile(file, callback);

        } else {
            String path = file.getPath();
            DownloadTask downTask = new DownloadTask(url, new DownloadHandler(this, callback));
            downTask.setUrl(url);
            downTask.setPath(path);
            downTask.start();
        }
    }

    public void playFile(File file, final DownloadCallback callback) {
        player.setSpeakerOn(true);
        // Replaces the previous listener, so only the latest callback receives track events from
        // the shared player.
        player.listener = new NoopListener() {

            @Override
            public void TrackEventActivated(SoundManager.PlayerThread pt, int eventID) {
                // Event 0 maps to onStart, 1 to onPlaying, 2 to onFinish and -1 to onError(0);
                // other IDs are ignored.
                switch (eventID) {
                    case 2:
                        if (callback != null) {
                            callback.onFinish();
                        }
                        break;
                    case 0:
                        if (callback != null) {
                            callback.onStart();
                        }
                        break;
                    case -1:
                        if (callback != null) {
                            callback.onError(0);
                        }
                        break;
                    case 1:
                        if (callback != null) {
                            callback.onPlaying();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        player.playFile(file.getPath());
    }

    public void release() {
        player.stopPlaying();
        player.setSpeakerOn(true);
    }

    public interface DownloadCallback {
        void onError(int error);

        void onProgress();

        void onStart();

        void onFinish();

        void onPlaying();
    }

    /**
     * Empty implementations of the timer and recording callbacks let playFile override only
     * TrackEventActivated.
     */
    public abstract class NoopListener implements SoundManager.SoundListener {


        @Override
        public void TrackTimerChange(SoundManager.PlayerThread pt, long currentpos, float duration) {

        }

        @Override
        public void RecordTimerChange(SoundManager.RecordThread rt, long currentpos, float amplitude) {

        }

        @Override
        public void RecordEventActivated(SoundManager.RecordThread rt, boolean saved) {

        }

    }
}
