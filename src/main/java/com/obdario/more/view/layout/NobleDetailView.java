/*
 * Builds one noble level's card in code: icon, title, description and a buy button, stacked
 * vertically. setData fills the views and keeps the level. A click on the button sends event 2
 * with that level to the MapCallback set through setiLayoutCallback, so both setters must run
 * before clicks do anything.
 */
package com.obdario.more.view.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.more.entity.NobleLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 贵族页中一个等级的详情：图标、名称、说明、价格与“开通”按钮。
 * 点击开通回调事件 2，map 中 "nobleLevel" 为该等级。
 */
public class NobleDetailView extends LinearLayout {

    private MapCallback iLayoutCallback;
    /**
     * Kept for the click handler. It is replaced on every setData call, including with null.
     */
    private NobleLevel nobleLevel;
    private final ImageView iconView;
    private final TextView titleText;
    private final TextView descText;
    private final TextView buyButton;

    public NobleDetailView(Context context) {
        this(context, null);
    }

    public NobleDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Sizes are written in dp and converted to pixels with the screen density. At density 2.0,
        // 16 dp becomes a 32 px padding and the icon 192 px square.
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        setPadding(pad, pad, pad, pad);
        iconView = new ImageView(context);
        int size = (int) (96 * density);
        addView(iconView, new LayoutParams(size, size));
        titleText = new TextView(context);
        titleText.setTextColor(Color.BLACK);
        titleText.setTextSize(18);
        titleText.setGravity(Gravity.CENTER);
        addView(titleText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        descText = new TextView(context);
        descText.setTextColor(Color.DKGRAY);
        descText.setTextSize(13);
        // Zero height with weight 1 gives the description all vertical space left over between the
        // title and the button.
        addView(descText, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        buyButton = new TextView(context);
        buyButton.setTextColor(Color.WHITE);
        buyButton.setGravity(Gravity.CENTER);
        buyButton.setBackgroundColor(Color.parseColor("#d4a250"));
        buyButton.setPadding(pad, pad / 2, pad, pad / 2);
        addView(buyButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        buyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before setData, after setData(null), or without a callback, the click is
                // ignored.
                if (iLayoutCallback != null && nobleLevel != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("nobleLevel", nobleLevel);
                    iLayoutCallback.onMapEvent(2, map);
                }
            }
        });
    }

    public void setiLayoutCallback(MapCallback iLayoutCallback) {
        this.iLayoutCallback = iLayoutCallback;
    }

    public void setData(NobleLevel nobleLevel) {
        // The level is stored before the null check, so setData(null) disables the button. The
        // texts and icon keep whatever was shown before.
        this.nobleLevel = nobleLevel;
        if (nobleLevel == null) {
            return;
        }
        titleText.setText(StringUtils.emptyIfNull(nobleLevel.getTitle()));
        if (nobleLevel.getInfo() != null) {
            descText.setText(StringUtils.emptyIfNull(nobleLevel.getInfo().getDescription()));
            // The price is appended after a space, for example "开通 " followed by the price text.
            // Without info the button reads only "开通", and the description is left as it was.
            buyButton.setText("开通 " + StringUtils.emptyIfNull(nobleLevel.getInfo().getPrice_text()));
        } else {
            buyButton.setText("开通");
        }
        // An empty icon URL leaves the image view as it was; it is not cleared.
        if (!StringUtils.isEmpty(nobleLevel.getIcon())) {
            ImageLoader.getInstance().displayImage(nobleLevel.getIcon(), iconView);
        }
    }
}
