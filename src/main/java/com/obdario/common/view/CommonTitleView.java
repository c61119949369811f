/*
 * Builds a title bar by inflating a fixed layout into this FrameLayout and exposing its left,
 * title, right and badge views through getters, so screens can fill them in. Its main job is
 * setTabsWithLeftView. That method positions the embedded tab layout, optionally beside an extra
 * image, and gives each existing tab a CustomTabItemView titled from the matching list entry. It
 * then styles the first tab as selected and the rest as unselected, and registers a listener that
 * restyles tabs as the selection moves. Tabs must already be in the tab layout before that call,
 * since only existing tabs are dressed.
 */
package com.obdario.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.android.app.util.CollectionUtils;
import app.text.CommonUtils;

import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItemView;
import com.obdario.common.util.AppUtils;
import com.obdario.common.view.tablayout.TabLayout;
import com.obdario.control.init.ApplicationBase;
import com.obdario.find.entity.LiveRankingListType;
import com.obdario.me.model.bean.FriendTabBean;
import com.obdario.ranking.entity.RankingListType;
import com.ms.rensavio.R;

import java.util.List;

public class CommonTitleView extends FrameLayout {

    private TextView    tvLeft;
    private ImageView   ivLeft;
    private ImageView   ivLeft2;
    private ImageView   ivTitle;
    private TextView    tvTitle;
    private ImageView   ivRedPoint;
    private ImageView   ivRight;
    private ImageView   ivRight2;
    private TextView    tvRight;
    private TextView    badgeIvSub;
    private RelativeLayout   layoutRight;
    private TabLayout   tabLayout;
    private RelativeLayout     relCommonTitleView;
    /**
     * Kept from the constructor so setTabsWithLeftView can build tab item views and convert
     * padding to pixels.
     */
    private Context context;

    public CommonTitleView(@NonNull Context context) {
        this(context, null);
    }

    public CommonTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Counts selections of tabs that have no custom view; only the listener added in
     * setTabsWithLeftView changes it.
     */
    int recursionCount = 0;
    /**
     * Layout mode read by styleTabItem: 0 keeps titles bottom-aligned and 1 centers them.
     * setTabsWithLeftView sets it to 1 only when it places tabs to the right of a left image, and
     * nothing sets it back to 0, so it stays 1 for later calls on the same view.
     */
    int tabLayoutMode = 0;

