/*
 * Posted to the video view by PlayVideoActiviy.playVideo. It clears the cover background, resets
 * the view, loads the given path or URL, then prepares and starts looped playback. An IOException
 * is logged and shown as a play-failed toast.
 */
package com.obdario.ranking.views.activitys;

import com.ms.rensavio.R;

import java.io.IOException;

class VideoSourceTask implements Runnable {

    final PlayVideoActiviy activity;
    final String source;

    VideoSourceTask(PlayVideoActiviy activity, String source) {
        this.activity = activity;
        this.source = source;
    }

    @Override
    public void run() {
        try {
            activity.rootBox.setBackground(null);
            activity.videoView.setCallBack(activity.playCallback);
            activity.videoView.reset();
            activity.videoView.setDataSource(source);
            activity.videoView.setLooping(true);
            activity.videoView.prepare();
            activity.videoView.start();
        } catch (IOException ioe) {
            ioe.printStackTrace();
            activity.showToastResId(R.string.play_video_failed);
        }
    }
}
