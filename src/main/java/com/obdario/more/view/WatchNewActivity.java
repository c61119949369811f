/*
 * Hosts two pages in a ViewPager whose tabs sit in CommonTitleView's tab layout; one page is
 * backed by MyWatchFrament and the other by WatchMeFrament. The left and right title-bar buttons
 * each get their own listener. onCreate builds the tab list, hands it to WatchPagerAdapter, links
 * the tabs to the pager, picks a start page and registers watchReceiver for
 * IntentActions.dynamicMaintabNewRed. onDestroy unregisters that receiver and clears the field.
 * The page-change listener only logs the selected position.
 */
package com.obdario.more.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.obdario.broadcast.IntentActions;
import com.obdario.common.util.TabUtil;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.find.entity.LiveRankingListType;
import com.obdario.more.view.fragment.MyWatchFrament;
import com.obdario.more.view.fragment.WatchMeFrament;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.ms.rensavio.R;

import app.text.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class WatchNewActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private CommonTitleView titleView;
    private WatchPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState, false);
        // setTheme comes before setContentView because views pick up theme attributes only when
        // they are inflated.
        setTheme(R.style.Theme_LiveMainListActivity);
        setContentView(R.layout.activity_watch_new);
        titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        titleView.getTab_layout().setVisibility(View.VISIBLE);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new WatchNewCloseListener(this));
        titleView.getIv_right().setVisibility(View.VISIBLE);
        titleView.getIv_right().setImageResource(R.drawable.mywallet_question_bg);
        titleView.getIv_right().setOnClickListener(new WatchNewHelpListener(this));

        viewPager = (ViewPager) findViewById(R.id.pager_find);
        // watchReceiver gets its value from a field initializer, which runs when the activity is
        // constructed and so before onCreate; this block therefore runs on creation.
        if (watchReceiver != null) {
            List<LiveRankingListType> mTabTypeList = new ArrayList<>();
            // createFragment matches on the names "myWatch" and "watchMe". The second string of
            // each entry is the tab title.
            LiveRankingListType liveRankingListType = new LiveRankingListType("myWatch", "我守护");
            LiveRankingListType liveRankingListType1 = new LiveRankingListType("watchMe", "守护我");
            mTabTypeList.add(liveRankingListType);
            mTabTypeList.add(liveRankingListType1);
            pagerAdapter = new WatchPagerAdapter(this);
            pagerAdapter.setData(mTabTypeList);
            viewPager.setAdapter(pagerAdapter);// 设置适配器
            // Linked after setAdapter so the tab layout is built from the adapter's pages.
            titleView.getTab_layout().setupWithViewPager(viewPager);
            ImageView iv_return = new ImageView(this);
            iv_return.setId(R.id.iv_return_dynamic);
            iv_return.setImageResource(R.drawable.selector_return_icon);
            iv_return.setOnClickListener(new WatchNewExitListener(this));
            TabUtil.setupRankingTabs(this, titleView, mTabTypeList);
            // Gender "1" opens the first tab. Otherwise the second tab opens only when
            // CommonUtils.isMale("2") is true; if not, the pager stays on its default first page.
            if ("1".equals(ApplicationBase.getUserInfo().getGender())) {
                viewPager.setCurrentItem(0);
            } else if (CommonUtils.isMale("2")) {
                viewPager.setCurrentItem(1);
            }
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(IntentActions.dynamicMaintabNewRed);
        // Registered on every onCreate; onDestroy is where it is unregistered.
        registerReceiver(watchReceiver, filter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                CommonUtils.logWithLevel("position==", position, 5, "Dev_");
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Adapter
     */
    private class WatchPagerAdapter extends BaseFragmentPagerAdapter<LiveRankingListType> {


        public WatchPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int position, LiveRankingListType item) {
            Bundle args = new Bundle();
            Class<? extends BasePagerFragment> clazz = null;
            // Only the name "myWatch" selects MyWatchFrament. Every other tab name, not just
            // "watchMe", gets WatchMeFrament.
            if ("myWatch".equals(item.getName())) {
                clazz = MyWatchFrament.class;
            } else {
                clazz = WatchMeFrament.class;
            }
            // An empty Bundle is passed, and the last argument is true only for position 0.
            return BasePagerFragment.newInstance(activity, clazz, args, position == 0);
        }

        @Override
        public CharSequence getTitle2(int position, LiveRankingListType type) {
            // The tab title is the item's title, read through getTabTitle.
            return getTabTitle(type);
        }

        public CharSequence getTabTitle(LiveRankingListType item) {
            return item.getTitle();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消注册广播接收器
        if (watchReceiver != null) {
            unregisterReceiver(watchReceiver);
            // Clearing the field makes a repeated onDestroy skip unregisterReceiver, which throws
            // for a receiver that is not registered.
            watchReceiver = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private BroadcastReceiver watchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored before getAction is read.
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action.equals(IntentActions.dynamicMaintabNewRed)) {

            }
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }
}
