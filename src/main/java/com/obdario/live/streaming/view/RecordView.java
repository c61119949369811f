/*
 * A recording control panel. The constructor inflates the layout, wires the clicks and starts AVC
 * and AAC codec lookups whose callbacks fill videoCodecName and audioCodecName. The create*Config
 * methods return null until those names exist. Tapping the circle while no recorder is set
 * prepares a file path and calls onRecordStart. Tapping it while a recorder is set stops
 * recording. setSelect turns elapsed time into the circle's sweep and stops at maxDuration. The
 * gift toggle and setVisibility report gift visibility through the listener.
 */
package com.obdario.live.streaming.view;

import android.content.Context;
import android.media.MediaFormat;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.obdario.common.util.StorageUtils2;
import com.obdario.common.view.SuperCircleView;
import com.obdario.live.streaming.view.recorder.AudioConfig;
import com.obdario.live.streaming.view.recorder.CodecFinder;
import com.obdario.live.streaming.view.recorder.Recorder;
import com.obdario.live.streaming.view.recorder.VideoConfig;
import com.ms.rensavio.R;

import java.io.File;

public class RecordView extends FrameLayout implements View.OnClickListener{

    private TextView recordText;
    private TextView giftCheckText;
    private TextView cancelText;
    public SuperCircleView superCircleView;

    private RelativeLayout rootLayout;

    private LayoutInflater inflater;

    private RecordListener listener;

    /**
     * True means gifts are shown. Both the toggle and setVisibility flip it, and stopRecording
     * resets it to true.
     */
    public boolean giftVisible = true;

    public String recordPath;

    public String outputPath;

    /**
     * Last elapsed time in milliseconds accepted by setSelect. setSelect only applies values
     * larger than this one.
     */
    public long recordedTime = 0;

    /**
     * One minute in milliseconds. It is a float, so the division in setSelect gives a fraction
     * instead of truncating to zero.
     */
    private float maxDuration = 60*1000;

    /**
     * Written by AudioCodecCallback. It stays null until a codec is reported.
     */
    String audioCodecName;

    /**
     * Written by VideoCodecCallback. It stays null until a codec is reported.
     */
    String videoCodecName;

    /**
     * Assigned from outside this class. A non-null value means a recording session is active. It
     * blocks the gift toggle and makes the next circle tap stop recording.
     */
    public Recorder recorder;
    public MediaProjectionManager projectionManager;

    public RecordView(@NonNull Context context) {
        this(context, null);
    }

