/*
 * One VIP plan row built in code: title and description on the left, a price button on the right.
 * setData fills the texts and keeps the plan. A click on the button sends event 1 with that plan
 * to the MapCallback from setiLayoutCallback. Clicks do nothing until both are set.
 */
package com.obdario.more.view.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.more.entity.VipInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 会员页的一个套餐行：名称、说明、价格按钮。点击价格按钮回调事件 1，map 中 "vipInfo" 为该套餐。
 */
public class VipTopLineView extends LinearLayout {

    private MapCallback iLayoutCallback;
    /**
     * Read by the click handler. Replaced on every setData call, including with null.
     */
    private VipInfo vipInfo;
    private final TextView titleText;
    private final TextView descText;
    private final TextView priceButton;

    public VipTopLineView(Context context) {
        this(context, null);
    }

    public VipTopLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        // 12 dp in pixels. At density 2.0 this is 24 px, and the button's vertical padding is half
        // of it, 12 px.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleText = new TextView(context);
        titleText.setTextColor(Color.BLACK);
        titleText.setTextSize(15);
        descText = new TextView(context);
        descText.setTextColor(Color.GRAY);
        descText.setTextSize(12);
        texts.addView(titleText);
        texts.addView(descText);
        // Weight 1 with zero width gives the text column all width the wrap-content price button
        // leaves.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        priceButton = new TextView(context);
        priceButton.setTextColor(Color.WHITE);
        priceButton.setBackgroundColor(Color.parseColor("#ff6b81"));
        priceButton.setPadding(pad, pad / 2, pad, pad / 2);
        addView(priceButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        priceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback, or with no plan set, the click is ignored.
                if (iLayoutCallback != null && vipInfo != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("vipInfo", vipInfo);
                    iLayoutCallback.onMapEvent(1, map);
                }
            }
        });
    }

    public void setiLayoutCallback(MapCallback iLayoutCallback) {
        this.iLayoutCallback = iLayoutCallback;
    }

    public void setData(VipInfo vipInfo) {
        // Stored before the null check, so setData(null) disables the button but leaves the old
        // texts on screen.
        this.vipInfo = vipInfo;
        if (vipInfo == null) {
            return;
        }
        titleText.setText(StringUtils.emptyIfNull(vipInfo.getTitle()));
        descText.setText(StringUtils.emptyIfNull(vipInfo.getDescription()));
        priceButton.setText(StringUtils.emptyIfNull(vipInfo.getPrice_text()));
    }
}
