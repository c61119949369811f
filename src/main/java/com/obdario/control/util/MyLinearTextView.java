/*
 * A TextView that shortens long text and appends a clickable "更多" link, which hands the full text
 * to an EventCallback.
 */
package com.obdario.control.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.obdario.common.interfaces.EventCallback;

/**
 * 简介文字：超过 maxChars 个字时截断并在末尾加“更多”，点“更多”回调 onEvent(1001, 全文)
 */
public class MyLinearTextView extends TextView {

    public static final int EVENT_MORE = 1001;

    /**
     * Applies to the next setTextWithCallback call; text already shown is not cut again. A
     * negative value makes substring throw for any non-null text.
     */
    private int maxChars = 60;

    public MyLinearTextView(Context context) {
        super(context);
    }

    public MyLinearTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLinearTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxChars(int maxChars) {
        this.maxChars = maxChars;
    }

    public void setTextWithCallback(final String text, final EventCallback callback) {
        // Null or short text is set unchanged, with no link and no movement method. At the default
        // of 60, a 60-character text shows whole.
        if (text == null || text.length() <= maxChars) {
            setText(text);
            return;
        }
        // For example, a 75-character text becomes its first 60 characters plus "... ". The link
        // span then starts at 64 and covers only the two characters appended next.
        SpannableStringBuilder builder = new SpannableStringBuilder(text.substring(0, maxChars));
        builder.append("... ");
        int start = builder.length();
        builder.append("更多");
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (callback != null) {
                    callback.onEvent(EVENT_MORE, text);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(0xFF2E9BF0);
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(builder);
        // A ClickableSpan receives taps only when LinkMovementMethod is set on the view.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