    public RecordView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // On API levels below 21 projectionManager stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            projectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        }

        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_record,this,true);
        rootLayout = (RelativeLayout)view.findViewById(R.id.rel_record_root);
        rootLayout.setOnClickListener(this);

        recordText = (TextView)view.findViewById(R.id.tv_record);
        giftCheckText = (TextView) view.findViewById(R.id.tv_gift_check);
        giftCheckText.setOnClickListener(this);
        cancelText = (TextView)view.findViewById(R.id.tv_cancel);
        cancelText.setOnClickListener(this);

        superCircleView = (SuperCircleView)view.findViewById(R.id.superview);
        superCircleView.setOnClickListener(this);

        // The lookups report through callbacks, so the codec names may still be null right after
        // construction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CodecFinder.findCodecs(MediaFormat.MIMETYPE_VIDEO_AVC, new VideoCodecCallback(this));
            CodecFinder.findCodecs(MediaFormat.MIMETYPE_AUDIO_AAC, new AudioCodecCallback(this));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AudioConfig createAudioConfig() {
        // Returns null until an AAC codec name has been reported.
        if (audioCodecName == null) {
            return null;
        }
        AudioConfig audioConfig = new AudioConfig(audioCodecName, MediaFormat.MIMETYPE_AUDIO_AAC, 80000, 44100, 1, 1);
        return audioConfig;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VideoConfig createVideoConfig() {
        if (videoCodecName == null) {
            return null;
        }
        VideoConfig videoConfig = new VideoConfig(720, 1280, 2000000, 15, 1, videoCodecName, MediaFormat.MIMETYPE_VIDEO_AVC, null);
        return videoConfig;
    }

    /**
     * Builds a timestamped path in the same directory as recordPath, with an "ms_out_" prefix. It
     * does not create the directory; the circle tap in onClick does that.
     */
    public void createOutputPath() {
        outputPath = StorageUtils2.smallVideoDir + "/ms_out_" + System.currentTimeMillis() + ".mp4";
    }

    /**
     * Does nothing without a recorder or below API 21. Resetting recordedTime lets setSelect
     * accept the first small elapsed time of the new take.
     */
    public void startRecording() {
        if (recorder == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            recordedTime = 0;
            recorder.start();
        }
    }

    /**
     * Clears the recorder on every API level, resets the ring, the label ("tap to record") and the
     * gift text colour, and restores giftVisible to true. The listener is not notified.
     */
    public void stopRecording() {
        if (recorder != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                recorder.stop();
            }
        }
        recorder = null;
        superCircleView.setSelect(0);
        superCircleView.setShowInnerCircle(false);
        recordText.setText("点击录制");
        giftCheckText.setTextColor(getResources().getColor(R.color.white));
        giftVisible = true;
    }

    @Override
    public void onClick(View view) {
        // No click has any effect until a listener is set through setonRecordViewListener.
        if (listener == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_cancel:
                listener.onRecordStop();
                break;
            case R.id.tv_gift_check:
                // The gift toggle is ignored while a recorder is set.
                if (recorder != null) {
                    return;
                }
                if (giftVisible) {
                    giftVisible = false;
                    giftCheckText.setText("显示礼物");
                } else {
                    giftVisible = true;
                    giftCheckText.setText("隐藏礼物");
                }
                listener.onGiftVisibilityChanged(giftVisible);
                break;
            case R.id.superview:
                // This view never creates the recorder. Until something assigns it, the next tap
                // takes this branch again and picks a new recordPath.
                if (recorder == null) {
                    File dir = new File(StorageUtils2.smallVideoDir);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    recordPath = StorageUtils2.smallVideoDir+"/ms_"+System.currentTimeMillis()+".mp4";
                    superCircleView.setShowInnerCircle(true);
                    listener.onRecordStart();
                    // Dims the gift toggle while recording is being started, which signals that it
                    // is locked.
                    giftCheckText.setTextColor(getResources().getColor(R.color.fulltransparent_50));
                } else {
                    stopRecording();
                }
                break;
            default:
                break;
        }
    }

    /**
     * currentTime is elapsed milliseconds. For 15000 the sweep is 15000/60000*360 = 90 degrees and
     * the label reads "15秒". Integer division truncates the label, so 15999 also shows 15. Values
     * that do not increase, or that arrive with no recorder, are ignored below the limit. At 60000
     * or more, recording stops whether or not a recorder is set.
     */
    public void setSelect(long currentTime) {
        if (currentTime > recordedTime && currentTime < maxDuration && recorder != null) {
            superCircleView.setSelect((int)(currentTime/maxDuration*360));
            recordedTime = currentTime;
            recordText.setText(currentTime/1000+"秒");
        } else if(currentTime >= maxDuration) {
            stopRecording();
        }
    }
    /**
     * Showing the panel hides gifts ("show gifts" label) and any other visibility shows them. Both
     * cases notify the listener if one is set.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            giftVisible = false;
            giftCheckText.setText("显示礼物");
        } else {
            giftVisible = true;
            giftCheckText.setText("隐藏礼物礼物");
        }
        if (listener != null) {
            listener.onGiftVisibilityChanged(giftVisible);
        }

    }

    public void setonRecordViewListener(RecordListener recordListener) {
        this.listener = recordListener;
    }

    /**
     * Implemented by the host to react to the start tap, the cancel tap and gift visibility
     * changes.
     */
    public interface RecordListener{
        void onRecordStart();
        void onGiftVisibilityChanged(boolean giftVisible);
        void onRecordStop();
    }
}
