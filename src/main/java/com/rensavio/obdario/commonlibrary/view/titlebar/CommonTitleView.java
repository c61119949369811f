/*
 * Builds a reusable title bar. The constructor reads the title, hiddenLeftArrow, bottomLine and
 * titleBarTheme XML attributes, inflates the bar layout into itself, looks up its child views and
 * applies those settings to them. The getters expose the child views so callers can change text,
 * images or listeners after construction. A BackButtonListener on the left icon finishes the
 * hosting Activity when tapped, so a plain bar acts as a back button with no extra code.
 */
package com.rensavio.obdario.commonlibrary.view.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import common.android.sdk.util.CollectionUtils;

import com.rensavio.obdario.commonlibrary.R;

public class CommonTitleView extends FrameLayout {

    public ImageView getIv_left() {
        return iv_left;
    }

    private ImageView iv_left;

    public ImageView getIv_right() {
        return iv_right;
    }

    private ImageView iv_right;

    public ImageView getIv_title() {
        return iv_title;
    }

    /**
     * Only replaces the stored reference; the view inside the inflated layout is neither removed
     * nor swapped.
     */
    public void setIv_title(ImageView iv_title) {
        this.iv_title = iv_title;
    }

    private ImageView iv_title;

    public LinearLayout getLl_title() {
        return ll_title;
    }

    /**
     * As with setIv_title, the inflated layout itself stays untouched.
     */
    public void setLl_title(LinearLayout ll_title) {
        this.ll_title = ll_title;
    }

    private LinearLayout ll_title;

    public RelativeLayout getRel_commontitleView() {
        return rel_commontitleView;
    }

    private RelativeLayout rel_commontitleView;

    public TextView getTv_left() {
        return tv_left;
    }

    public TextView getTv_right() {
        return tv_right;
    }

    private TextView tv_left;
    private TextView tv_right;

    public TextView getTv_title() {
        return tv_title;
    }

    private TextView tv_title;
    private String title;

    private View bottomLineView;

    private boolean hiddenLeftArrow;

    /**
     * 如果业务需求为标题栏底部显示分割线，可以将此属性设置为true
     */
    private boolean showBottomLine;

    /**
     * 如果是半透的业务环境，可以将此属性设置为2
     */
    private int titleBarTheme = 1;

    public CommonTitleView(@NonNull Context context) {
        this(context, null);
    }
    public CommonTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes missing from XML fall back to the defaults below: no title, arrow shown, no
        // bottom line and theme 1. The TypedArray is recycled before inflation because nothing
        // reads it afterwards.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleView, defStyleAttr, 0);
        title = a.getString(R.styleable.CommonTitleView_title);
        hiddenLeftArrow = a.getBoolean(R.styleable.CommonTitleView_hiddenLeftArrow, false);
        showBottomLine = a.getBoolean(R.styleable.CommonTitleView_bottomLine, false);
        titleBarTheme = a.getInteger(R.styleable.CommonTitleView_titleBarTheme, 1);
        a.recycle();
        // Inflating with this as root attaches the layout's views as children here, so every
        // findViewById lookup below must come after this call.
        LayoutInflater.from(context).inflate(R.layout.common_titlebar_title_view, this);
        rel_commontitleView = (RelativeLayout) findViewById(R.id.rel_commontitleView);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        tv_left = (TextView) findViewById(R.id.tv_left);
        iv_title = (ImageView) findViewById(R.id.iv_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        tv_right = (TextView) findViewById(R.id.tv_right);
        bottomLineView = findViewById(R.id.bottomLine);

        // Text and visibility change only when CollectionUtils.isNotEmpty accepts the title;
        // otherwise tv_title keeps whatever the layout gives it.
        if (CollectionUtils.isNotEmpty(title)) {
            tv_title.setText(title);
            tv_title.setVisibility(VISIBLE);
        }
        if (hiddenLeftArrow) {
            iv_left.setVisibility(GONE);
        } else {
            iv_left.setVisibility(VISIBLE);
        }

        // 业务环境为半透的情况下的标题栏样式
        if (2 == titleBarTheme) {
            // Opaque white text (ARGB 0xffffffff) and a white back icon replace the defaults,
            // while every theme other than 2 keeps the layout's colours and background.
            tv_title.setTextColor(0xffffffff);
            tv_left.setTextColor(0xffffffff);
            tv_right.setTextColor(0xffffffff);
            iv_left.setImageResource(R.drawable.common_selector_return_icon_white);
            rel_commontitleView.setBackgroundColor(getResources().getColor(R.color.common_transparent));
        }

        // Visibility is set in both directions, so the layout's own visibility for the line never
        // decides.
        bottomLineView.setVisibility(showBottomLine ? VISIBLE : GONE);

        // The left arrow gets the back behaviour even when hidden, and setting another listener
        // through getIv_left() replaces it.
        getIv_left().setOnClickListener(new BackButtonListener(this));
    }
}
