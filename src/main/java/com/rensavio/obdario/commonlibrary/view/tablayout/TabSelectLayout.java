/*
 * Horizontal selector row that inflates common_tab_select_view into itself and fills its rootView
 * layout with one CustomTabItemView per CustomTabItem, separated by 2-pixel divider TextViews.
 * setTabs clears the row and defers building to a global layout callback, which waits for a
 * nonzero width and splits it evenly across the tabs. A click on an item restyles every item
 * through selectTab, matching by each item's stored position. It then reports the view and
 * position to the TabSelectedListener. The first item starts selected.
 */
package com.rensavio.obdario.commonlibrary.view.tablayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import base.android.app.util.CollectionUtils;

import app.text.CommonUtils;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.R;

import java.util.List;

/**
 * tab选择控件
 */

public class TabSelectLayout extends LinearLayout {
    private Context context;
    private View inflatedView;
    private LinearLayout rootLayout;
    private TabSelectedListener tabSelectedListener;
    /**
     * Zero means the row has not been built for the current tabs; setTabs resets it and the first
     * layout callback to see a width sets it.
     */
    private int width;
    private int height;
    private CustomTabItem selectTabView;
    /**
     * Read inside the layout callback, so the list present when layout happens is the one built.
     */
    private List<CustomTabItem> tabs;
    /**
     * Cached observer; setTabs fetches a fresh one when it is null or no longer alive, since calls
     * on a dead observer throw.
     */
    private ViewTreeObserver viewTreeObserver;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    /**
     * Background for every divider; dividers stay plain when it is null. It is read when the row
     * is built, so it must be set before that layout pass.
     */
    private Drawable lineDrawable;
    private Drawable drawable;


