/*
 * Room ranking screen. It builds one rank fragment per CustomTabItem from the KEY_TABS intent
 * extra and hands each page its tab name and the room id from KEY_ROOM_ID. It ties a custom-styled
 * tab strip to those pages. Tab styling lives in styleTab, which RankRoomTabListener also calls,
 * using the activity's current text colours. Scroll offsets that arrive as EVENT_CODE_0034
 * messages fade the title bar from transparent to white over the first 50 units. They also switch
 * the icons, tab text colours and status bar between a light scheme and a dark scheme.
 */
package com.obdario.ranking.activity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItemView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.ranking.fragment.BaseRankFragment;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.ms.rensavio.R;
import base.android.sdk.util.CollectionUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 房间榜单
 */
@BindEventMsg
@Route(path = "/app/RankRoomActivity")
public class RankRoomActivity extends BaseRankActivity {

    private RelativeLayout titleBarLayout;//标题
    private View            statusBarView;//statusBar View
    private LinearLayout    returnLayout;
    private ImageView       returnIcon;//返回键
    private ImageView       helpIcon;//规则按钮
    private LinearLayout    helpLayout;//规则按钮
    private RensaVioTabLayout tabLayout;//tabLayout
    private ViewPager       viewPager;
    /**
     * Package-private so RankRoomTabListener can read it. onMessageEvent swaps it between white
     * and dark grey as the page scrolls.
     */
    int     selectedTextColor = Color.parseColor("#ffffff");//tab 被选中颜色
    /**
     * The white of the selected colour at roughly 60% alpha (0x99), used while the title bar is
     * transparent.
     */
    int     unselectedTextColor = Color.parseColor("#99FFFFFF");//tab 没被选中颜色
    /**
     * Created only once, after the initial tab styling in onCreate.
     */
    private TabLayout.OnTabSelectedListener                            mOnTabSelectedListener;
    private String  roomId;//房间id
    private RankRoomPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initFullStatusBar = false;
        initActivity(savedInstanceState, false);
        setContentView(R.layout.ms_activity_rank_index);
        setRootViewFitsSystemWindows(false);
        StatusBarUtil.init(this);
        // Kept for createRankFragment, which passes it to every page.
        roomId = getIntent().getStringExtra("KEY_ROOM_ID");
        //获取控件
        statusBarView = (View) findViewById(R.id.statusBarTintView);
        titleBarLayout = (RelativeLayout) findViewById(R.id.layoutTitleBar);
        //重新定义高度包含沉浸式高度
        ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
        // Adds the status bar height to the placeholder's own height, so the title bar below it
        // starts under the system bar.
        params.height = params.height + AppUtils.getStatusBarHeight();
        statusBarView.setLayoutParams(params);

