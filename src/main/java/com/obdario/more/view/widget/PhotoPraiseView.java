/*
 * Compound view for a praise control. It inflates photo_praise_view into this FrameLayout and
 * exposes the container, the round image and the count text so callers can fill and adjust them
 * directly.
 */
package com.obdario.more.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.view.CircleImageView;
import com.ms.rensavio.R;

public class PhotoPraiseView extends FrameLayout {
    private Context          context;
    private RelativeLayout   relPraise;
    private CircleImageView  ivPraise;
    private TextView tvPraiseNum;

    /**
     * The shorter constructors chain to the three-argument one with null attributes and a zero
     * default style, so inflation and lookup happen on every construction path.
     */
    public PhotoPraiseView(@NonNull Context context) {
        this(context, null);
    }

    public PhotoPraiseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoPraiseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Passing this as the root attaches the inflated layout as children, which the
        // findViewById calls below then search.
        LayoutInflater.from(context).inflate(R.layout.photo_praise_view, this);
        relPraise = (RelativeLayout) findViewById(R.id.rel_praise);
        ivPraise = (CircleImageView) findViewById(R.id.iv_praise);
        tvPraiseNum = (TextView) findViewById(R.id.tv_praise_num);
    }

    public CircleImageView getIv_praise() {
        return ivPraise;
    }

    public RelativeLayout getRel_praise() {
        return relPraise;
    }

    public TextView getTv_praise_num() {
        return tvPraiseNum;
    }
}
