/*
 * Material TabLayout subclass that swaps each existing tab's view for a CustomTabItemView and
 * restyles the titles as selection changes. The selected tab gets the selected size and color in
 * bold, and every other tab gets the unselected size and color in normal weight. Sizes and colors
 * come from styleable attributes with dimen and color resource defaults, read once in the
 * constructor. setTabs only decorates tabs already in the layout, so tabs must exist before it is
 * called. It also records tab names in order so selectTab can turn a name into an index.
 */
package com.rensavio.obdario.commonlibrary.view.tablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;

import base.android.app.util.CollectionUtils;

import app.text.CommonUtils;
import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义 tablayout
 */

public class RensaVioTabLayout extends TabLayout {

    private Context context;
    /**
     * Filled by setTabs in tab order, so index i holds the name of tab i; selectTab searches it.
     */
    private List<String> tabNames = new ArrayList<>();
    /**
     * Created on the first setTabs call and reused by later ones.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    /**
     * Pixel values, applied with COMPLEX_UNIT_PX; the constructor overwrites these initial numbers
     * from attributes or dimen resources.
     */
    private int selectedTextSize = 21;
    private int unSelectedTextSize = 17;
    private int selectedTextColor;
    private int unSelectedTextColor;


    public RensaVioTabLayout(Context context) {
        this(context, null);
    }

    public RensaVioTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Stores the context that setTabs uses to build item views, then sets a white background, the
     * indicator drawable and color, and a transparent ripple.
     */
    public void initCustomView(Context mContext) {
        this.context = mContext;
        Logger.debugWithTag("RensaVioTabLayout", "initCustomView");
        setBackgroundColor(context.getResources().getColor(R.color.common_white));
        setSelectedTabIndicator(R.drawable.common_tablayout_indicator);
        setSelectedTabIndicatorColor(context.getResources().getColor(R.color.common_c_333333));
        setTabRippleColor(ColorStateList.valueOf(getContext().getResources().getColor(R.color.common_transparent)));
    }

    public RensaVioTabLayout(Context context, AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //        attrs 属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable
        .RensaVioTabLayout, defStyleAttr, 0);
        // getDimension returns pixels as a float and the cast truncates, so 20.6 px becomes 20.
        selectedTextSize = (int) typedArray.getDimension(R.styleable
        .RensaVioTabLayout_selectedTextSize, getResources().getDimension(R
        .dimen.common_tablayout_select_font_size));
        unSelectedTextSize = (int) typedArray.getDimension(R.styleable
        .RensaVioTabLayout_unSelectedTextSize, getResources().getDimension(R
        .dimen.common_tablayout_unselect_font_size));
        selectedTextColor = typedArray.getColor(R.styleable
        .RensaVioTabLayout_selectedTextColor, getResources().getColor(R
        .color.common_c_333333));
        unSelectedTextColor = typedArray.getColor(R.styleable
        .RensaVioTabLayout_unSelectedTextColor, getResources().getColor(R.color
        .common_c_333333));
        typedArray.recycle();
        // Runs last so the context field is set before any setTabs call.
        initCustomView(context);
    }

    /**
     * 设置 tablayout 内容
     *
     * @param tabs
     */
    public void setTabs(List<CustomTabItem> tabs) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(CollectionUtils.dp2px
        (SdkConfig.appContext, 68), CollectionUtils.dp2px(SdkConfig.appContext, 40));
        if (CollectionUtils.isNotEmpty(tabs)) {
            // A single tab gets no indicator: its height is zeroed and the drawable cleared.
            if (tabs.size() == 1) {
                setSelectedTabIndicatorHeight(0);
                params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                setSelectedTabIndicator(null);
            }
        }

        Logger.debugWithTag("RensaVioTabLayout", CommonUtils.newBuilderOne("初始化 WIDTH:").append
        (params.width).append(",HEIGHT:").append(params.height).append("，getTab_layout()" +
        ".getTabCount()：").append(getTabCount()).toString());

        // Cleared first so names from an earlier call don't shift the indexes selectTab finds.
        tabNames.clear();
        for (int i = 0; i < getTabCount(); i++) {
            Tab mTab = this.getTabAt(i);
            // Only the first tabs.size() tabs get a new item view and a name. Extra tabs keep
            // their current custom view and are still restyled below if it is a CustomTabItemView.
            if (tabs.size() > i) {
                CustomTabItemView item = new CustomTabItemView(context);
                Logger.debugWithTag("RensaVioTabLayout", "添加一个自定义item");
                item.getTv_title().setText(tabs.get(i).getTitle());
                tabNames.add(tabs.get(i).getName());
                mTab.setCustomView(item);
            }

            if (mTab.getCustomView() instanceof CustomTabItemView) {
                Logger.debugWithTag("RensaVioTabLayout", "默认0 处理 CustomTabItemView:" + i);
                CustomTabItemView tabItemView = (CustomTabItemView) mTab
                .getCustomView();
                // The first tab starts in selected style and the rest unselected; later changes
                // come from the listener.
                if (i == 0) {
                    updateTabStyle(tabItemView, selectedTextColor, true);
                } else {
                    updateTabStyle(tabItemView, unSelectedTextColor, false);
                }

            }

        }

        if (tabSelectedListener == null) {
            tabSelectedListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(Tab mTab) {
                    if (mTab.getCustomView() != null && mTab.getCustomView() instanceof
                    CustomTabItemView) {
                        updateTabStyle((CustomTabItemView) mTab.getCustomView(), selectedTextColor, true);
                    }
                }

                @Override
                public void onTabUnselected(Tab mTab) {
                    if (mTab.getCustomView() != null && mTab.getCustomView() instanceof
                    CustomTabItemView) {
                        updateTabStyle((CustomTabItemView) mTab.getCustomView(), unSelectedTextColor, false);
                    }
                }

                @Override
                public void onTabReselected(Tab tab) {

                }
            };
        }
        addOnTabSelectedListener(tabSelectedListener);

    }


    /**
     * Sets color, size, weight and font padding on the title only. Font padding is off in both
     * states, so the text's extra top and bottom space doesn't change with size.
     */
    public void updateTabStyle(CustomTabItemView tabItemView, @ColorInt int textColor, boolean
    selected) {
        tabItemView.getTv_title().setTextColor(textColor);
        if (selected) {
            tabItemView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
            tabItemView.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tabItemView.getTv_title().setIncludeFontPadding(false);
        } else {
            tabItemView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_PX, unSelectedTextSize);
            tabItemView.getTv_title().setIncludeFontPadding(false);
            tabItemView.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }


    public void selectTab(String name) {
        CommonUtils.logInfoString("NAME:", name, "RensaVioTabLayout");
        // Example: with tabNames ["a", "b"], selectTab("b") finds index 1 and selects tab 1, and
        // the listener restyles it. An unknown name gives -1 and returns.
        int index = tabNames.indexOf(name);
        CommonUtils.logInfoInt("index:", index, "RensaVioTabLayout");
        if (index < 0 || index >= getTabCount()) {
            return;
        }
        Logger.debugWithTag("RensaVioTabLayout", "select==" + name);
        TabLayout.Tab tab = getTabAt(index);
        tab.select();
    }

    public void selectTabAt(int position) {
        // Out-of-range positions are ignored, so callers need no bounds check.
        if (position < 0 || position >= getTabCount()) {
            return;
        }
        TabLayout.Tab tab = getTabAt(position);
        tab.select();
    }
}
