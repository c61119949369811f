/*
 * One row of the VIP privileges list, built in code: an icon on the left and a column holding the
 * name over the description. setData fills the row from a VipRight. The MapCallback can be stored
 * through setiLayoutCallback.
 */
package com.obdario.more.view.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.more.entity.VipRight;

/**
 * 会员页特权说明中的一行：图标、名称、说明
 */
public class VipBelowLineView extends LinearLayout {

    private MapCallback iLayoutCallback;
    private final ImageView iconView;
    private final TextView nameText;
    private final TextView descText;

    public VipBelowLineView(Context context) {
        this(context, null);
    }

    public VipBelowLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Padding and icon size are dp converted by density. At density 3.0, that gives 36 px of
        // padding and a 108 px square icon.
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        setPadding(pad, pad, pad, pad);
        iconView = new ImageView(context);
        int size = (int) (36 * density);
        addView(iconView, new LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        // Left padding only, which separates the text column from the icon.
        texts.setPadding(pad, 0, 0, 0);
        nameText = new TextView(context);
        nameText.setTextColor(Color.BLACK);
        nameText.setTextSize(14);
        descText = new TextView(context);
        descText.setTextColor(Color.GRAY);
        descText.setTextSize(12);
        texts.addView(nameText);
        texts.addView(descText);
        // Zero width with weight 1 lets the text column take all width beside the icon.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
    }

    public void setiLayoutCallback(MapCallback iLayoutCallback) {
        this.iLayoutCallback = iLayoutCallback;
    }

    public void setData(VipRight vipRight) {
        // Null leaves the row showing its previous content.
        if (vipRight == null) {
            return;
        }
        nameText.setText(StringUtils.emptyIfNull(vipRight.getName()));
        descText.setText(StringUtils.emptyIfNull(vipRight.getDescription()));
        // An empty icon URL keeps any image already shown.
        if (!StringUtils.isEmpty(vipRight.getIcon())) {
            ImageLoader.getInstance().displayImage(vipRight.getIcon(), iconView);
        }
    }
}
