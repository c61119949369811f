/*
 * Shows a short text tip that can contain face images, and hides itself 10 seconds after the most
 * recent setText. The constructor creates and initializes a ChatFaceRenderer and inflates the
 * layout into this frame. setText makes the view visible, configures the face getters, renders the
 * text into the inner TextView and reschedules the hide. cancel releases the renderer and drops
 * any pending hide, so it belongs with the end of the view's use.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.chat.view.face.ChatFaceRenderer;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.util.AppUtils;
import com.ms.rensavio.R;

public class TextViewTipsView extends FrameLayout {

    private TextView textView;
    private ChatFaceRenderer faceHelper;
    private Context context;
    private FaceUtil.FaceImageGetter textFaceConfig;
    private FaceUtil.FaceImageGetter gifFaceConfig;

    public TextViewTipsView(@NonNull Context context) {
        this(context, null);
    }

    public TextViewTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewTipsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        faceHelper = new ChatFaceRenderer(this.context);
        // The renderer is created once per view and released only in cancel.
        faceHelper.init();

        View view = View.inflate(this.context, R.layout.textview_tips_view, this);
        textView = view.findViewById(R.id.tv_video_chat_left_time);
    }

    public void cancel()
    {
        if (null != faceHelper)
        {
            faceHelper.release();
        }
        // Removing the pending hide stops hideRunnable from running after cancel.
        textView.removeCallbacks(hideRunnable);
    }

    /**
     * 表情设置
     *
     * @param text
     */
    public void setText(String text)
    {
        setVisibility(VISIBLE);
        ChatFaceRenderer renderer = faceHelper;
        TextView textView = this.textView;

        FaceUtil.FaceType textFaceType = FaceUtil.FaceType.DefaultFace;
        if (textFaceConfig == null)
        {
            // Created once and reused; its face type is reapplied on every call.
            textFaceConfig = new FaceUtil.FaceImageGetter(false, true);
        }
        textFaceConfig.applyFaceType(textFaceType, true);

        if (textFaceType == FaceUtil.FaceType.DefaultFace)
        {
            // The face type is a fixed local, so this branch always runs and sets faces to 10sp
            // square.
            textFaceConfig.setSize(AppUtils.spToPx(context, 10), AppUtils.spToPx(context, 10));
        }

        // This local shadows the field but refers to the same getter.
        FaceUtil.FaceImageGetter textFaceConfig = this.textFaceConfig;

        FaceUtil.FaceType gifFaceType = FaceUtil.FaceType.DefaultGifFace;
        if (gifFaceConfig == null)
        {
            gifFaceConfig = new FaceUtil.FaceImageGetter(false);
        }

        gifFaceConfig.applyFaceType(gifFaceType, true);
        if (gifFaceType == FaceUtil.FaceType.DefaultGifFace)
            gifFaceConfig.setSize(27, 27);

        // Only textFaceConfig is passed to the renderer here.
        renderer.renderText("-10000", textView, text, textFaceConfig, true);

        // LinkMovementMethod lets clickable spans in the rendered text respond to taps.
        this.textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Removing before posting restarts the 10,000 ms timer on repeated calls instead of
        // queuing several hides.
        this.textView.removeCallbacks(hideRunnable);
        this.textView.postDelayed(hideRunnable, 10000);

    }

    /**
     * Posted on textView's message queue; it only sets this container to GONE and leaves the text
     * in place.
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };


}
