/*
 * The app's SVGA animation view; each of its three constructors passes its arguments unchanged to
 * SVGAImageView, so it behaves exactly like that view.
 */
package com.rensavio.obdario.commonlibrary.view;

import android.content.Context;
import android.util.AttributeSet;

import com.opensource.svgaplayer.SVGAImageView;

/**
 * The app's SVGA image view, as laid out in its layouts.
 */
public class RensaVioSVGAImageView extends SVGAImageView {

    public RensaVioSVGAImageView(Context context) {
        super(context);
    }

    public RensaVioSVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RensaVioSVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