    public TabSelectLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public void addSubView(View view) {
        // Appends to the inflated rootView rather than to this view, so items and dividers follow
        // the order they are added in.
        rootLayout.addView(view);
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public CustomTabItem getSelectTabView() {
        return selectTabView;
    }

    public TabSelectedListener getTabSelectedListener() {
        return tabSelectedListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setDrawable(@DrawableRes int resId) {
    }

    public void setLineDrawable(@DrawableRes int resId) {
        lineDrawable = context.getResources().getDrawable(resId);
    }

    public void setTabSelectedListener(TabSelectedListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }

    /**
     * Clears the row and the recorded width at once, and builds the tab items in a layout callback
     * once this view has a width. The callback measures this view and splits its width evenly.
     */
    public void setTabs(List<CustomTabItem> datas) {
        this.tabs = datas;
        rootLayout.removeAllViews();
        width = 0;
        if (CollectionUtils.isNotEmpty(tabs)) {
            if (width == 0) {
                //获取 tab_layout 的 宽度
                if (viewTreeObserver == null || !viewTreeObserver.isAlive()) {
                    viewTreeObserver = getViewTreeObserver();
                }
                // Each call adds another listener. A listener removes itself once this view has a
                // width; only the first of them records the width and builds the row.
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Layout passes that happen before this view has a width leave the
                        // listener registered for the next pass.
                        if (getWidth() == 0) {
                            return;
                        }
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (width != 0) {
                            return;
                        }
                        width = getWidth();
                        height = getHeight();
                        // Local copy shadows the field for the rest of the callback; both hold the
                        // same value here.
                        final int width = TabSelectLayout.this.width;
                        int height = getHeight();
                        Logger.debugWithTag("TabSelectLayout", "width:" + width + ",height:" +
                        height);
                        // Integer division: 1000 px across 3 tabs gives 333 px per item, and the
                        // two 2-px dividers come on top of that.
                        int btnWidth = width / tabs.size();
                        for (int i = 0; i < tabs.size(); i++) {
                            CustomTabItem tabItem = tabs.get(i);
                            // A divider follows every item but the last: 3 tabs give item,
                            // divider, item, divider, item.
                            boolean addView = i < tabs.size() - 1;
                            addTabItem(tabItem, btnWidth, height, i);
                            if (addView) {
                                TextView textView = new TextView(context);
                                if (lineDrawable != null) {
                                    textView.setBackground(lineDrawable);
                                }
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                                (2, height);
                                // The 1-px top and bottom margins sit on a divider that is given
                                // the full row height.
                                params.setMargins(0, 1, 0, 1);
                                textView.setLayoutParams(params);
                                addSubView(textView);
                            }
                        }
                        Logger.debugWithTag("TabSelectLayout", String.format("getViewTreeObserver " +
                        "width = %d,height=%d", getWidth(), getHeight()));
                    }
                });
            }
        }
    }

    private void initView() {
        // Inflating with this as root attaches the layout to this view; rootView inside it
        // receives all items and dividers.
        inflatedView = View.inflate(context, R.layout.common_tab_select_view, this);
        rootLayout = inflatedView.findViewById(R.id.rootView);
        viewTreeObserver = getViewTreeObserver();
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                width = getWidth();
                height = getHeight();
                viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener);
            }
        };
    }

    private void setUnselectedStyle(CustomTabItemView itemView) {
        itemView.getLayoutTitle().setBackgroundColor(context.getResources().getColor(R.color.common_transparent));
        // Unselected items have a transparent title background and common_white_60 text.
        itemView.getTv_title().setTextColor(context.getResources().getColor(R.color.common_white_60));
    }

    public TabSelectLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public TabSelectLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }


    /**
     * The item is sized width by height with LinearLayout params because its parent is rootView.
     * The title inside is centered, wraps its text horizontally and spans the full height.
     */
    public void addTabItem(CustomTabItem item, int width, int height, int position) {
        final CustomTabItemView itemView = new CustomTabItemView(this.context);
        itemView.getTv_title().setText(item.getTitle());
        // The one-argument setTextSize takes scaled pixels, so this is 14 sp.
        itemView.getTv_title().setTextSize(14f);
        itemView.getTv_title().setGravity(Gravity.CENTER);
        itemView.getTv_title().setIncludeFontPadding(false);
        itemView.getTv_title().setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
        height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        itemView.getTv_title().setLayoutParams(params);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        itemView.setPosition(position);
        // Position 0 starts selected, matching what selectTab(0) would produce.
        if (position == 0) {
            setSelectedStyle(itemView);
        } else {
            setUnselectedStyle(itemView);
        }
        addSubView(itemView);
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.logBuilderInt(CommonUtils.newBuilderOne("点击:"), position, "TabSelectLayout");
                // Styles are updated before the listener runs, so the listener sees the new
                // selection already applied.
                selectTab(position);
                if (tabSelectedListener != null) {
                    tabSelectedListener.onTabClick(itemView, position);
                }
            }
        });
    }

    /**
     * Matches on each item's stored position, not its child index, because dividers sit between
     * items: item 1 is child 2. A position that matches no item leaves every item unselected.
     */
    public void selectTab(int position) {
        if (rootLayout.getChildCount() <= 0) {
            return;
        }
        for (int k = 0; k < rootLayout.getChildCount(); k++) {
            if (!(rootLayout.getChildAt(k) instanceof CustomTabItemView)) {
                continue;
            }

            CustomTabItemView tabItemView = (CustomTabItemView) rootLayout.getChildAt(k);

            if (position == tabItemView.getPosition()) {
                setSelectedStyle(tabItemView);
            } else {
                setUnselectedStyle(tabItemView);
            }
        }
    }

    private void setSelectedStyle(CustomTabItemView itemView) {
        // Selected items get a common_white_40 title background and white text.
        itemView.getLayoutTitle().setBackgroundColor(context.getResources().getColor(R.color.common_white_40));
        itemView.getTv_title().setTextColor(context.getResources().getColor(R.color.common_white));
    }

    public void setSelectTabView(int position) {

    }

    public interface TabSelectedListener {
        /**
         * Called after the clicked item and its siblings are restyled, with the clicked view and
         * its position.
         */
        void onTabClick(CustomTabItemView v, int position);
    }

}
