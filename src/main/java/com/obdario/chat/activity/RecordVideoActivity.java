/*
 * Records a clip through MovieRecorderView and plays the recorded file back on a SurfaceView with
 * a MediaPlayer. The buttons delegate to separate listeners, VideoSurfaceCallback follows the play
 * surface, and onPause stops playback while remembering where it stopped.
 */
package com.obdario.chat.activity;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;

import com.obdario.chat.view.MovieRecorderView;
import com.obdario.view.BaseActivity;
import com.ms.rensavio.R;

public class RecordVideoActivity extends BaseActivity {

    private Button startButton;
    private Button stopButton;

    private Button playButton;
    private Button pauseButton;

    private SurfaceView playSurface;

    MediaPlayer mediaPlayer;
    /**
     * Playback position in milliseconds, saved by onPause.
     */
    int pausePosition;

    MovieRecorderView recorderView;

    /**
     * Plays the recorder's file. Reset returns the player to idle, which setDataSource needs, and
     * prepare must finish before start. Any exception ends the method without playing.
     */
    final void showNextGift() {
        try {
            Log.d("play:",  "");
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            String path = recorderView.getmVecordFile().getAbsolutePath();

            mediaPlayer.setDataSource(path);
            Log.d("play:",  path);
            mediaPlayer.setDisplay(playSurface.getHolder());
            mediaPlayer.prepare();
            mediaPlayer.start();

        } catch (Exception e) {
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        initialize(savedInstanceState, false);
        setContentView(R.layout.moive_recorder_view);
        recorderView = (MovieRecorderView) findViewById(R.id.moive_rv);

        startButton = (Button) findViewById(R.id.start_btn);
        stopButton = (Button) findViewById(R.id.stop_btn);

        playButton = (Button) findViewById(R.id.play_btn);
        pauseButton = (Button) findViewById(R.id.pause_btn);

        startButton.setOnClickListener(new RecordVideoStartClickListener(this));
        stopButton.setOnClickListener(new RecordVideoStopClickListener(this));
        playButton.setOnClickListener(new RecordVideoPlayClickListener(this));
        pauseButton.setOnClickListener(new RecordVideoToggleListener(this));

        // Created once here and reused by every playback through reset.
        mediaPlayer = new MediaPlayer();
        playSurface = (SurfaceView) findViewById(R.id.play_surfaceV);
        playSurface.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        playSurface.getHolder().addCallback(new VideoSurfaceCallback(this));
    }

    @Override protected void onPause() {
        // The position is saved only while playing. Stop leaves the player needing preparation
        // again, which the reset and prepare in showNextGift provide.
        if (mediaPlayer.isPlaying()) {
            pausePosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.stop();
        }

        super.onPause();
    }
}
