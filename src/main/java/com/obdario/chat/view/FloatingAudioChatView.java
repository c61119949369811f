/*
 * Small floating view for an audio call that shows the avatar, the call time and a call animation.
 * The constructor inflates its layout into itself and keeps the avatar, animation and time views.
 * bindCallInfo fills the text and avatar and starts the animation from two raw resources;
 * playCallAnim loads the first stream into callView and hands both streams and this view to an
 * AudioLoadCallback, which StartLoaderRunnable and ShowAnimRunnable read to load the second stream
 * and replay the animation.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.broadcast.DisplayOptions;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.live.utils.ImageAnimUtils;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStream;

public class FloatingAudioChatView extends FrameLayout {
    private ImageView avatarView;
    /**
     * 通话动画图标
     */
     ImageView callView;
    /**
     * 通话时长
     */
    private TextView timeView;

    /**
     * Exposes the time view so callers can update the shown duration.
     */
    public TextView getTv_time() {
        return timeView;
    }

    public FloatingAudioChatView(@NonNull Context context) {
        this(context, null);
    }

    public FloatingAudioChatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingAudioChatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout to this view, so the lookups below
        // search it.
        LayoutInflater.from(context).inflate(R.layout.floating_audio_chat_view, this);

        final RelativeLayout rel_audio_chat = (RelativeLayout) findViewById(R.id.rel_audio_chat);
        avatarView = (ImageView) findViewById(R.id.iv_header);
        callView = (ImageView) findViewById(R.id.iv_call);
        timeView = (TextView) findViewById(R.id.tv_time);
    }

    /**
     * 加载音频通话信息
     */
    public void bindCallInfo(AudioChatActivity.IntentBean audioChatBean) {
        // A null or empty time string shows as blank.
        timeView.setText(TextUtils.isEmpty(audioChatBean.getTimeStr()) ? "" : audioChatBean.getTimeStr());
        // Universal Image Loader loads the avatar asynchronously with the circle display options.
        ImageLoader.getInstance().displayImage(audioChatBean.getAvatar(), avatarView, DisplayOptions.circleRoundedOptions);

        // Each call opens two new raw streams.
        playCallAnim(getResources().openRawResource(R.raw.audio_call_1), getResources().openRawResource(R.raw.audio_call_2));
    }

    public void release() {

    }

    /**
     * 执行加载动画
     */
    final void playCallAnim(InputStream firstStream, InputStream secondStream) {
        // The callback receives the second stream before the first; it keeps both along with this
        // view, so the later runnables can reach callView and the streams through it.
        AudioLoadCallback callback = new AudioLoadCallback(this, secondStream, firstStream);

        // 加载动画
        ImageAnimUtils.loadRegionsFromStream(firstStream, 9, 2, 15, 100, 0, callView, null, callback);
    }
}
