/*
 * Inflates the same heart layout as FriendlyChatAnimation but animates nothing itself. It hands
 * out its ImageView through getImageHeart so callers can drive the heart directly.
 */
package com.rensavio.obdario.module.match.view.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rensavio.obdario.module.match.R;

public class HeartAnimation extends RelativeLayout {
    private View rootView;

    private ImageView imageHeart;

    public HeartAnimation(Context context) {
        this(context, null);
    }

    public ImageView getImageHeart() {
        return imageHeart;
    }

    public HeartAnimation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public HeartAnimation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflated with attachToRoot true, so the heart image becomes a child of this view before
        // the lookup.
        rootView = LayoutInflater.from(context).inflate(R.layout.match_view_animation_heart, this, true);
        imageHeart = (ImageView) rootView.findViewById(R.id.imageHeart);

    }

}