        returnLayout = (LinearLayout) findViewById(R.id.layoutReturn);
        returnIcon = (ImageView) findViewById(R.id.ivReturn);
        helpIcon = (ImageView) findViewById(R.id.ivHelp);
        helpLayout = (LinearLayout) findViewById(R.id.layoutHelp);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        //返回
        returnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //规则按钮
        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tabLayout = findViewById(R.id.rensavioTabLayout);
        tabLayout.setBackgroundColor(getResources().getColor(R.color.common_transparent));
        tabLayout.setSelectedTabIndicator(R.drawable.common_tablayout_indicator);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.common_white));
        tabLayout.setTabRippleColor(ColorStateList.valueOf(getResources().getColor(R.color.common_transparent)));
        // The same list drives the pages, the tab titles and the single-tab check below.
        final List<CustomTabItem> list = (List<CustomTabItem>) getIntent().getSerializableExtra("KEY_TABS");
        pagerAdapter= new RankRoomPagerAdapter(this);
        pagerAdapter.setData(list);
        viewPager.setAdapter(pagerAdapter);
        // With autoRefresh false the tabs are not rebuilt on adapter changes, so the custom views
        // set in the loop below stay in place.
        tabLayout.setupWithViewPager(viewPager, false);
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(CollectionUtils.dip2px(SdkConfig.appContext, 68), CollectionUtils.dip2px(SdkConfig.appContext, 40));
        //判断是否只有一个tab，是则隐藏指示器
        if (CollectionUtils.isNotEmpty(list) && list.size() == 1) {
            tabLayout.setSelectedTabIndicatorHeight(0);
            rlParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        // setupWithViewPager created one tab per adapter page. The size check guards against
        // reading past the list.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (list.size() > i) {
                CustomTabItemView customTabItemView = new CustomTabItemView(this);
                customTabItemView.getTv_title().setText(list.get(i).getTitle());

                tab.setCustomView(customTabItemView);
            }

            if (tab.getCustomView() instanceof CustomTabItemView) {
                CustomTabItemView customTabItemView = (CustomTabItemView) tab.getCustomView();
                // The pager opens on page 0, and the listener is only added after this loop, so
                // the starting selection is styled by hand here.
                if (i == 0) {
                    styleTab(customTabItemView, selectedTextColor, true);
                } else {
                    styleTab(customTabItemView, unselectedTextColor, false);
                }
            }
        }

        if (mOnTabSelectedListener == null)
            mOnTabSelectedListener = new RankRoomTabListener(this);

        tabLayout.addOnTabSelectedListener(mOnTabSelectedListener);
    }

    /**
     * @param title      tab的view
     * @param titleColor 颜色
     * @param isSelect   是否选择（主要加粗处理）
     */
    final void styleTab(CustomTabItemView title, int titleColor, boolean isSelect) {
        // setSelect records the state that updateTabTextColors later reads to choose between the
        // two colours.
        title.getTv_title().setTextColor(titleColor);
        title.setSelect(isSelect);

        // The selected style is 20dp bold and the unselected style is 15dp normal. Font padding is
        // removed in both cases so the text height does not change between them.
        if (isSelect) {
            title.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            title.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            title.getTv_title().setIncludeFontPadding(false);
        } else {
            title.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            title.getTv_title().setIncludeFontPadding(false);
            title.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage){
        // The base class handles its own events first.
        super.onMessageEvent(eventMessage);
        String eventCode = eventMessage.getTag();
        switch (eventCode) {//监听列表滚动，页面处理
            case "EVENT_CODE_0034":
                // The value carries the list's vertical offset, which may be negative. Only its
                // absolute size is used.
                int mVerticalOffset = (int) eventMessage.getValue();
                // At an offset of zero the bar is fully transparent with white icons, and the tabs
                // use white and translucent white.
                if (Math.abs(mVerticalOffset) <= 0) {
                    titleBarLayout.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    returnIcon.setImageResource(R.drawable.ms_selector_return_icon_white_small);
                    helpIcon.setImageResource(R.drawable.ms_selector_help_white);
                    selectedTextColor = Color.parseColor("#ffffff");
                    unselectedTextColor = Color.parseColor("#99FFFFFF");
                    updateTabTextColors();
                    // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR only exists from API 23. Older devices get a
                    // black status bar placeholder instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        statusBarView.setBackgroundColor(getResources().getColor(R.color.common_transparent));
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        statusBarView.setBackgroundResource(R.color.black);
                    }
                } else if (Math.abs(mVerticalOffset) <= 50) {
                    //根据滚动的比例设置透明度alpha
                    float progress = Math.abs(mVerticalOffset) / 50f;
                    // Example: an offset of -25 gives progress 0.5 and alpha 127. Tab colours and
                    // the status bar keep whatever the previous branch set.
                    int alpha = (int) (progress * 255);
                    //设置透明度
                    titleBarLayout.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    returnIcon.setImageResource(R.drawable.ms_selector_return_icon_white_small);
                    helpIcon.setImageResource(R.drawable.ms_selector_help_white);
                } else {
                    //完全不透明显示
                    titleBarLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    // Past 50 units the bar is opaque white, so the icons switch to black and both
                    // tab colours become dark grey #333333.
                    returnIcon.setImageResource(R.drawable.ms_selector_return_icon_black_small);
                    helpIcon.setImageResource(R.drawable.ms_selector_help_black);
                    selectedTextColor = Color.parseColor("#ff333333");
                    unselectedTextColor = Color.parseColor("#ff333333");
                    updateTabTextColors();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        statusBarView.setBackgroundColor(Color.argb(255, 255, 255, 255));
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        statusBarView.setBackgroundResource(R.color.black);
                    }
                }
                break;
        }
    }

    private void updateTabTextColors() {
        // Only the colours change here. Size and typeface stay as styleTab left them, picked by
        // each view's isSelect flag.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab.getCustomView() instanceof CustomTabItemView) {
                CustomTabItemView customTabItemView = (CustomTabItemView) tab.getCustomView();
                if (customTabItemView.isSelect()) {
                    customTabItemView.getTv_title().setTextColor(selectedTextColor);
                } else {
                    customTabItemView.getTv_title().setTextColor(unselectedTextColor);
                }
            }
        }
    }

    /**
     * Pages over the CustomTabItem list passed to setData. Each page's object is cast back to
     * CustomTabItem.
     */
    private class RankRoomPagerAdapter extends BaseFragmentPagerAdapter {

        public RankRoomPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int position, Object obj) {
            return createRankFragment(position, (CustomTabItem) obj);
        }

        @Override
        public CharSequence getTitle2(int position, Object obj) {
            // Tab titles come straight from the item's title.
            return titleOf((CustomTabItem) obj);
        }

        public CharSequence titleOf(CustomTabItem obj) {
            return obj.getTitle();
        }

        public Fragment createRankFragment(int position, CustomTabItem obj) {
            Bundle bundle = new Bundle();
            // The page learns its ranking type from the item name and its room from the activity's
            // roomId.
            bundle.putString("KEY_TYPE", obj.getName());
            bundle.putString("KEY_ROOM_ID", roomId);
            // The final argument is true only for the first page.
            return BasePagerFragment.newInstance(activity, BaseRankFragment.class, bundle, position == 0);
        }
    }
}
