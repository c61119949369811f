package com.obdario.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obdario.chat.model.bean.IntimacyDetailsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Intimacy progress bar of the intimacy page: a track with one mark per intimacy level, filled up
 * to the current value, with the current text under the fill's end. The number of "wings" reached
 * is shown as filled marks. Changes show after refresh().
 */
public class ScrollProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<IntimacyDetailsBean.DataBean.FriendlyLevelBean> levels = new ArrayList<>();
    private float value;
    private String text = "";
    private int wings;

    public ScrollProgressView(Context context) {
        super(context);
    }

    public ScrollProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float value, String text) {
        this.value = value;
        this.text = text == null ? "" : text;
    }

    public void setWings(int wings) {
        this.wings = wings;
    }

    public void setList(List<IntimacyDetailsBean.DataBean.FriendlyLevelBean> levels) {
        this.levels = levels == null ? new ArrayList<IntimacyDetailsBean.DataBean.FriendlyLevelBean>() : levels;
    }

    public void refresh() {
        invalidate();
    }

    /** The highest level's value, the value that fills the whole track. */
    private float maxValue() {
        float max = value;
        for (IntimacyDetailsBean.DataBean.FriendlyLevelBean level : levels) {
            max = Math.max(max, level.getVal());
        }
        return max <= 0f ? 1f : max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float cy = getHeight() / 3f;
        float track = Math.max(4f, getHeight() / 12f);
        float max = maxValue();
        paint.setStrokeWidth(track);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, cy, w, cy, paint);
        paint.setColor(Color.rgb(255, 90, 120));
        float end = w * Math.min(1f, value / max);
        canvas.drawLine(0, cy, end, cy, paint);
        for (int i = 0; i < levels.size(); i++) {
            float x = w * Math.min(1f, levels.get(i).getVal() / max);
            paint.setColor(i < wings ? Color.rgb(255, 90, 120) : Color.GRAY);
            canvas.drawCircle(x, cy, track * 1.5f, paint);
        }
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(getHeight() / 4f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, Math.max(paint.measureText(text) / 2f, Math.min(end, w - paint.measureText(text) / 2f)),
                getHeight() * 0.85f, paint);
    }
}
