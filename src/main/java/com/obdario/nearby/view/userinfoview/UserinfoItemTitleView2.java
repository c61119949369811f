/*
 * Title row with an optional parenthesized count, an optional enter icon and an independent
 * right-side text. setTitleValue always hides the icon, so setEnterIconVisible has to be called
 * after it for the icon to appear. setData is setTitleValue with an empty count.
 */
package com.obdario.nearby.view.userinfoview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.text.CommonUtils;
import com.obdario.common.util.StringUtils;
import com.ms.rensavio.R;

/**
 * desc  :  用户信息资料卡，主播信息，礼物墙 标题
 */
public class UserinfoItemTitleView2 extends FrameLayout {


    private TextView titleView;//标题
    private ImageView enterIconView;//前往icon
    private TextView valueView;//计数项
    /**
     * Changed only by setRightData; the title setters leave it as it is.
     */
    private TextView rightValueView;

    public UserinfoItemTitleView2(Context context) {
        this(context, null);
    }

    public UserinfoItemTitleView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserinfoItemTitleView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.userinfo_item_title_view2, this);
        titleView = (TextView) findViewById(R.id.tv_title);
        enterIconView = (ImageView) findViewById(R.id.iv_enter_icon);
        valueView = (TextView) findViewById(R.id.tv_title_value);
        rightValueView = (TextView) findViewById(R.id.tv_right_value);
    }

    /**
     * @param value 计数项
     */
    public void setTitleValue(String title, String value) {
        // Because the icon is hidden on every call, an earlier setEnterIconVisible(true) is undone
        // here.
        enterIconView.setVisibility(GONE);
        titleView.setText(StringUtils.emptyIfNull(title));
        if (!TextUtils.isEmpty(value)) {
            valueView.setVisibility(VISIBLE);
            // The count is wrapped in parentheses, so a value of "12" is shown as "(12)".
            valueView.setText(CommonUtils.newBuilderOne("(").append(StringUtils.emptyIfNull(value)).append(")").toString());
        } else {
            valueView.setVisibility(GONE);
            valueView.setText("");
        }
    }

    /**
     * 初始化数据
     */
    public void setData(String title) {
        setTitleValue(title, "");
    }

    /**
     * 设置右侧文字
     */
    public void setRightData(String data) {
        // Null clears the right-side text.
        rightValueView.setText(StringUtils.emptyIfNull(data));
    }

    /**
     * 是否显示前往图标
     */
    public void setEnterIconVisible(boolean show) {
        enterIconView.setVisibility(show ? VISIBLE : GONE);
    }
}
