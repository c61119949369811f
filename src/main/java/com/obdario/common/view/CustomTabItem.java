/*
 * Inflates the tab item layout into this FrameLayout and exposes its title text and red point
 * image, so a caller can set the label and show or hide the marker.
 */
package com.obdario.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ms.rensavio.R;

public class CustomTabItem extends FrameLayout {

    private TextView tvTitle;
    private ImageView ivRedPoint;

    public CustomTabItem(@NonNull Context context) {
        this(context, null);
    }

    public CustomTabItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both child views are found once after inflation, and the getters return these cached
     * references.
     */
    public CustomTabItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.tablayout_item, this);
        tvTitle = ((TextView)findViewById(R.id.tv_title));
        ivRedPoint = ((ImageView)findViewById(R.id.iv_red_point));
    }

    public ImageView getIv_red_point() {
        return ivRedPoint;
    }

    public TextView getTv_title() {
        return tvTitle;
    }
}
