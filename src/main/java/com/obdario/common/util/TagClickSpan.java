package com.obdario.common.util;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.obdario.common.firstshow.SchemeRouter;

/**
 * The clickable part of a text marked with an app tag: a tap opens the tag's link through the
 * app's scheme router.
 */
public class TagClickSpan extends ClickableSpan {

    private final Context context;
    private final String url;
    private int color;
    private boolean underlined;
    public TextViewContextListener$TextServerOpenType openType = TextViewContextListener$TextServerOpenType.NONE;

    public TagClickSpan(Context context, String url) {
        this.context = context;
        this.url = url;
        this.color = 0xFF3478F6;
    }

    /** The link colour, given as a colour resource; other values keep the default blue. */
    public void setColorRes(int colorRes) {
        if ((colorRes >>> 24) >= 0x01) {
            this.color = ContextCompat.getColor(context, colorRes);
        }
    }

    public void setUnderlined(boolean underlined) {
        this.underlined = underlined;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(underlined);
    }

    @Override
    public void onClick(View widget) {
        if (url != null && url.length() > 0) {
            SchemeRouter.handleUrl(url, widget.getContext());
        }
    }
}
