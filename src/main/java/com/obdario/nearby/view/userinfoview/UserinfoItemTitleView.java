/*
 * Title row for a dynamic profile section, with an optional count beside the title. setTitleValue
 * shows the count only when it is non-empty, and setData shows the title alone.
 */
package com.obdario.nearby.view.userinfoview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdario.common.util.StringUtils;
import com.ms.rensavio.R;

/**
 * desc  :  用户信息动态数据 标题控件
 */
public class UserinfoItemTitleView extends FrameLayout {

    private TextView titleView;//标题
    private TextView valueView;//计数项

    public UserinfoItemTitleView(Context context) {
        this(context, null);
    }

    public UserinfoItemTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserinfoItemTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.userinfo_item_title_view, this);
        titleView = (TextView) findViewById(R.id.tv_title);
        valueView = (TextView) findViewById(R.id.tv_title_value);
    }

    /**
     * @param value 计数项
     */
    public void setTitleValue(String title, String value) {
        titleView.setText(StringUtils.emptyIfNull(title));
        // A null or empty value hides the count; its text is set to "0" but stays invisible while
        // the view is GONE.
        if (!TextUtils.isEmpty(value)) {
            valueView.setText(StringUtils.emptyIfNull(value));
            valueView.setVisibility(VISIBLE);
        } else {
            valueView.setText("0");
            valueView.setVisibility(GONE);
        }
    }

    /**
     * 初始化数据
     */
    public void setData(String title) {
        titleView.setText(StringUtils.emptyIfNull(title));
        // Unlike the empty-value case of setTitleValue, which stores "0", this clears the count
        // text entirely.
        valueView.setText("");
        valueView.setVisibility(GONE);
    }
}
