package com.obdario.chat.view.face;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.obdario.common.util.AppTagHandler;

/**
 * Shows chat text with its expressions ("[/name]") drawn as images in a TextView, animated GIF
 * expressions included while GIFs are enabled. Links written as app tags become tappable when
 * the renderer is clickable. Each render call names the message it draws, so a text view reused
 * for another message is redrawn from scratch.
 */
public class ChatFaceRenderer {

    /** Counts the GIF expressions met while a text was rendered. */
    public static class FaceStats {
        public int count;
    }

    protected Context context;
    protected boolean gifEnabled = true;
    protected boolean clickable = false;
    protected boolean autoPlay = true;
    /** Colour resource the rendered texts are drawn in; 0 keeps the view's own colour. */
    protected int textColorRes = 0;
    /** GIF expressions found by the last render. */
    protected final FaceStats faceStats = new FaceStats();

    public ChatFaceRenderer(Context context) {
        this.context = context;
    }

    /** Makes the renderer usable again after release(). */
    public void init() {
        faceStats.count = 0;
    }

    /**
     * Draws text into textView. A null getter uses the default expression set at the default
     * size; ignoreLR turns line breaks into HTML breaks so they survive the conversion.
     */
    public void renderText(String messageId, TextView textView, String text, FaceUtil.FaceImageGetter getter, boolean ignoreLR) {
        showFaceText(messageId, textView, text, getter, null, ignoreLR);
    }

    public void render(String messageId, TextView textView, String text, FaceUtil.FaceImageGetter getter, boolean ignoreLR) {
        renderText(messageId, textView, text, getter, ignoreLR);
    }

    public void showFaceText(String messageId, TextView textView, String text, FaceUtil.FaceImageGetter getter, boolean ignoreLR) {
        renderText(messageId, textView, text, getter, ignoreLR);
    }

    /** Draws text with expressions and app-tag links (handled by tagHandler, or a default one). */
    public void showFaceText(String messageId, TextView textView, String text, FaceUtil.FaceImageGetter getter,
                             AppTagHandler tagHandler, boolean ignoreLR) {
        if (textView == null) {
            return;
        }
        FaceUtil.FaceImageGetter faceGetter = getter != null ? getter : new FaceUtil.FaceImageGetter(gifEnabled && autoPlay);
        faceStats.count = 0;
        AppTagHandler handler = tagHandler != null ? tagHandler : new AppTagHandler(context);
        textView.setTag(messageId);
        if (textColorRes != 0) {
            textView.setTextColor(textView.getResources().getColor(textColorRes));
        }
        textView.setText(FaceUtil.toFaceSpanned(text, faceGetter, ignoreLR, faceStats, handler));
        if (clickable) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /** Draws a text (a slogan, a tip) that carries no message id. */
    public void showText(TextView textView, String text, boolean ignoreLR) {
        showFaceText(null, textView, text, null, null, ignoreLR);
    }

    public void renderSlogan(TextView textView, String text, boolean ignoreLR) {
        showText(textView, text, ignoreLR);
    }

    public void setTextColorRes(int textColorRes) {
        this.textColorRes = textColorRes;
    }

    public void setGifEnabled(boolean gifEnabled) {
        this.gifEnabled = gifEnabled;
    }

    public void setShowGif(boolean showGif) {
        setGifEnabled(showGif);
    }

    public void setAnimated(boolean animated) {
        setGifEnabled(animated);
    }

    public void setFaceEnabled(boolean enabled) {
        setGifEnabled(enabled);
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** Lets GIF expressions animate again after stop(). */
    public void start() {
        autoPlay = true;
    }

    /** Texts drawn from now on show GIF expressions still. */
    public void stop() {
        autoPlay = false;
    }

    /** Forgets what the last render counted. */
    public void clear() {
        faceStats.count = 0;
    }

    /** Stops GIF animation and forgets the render state; init() makes the renderer usable again. */
    public void release() {
        stop();
        clear();
    }

    public void destroy() {
        release();
    }

    public void unbind() {
        release();
    }
}
