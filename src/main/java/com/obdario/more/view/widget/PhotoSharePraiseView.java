/*
 * Compound view for a share control. It inflates photo_share_view into this FrameLayout and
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

public class PhotoSharePraiseView extends FrameLayout {
    private Context          context;
    private RelativeLayout   relShare;
    private CircleImageView  ivShare;
    private TextView tvShareNum;

    /**
     * Both shorter constructors delegate to the three-argument one with null attributes and a zero
     * default style, so the layout is always inflated and looked up.
     */
    public PhotoSharePraiseView(@NonNull Context context) {
        this(context, null);
    }

    public PhotoSharePraiseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoSharePraiseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // With this as the root, the inflated views become children of this layout, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.photo_share_view, this);
        relShare = (RelativeLayout) findViewById(R.id.rel_share);
        ivShare = (CircleImageView) findViewById(R.id.iv_share);
        tvShareNum = (TextView) findViewById(R.id.tv_share_num);
    }

    public CircleImageView getIv_share() {
        return ivShare;
    }

    public RelativeLayout getRel_share() {
        return relShare;
    }

    public TextView getTv_share_num() {
        return tvShareNum;
    }
}