    public CommonTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with this as root attaches the layout's children directly to this view, so
        // every findViewById below must run after this line.
        LayoutInflater.from(context).inflate(R.layout.common_title_view, this);
        relCommonTitleView = ((RelativeLayout) findViewById(R.id.rel_commontitleView));
        tvLeft = ((TextView) findViewById(R.id.tv_left));
        ivTitle = ((ImageView) findViewById(R.id.iv_title));
        tvTitle = ((TextView) findViewById(R.id.tv_title));
        badgeIvSub = ((TextView) findViewById(R.id.badge_iv_sub));
        ivRedPoint = ((ImageView) findViewById(R.id.iv_red_point));
        tabLayout = ((TabLayout) findViewById(R.id.tab_layout));
        // Both gradient stops are given the same color resource.
        int[] tabs = {
                getResources().getColor(R.color.common_c_333333),
                getResources().getColor(R.color.common_c_333333)
        };
        tabLayout.setGradientColor(tabs);
        ivLeft = ((ImageView) findViewById(R.id.iv_left));
        ivLeft2 = ((ImageView) findViewById(R.id.iv_left2));
        ivRight = ((ImageView) findViewById(R.id.iv_right));
        ivRight2 = ((ImageView) findViewById(R.id.iv_right2));
        tvRight = ((TextView) findViewById(R.id.tv_right));
        layoutRight = ((RelativeLayout) findViewById(R.id.layout_right));
    }

    /**
     * Shorthand for tabs with no left image and non-centered styling, so the first tab is drawn as
     * selected.
     */
    public void setTabs(List list) {
        setTabsWithLeftView(list, null, false);
    }

    public void setTabsWithLeftView(List list, ImageView imageView, boolean center) {
        // Tab mode and a 5dp indicator height are set on every call; the indicator height is set
        // to zero again below when the list holds exactly one entry.
        getTab_layout().setTabMode(0);

        getTab_layout().setSelectedTabIndicatorHeight(AppUtils.dp2px(SdkConfig.appContext, 5.0F));

        // The tab layout's existing RelativeLayout params are edited in place and reapplied, so
        // rules added here stack on top of rules from earlier calls.
        RelativeLayout.LayoutParams relayout = ((RelativeLayout.LayoutParams) getTab_layout().getLayoutParams());
        if (imageView != null) {
            // -2 is WRAP_CONTENT for width and height, so the image keeps its own size plus 10dp
            // horizontal padding, and it is added to the root RelativeLayout of the bar.
            RelativeLayout.LayoutParams relayoutNearByGirls = new RelativeLayout.LayoutParams(-2, -2);
            relayoutNearByGirls.addRule(RelativeLayout.ALIGN_PARENT_LEFT, imageView.getId());
            relayoutNearByGirls.addRule(RelativeLayout.CENTER_VERTICAL, imageView.getId());
            imageView.setLayoutParams(relayoutNearByGirls);
            imageView.setPadding(CollectionUtils.dp2px(context, 10), 0, CollectionUtils.dp2px(context, 10), 0);
            getRel_commontitleView().addView(imageView);
            // Centered mode puts the tabs in the middle of the bar and later gives every tab the
            // neutral reset look. Otherwise the tabs sit right of the image, vertically centered,
            // and the mode switches to 1. Here -1 is RelativeLayout.TRUE.
            if (center) {
                relayout.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

            } else {
                relayout.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
                relayout.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                tabLayoutMode = 1;
            }
        } else {
            // Without an image the tabs align to the bar's left edge, vertically centered, and
            // tabLayoutMode is left as it was.
            relayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            relayout.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        }
        getTab_layout().setLayoutParams(relayout);

        //初始化设置WIDTH和HEIGHT
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppUtils.dp2px(SdkConfig.appContext, 68.0F),
                AppUtils.dp2px(SdkConfig.appContext, 50.0F));

        // Each title is sized 68dp by 50dp. With exactly one entry the indicator is hidden and the
        // title fills the width, so a one-item list gives width MATCH_PARENT and height 50dp. The
        // listener below captures this same params object, so later selections reuse this size.
        if (CollectionUtils.isNotEmpty(list) && list.size() == 1) {
            getTab_layout().setSelectedTabIndicatorHeight(0);
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        }

        Logger.debugWithTag("CommonTitleView", CommonUtils.newBuilderOne("初始化 WIDTH:")
                .append(params.width)
                .append(",HEIGHT:").append(params.height)
                .append("，getTab_layout().getTabCount()：").append(getTab_layout().getTabCount())
                .toString());

        // Walks the tabs already in the tab layout, not the list. With 3 tabs and a 2-entry list,
        // tab 2 keeps whatever custom view it had and is restyled only if that view is a
        // CustomTabItemView. The list must not be null whenever any tab exists, since list.size()
        // is called here.
        for (int i = 0; i < getTab_layout().getTabCount(); i++) {
            TabLayout.Tab tabAt = getTab_layout().getTabAt(i);

            if (list.size() > i) {
                // A fresh item replaces the tab's custom view on every call, and the visible and
                // invisible titles get the same text. Entries of any other type still get an item,
                // just with no title set.
                CustomTabItemView tabItem = new CustomTabItemView(context);
                if (list.get(i) instanceof RankingListType) {
                    Logger.debugWithTag("CommonTitleView", "添加一个自定义item RankingListType");
                    tabItem.getTv_title().setText(((RankingListType) list.get(i)).getTitle());
                    tabItem.getTv_title_invisble().setText(((RankingListType) list.get(i)).getTitle());
                } else if (list.get(i) instanceof LiveRankingListType) {
                    Logger.debugWithTag("CommonTitleView", "添加一个自定义item LiveRankingListType");
                    tabItem.getTv_title().setText(((LiveRankingListType) list.get(i)).getTitle());
                    tabItem.getTv_title_invisble().setText(((LiveRankingListType) list.get(i)).getTitle());
                } else if (list.get(i) instanceof FriendTabBean) {
                    Logger.debugWithTag("CommonTitleView", "添加一个自定义item FriendTabBean");
                    tabItem.getTv_title().setText(((FriendTabBean) list.get(i)).getTitle());
                    tabItem.getTv_title_invisble().setText(((FriendTabBean) list.get(i)).getTitle());
                }
                Logger.debugWithTag("CommonTitleView", "添加一个自定义item");
                tabAt.setCustomView(tabItem);
            }
            // The first tab gets the selected style and the others the unselected style, to match
            // an initial selection at index 0; in centered mode all of them get the neutral reset
            // look instead.
            if (tabAt.getCustomView() instanceof CustomTabItemView) {
                Logger.debugWithTag("CommonTitleView", "默认0 处理 CustomTabItemView:" + i);
                //手动处理当前选中样式
                CustomTabItemView customTabItemView = (CustomTabItemView) tabAt.getCustomView();
                if (i == 0) {
                    if (center) {
                        resetTabItem(customTabItemView);
                    } else {
                        styleTabItem(customTabItemView, R.color.common_c_333333, true, params, tabLayoutMode);
                    }
                } else {
                    if (center) {
                        resetTabItem(customTabItemView);
                    } else {
                        styleTabItem(customTabItemView, R.color.common_c_333333, false, params, tabLayoutMode);
                    }
                }
            }
        }

        //回调处理
        Logger.debugWithTag("CommonTitleView", CommonUtils.newBuilderOne("listener size:")
                .append(getTab_layout().getOnTabSelectedListeners())
                .toString());
        // A new listener is added on every call and earlier ones are not removed, so repeated
        // calls leave several listeners restyling the same tabs. Selection restyles tabs even in
        // centered mode, so once the user switches tabs, centered items also take the bold 21dp
        // selected look.
        getTab_layout().addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Logger.debugWithTag("CommonTitleView", CommonUtils.newBuilderOne("onTabReselected,").append(tab.getCustomView() instanceof CustomTabItemView).toString());
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Logger.debugWithTag("CommonTitleView", CommonUtils.newBuilderOne("onTabSelected,").append(tab.getCustomView() instanceof CustomTabItemView).toString());

                // Tabs without a custom view are not restyled; selecting one only increments
                // recursionCount.
                if (tab.getCustomView() != null) {
                    if (tab.getCustomView() instanceof CustomTabItemView) {
                        //手动处理当前选中样式
                        CustomTabItemView customTabItemView = (CustomTabItemView) tab.getCustomView();
                        styleTabItem(customTabItemView, R.color.common_c_333333, true, params, tabLayoutMode);
                    }
                } else {
                    Logger.debugWithTag("CommonTitleView", "递归");
                    recursionCount++;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Logger.debugWithTag("CommonTitleView", CommonUtils.newBuilderOne("onTabUnselected,").append(tab.getCustomView() instanceof CustomTabItemView).toString());

                if (tab.getCustomView() != null) {
                    if (tab.getCustomView() instanceof CustomTabItemView) {
                        //手动处理当前选中样式
                        CustomTabItemView customTabItemView = (CustomTabItemView) tab.getCustomView();
                        // The deselected tab drops back to 17dp normal weight and keeps the size
                        // held in the captured params.
                        styleTabItem(customTabItemView, R.color.common_c_333333, false, params, tabLayoutMode);
                    }
                }
            }
        });

    }

    /**
     * Applies the selected or unselected look to one tab item. It sets the color from the
     * textColor resource, uses 21dp bold when selected and 17dp normal otherwise, then copies the
     * width and height of params onto the title. The title's layout params must be
     * RelativeLayout.LayoutParams, because they are cast and changed in place.
     */
    public void styleTabItem(CustomTabItemView customTabItemView, int textColor, boolean selected, RelativeLayout.LayoutParams params, int tabLayoutMode) {
        customTabItemView.getTv_title().setTextColor(ApplicationBase.instance.getResources().getColor(textColor));
        if (selected) {
            customTabItemView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
            customTabItemView.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            customTabItemView.getTv_title().setIncludeFontPadding(false);
            Logger.debugWithTag("CommonTitleView", "选中 WIDTH:" + params.width + ",HEIGHT:" + params.height);
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) customTabItemView.getTv_title().getLayoutParams();
            // Bottom, horizontally centered text is the default. Mode 1 overrides it with full
            // centering and no padding, so selected titles line up with tabs that are vertically
            // centered beside the left image.
            customTabItemView.getTv_title().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            if (tabLayoutMode == 1) {
                customTabItemView.getTv_title().setGravity(Gravity.CENTER);
                customTabItemView.getTv_title().setPadding(0, 0, 0, 0);
            }
            params1.width = params.width;
            params1.height = params.height;
            customTabItemView.getTv_title().setLayoutParams(params1);
        } else {
            customTabItemView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            customTabItemView.getTv_title().setIncludeFontPadding(false);
            customTabItemView.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            Logger.debugWithTag("CommonTitleView", "未选中 WIDTH:" + params.width + ",HEIGHT:" + params.height);
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) customTabItemView.getTv_title().getLayoutParams();
            customTabItemView.getTv_title().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            if (tabLayoutMode == 1) {
                customTabItemView.getTv_title().setGravity(Gravity.CENTER);
                // In mode 1 the unselected title gets a 3dp top padding from the dimen resource,
                // while the selected title gets none.
                customTabItemView.getTv_title().setPadding(0, (int) getResources().getDimension(R.dimen.dimen_3dp), 0, 0);
            }
            params1.width = params.width;
            params1.height = params.height;
            customTabItemView.getTv_title().setLayoutParams(params1);
        }
    }

    /**
     * Gives a tab the neutral centered look: the title is centered in its parent with no padding,
     * at 17dp, normal weight and a fixed hex color. Unlike styleTabItem, it leaves the title's
     * width and height unchanged.
     */
    private void resetTabItem(CustomTabItemView customTabItemView) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) customTabItemView.
                getTv_title().getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        customTabItemView.getTv_title().setPadding(0, 0, 0, 0);
        customTabItemView.getTv_title().setLayoutParams(params);
        customTabItemView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        customTabItemView.getTv_title().setIncludeFontPadding(false);
        customTabItemView.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        customTabItemView.getTv_title().setTextColor(Color.parseColor("#333333"));
    }

    public ImageView getIv_left() {
        return ivLeft;
    }

    public ImageView getIv_left2() {
        return ivLeft2;
    }

    public View getIv_red_point() {
        return ivRedPoint;
    }

    public ImageView getIv_right() {
        return ivRight;
    }

    public ImageView getIv_title() {
        return ivTitle;
    }

    public ImageView getIvRightSub() {
        return ivRight2;
    }

    public RelativeLayout getLayoutRight() {
        return layoutRight;
    }

    /**
     * Root RelativeLayout of the inflated bar; setTabsWithLeftView adds the optional left image to
     * it.
     */
    public RelativeLayout getRel_commontitleView() {
        return relCommonTitleView;
    }

    public TextView getTv_left() {
        return tvLeft;
    }

    public TabLayout getTab_layout() {
        return tabLayout;
    }

    public TextView getTv_right() {
        return tvRight;
    }

    public TextView getBadgeRightIvSub() {
        return badgeIvSub;
    }

    public TextView getTv_title() {
        return tvTitle;
    }

    /**
     * Only replaces the reference returned by getIv_title; the image view inside the inflated
     * layout stays where it is.
     */
    public void setIv_title(ImageView iv_title) {
        this.ivTitle = iv_title;
    }
}
