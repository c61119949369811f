package com.obdario.me.view.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.common.CircleBorderImageView;
import com.obdario.common.util.DensityUtils;
import com.obdario.me.model.bean.FitDegreeMeasureBean;
import com.rensavio.android.sdk.image.ImageLoader2;

/**
 * 最佳契合度的一位用户：头像（未解锁时为上锁头像）、昵称和分值
 */
public class FitDegreeBestResultView extends LinearLayout {

    /** 各位置的分值依次出现的间隔（毫秒） */
    private static final long SHOW_DELAY = 200L;

    private final ImageView iv_best_avatar;
    private final TextView nameView;
    private final TextView scoreView;

    public FitDegreeBestResultView(Context context) {
        this(context, null);
    }

    public FitDegreeBestResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int size = DensityUtils.dp2px(context, 72);
        iv_best_avatar = new CircleBorderImageView(context);
        addView(iv_best_avatar, new LayoutParams(size, size));
        nameView = new TextView(context);
        nameView.setTextColor(Color.WHITE);
        nameView.setGravity(Gravity.CENTER);
        nameView.setSingleLine(true);
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        scoreView = new TextView(context);
        scoreView.setTextColor(Color.parseColor("#FFD54F"));
        scoreView.setGravity(Gravity.CENTER);
        addView(scoreView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * @param position 所在位置（0 左、1 中、2 右），分值按它依次出现
     */
    public void setData(FitDegreeMeasureBean.BestMatchBean bean, int position) {
        if (bean == null) {
            return;
        }
        FitDegreeMeasureBean.BestResultBean result = bean.getResult();
        boolean locked = result != null && !"0".equals(result.getIs_locked());
        if (bean.getUserinfo() != null) {
            if (locked) {
                ImageLoader2.getInstance().displayLockedImage(getContext(), bean.getUserinfo().getAvatar(), iv_best_avatar);
            } else {
                ImageLoader2.getInstance().displayImage(getContext(), bean.getUserinfo().getAvatar(), iv_best_avatar);
            }
            nameView.setText(bean.getUserinfo().getNickname());
        }
        scoreView.setText(result == null ? "" : result.getFenzhi());
        scoreView.setAlpha(0f);
        scoreView.animate().alpha(1f).setStartDelay(position * SHOW_DELAY).setDuration(500L).start();
    }

    /** 内容下移 offset 像素（只有一位用户时居中显示） */
    public void setOffset(int offset) {
        setPadding(getPaddingLeft(), offset, getPaddingRight(), getPaddingBottom());
    }

    public ImageView getIv_best_avatar() {
        return iv_best_avatar;
    }
}
