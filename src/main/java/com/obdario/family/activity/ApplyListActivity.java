/*
 * Shows the family application review screen with two tabs, join requests and quit requests, each
 * an ApplyFragment told its kind through a "type" argument. On open it reads per-user join and
 * quit counters from preferences. A positive join count is reset to zero and two broadcasts are
 * sent; the quit count is shown in a red badge. The title bar's left icon and right text are wired
 * to listener classes that receive this activity.
 */
package com.obdario.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.google.gson.Gson;
import com.obdario.broadcast.IntentActions;
import com.obdario.common.view.viewpagerindicator.TabPageIndicator;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.fragment.ApplyFragment;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.view.pager.RealVisibleOnPageChangeListener;
import com.ms.rensavio.R;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 申请列表合计
 */
public class ApplyListActivity extends BaseFamilyActiivty {

    CommonTitleView titleView;
    private TabPageIndicator indicator;
    private ViewPager pager;
    private RankingPagerAdapter pagerAdapter;
    private List<RankingListType> rankingTypes;

    /**
     * Kept from the preference read; the badge shows it.
     */
    int quitNum;
    private int joinNum;
    private TextView redDot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the inflated layout uses this theme.
        setTheme(R.style.Theme_NewMessageListActivity);
        setContentView(R.layout.activity_apply_list);
        titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("\u7533\u8bf7\u5ba1\u6838");

        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(new ApplyListCloseListener(this));

        titleView.getTv_right().setVisibility(View.VISIBLE);
        titleView.getTv_right().setText("\u5168\u90e8\u5ffd\u7565");

        titleView.getTv_right().setOnClickListener(new ApplyListBroadcastListener(this));

        // Keys combine the user id with a suffix, so counters are per user and default to 0.
        joinNum = com.google.android.gms.common.internal.AppPrefs.getInt(ApplicationBase.userInfo.getUserid() + "_joinFamilyNum", 0);
        quitNum = com.google.android.gms.common.internal.AppPrefs.getInt(ApplicationBase.userInfo.getUserid() + "_quitFamilyNum", 0);
        redDot = (TextView) findViewById(R.id.tv_new_red);
        // Only a positive count is cleared and broadcast, so opening the screen with nothing new
        // sends no broadcasts.
        if(joinNum >0){
            com.google.android.gms.common.internal.AppPrefs.putInt(ApplicationBase.userInfo.getUserid() + "_joinFamilyNum", 0);
            joinNum = 0;
            Intent joinFamilyIntent = new Intent(IntentActions.joinFamily);
            ApplicationBase.instance.sendBroadcast(joinFamilyIntent);
            ApplicationBase.instance.sendBroadcast(new Intent(IntentActions.msgRefreshChatMessageCount));
        }
        // Unlike the join count, the quit count is displayed but not reset here; zero or less
        // hides the badge.
        if(quitNum>0){
            redDot.setVisibility(View.VISIBLE);
            redDot.setText("" + quitNum);
        }else{
            redDot.setVisibility(View.GONE);
        }
        indicator = (TabPageIndicator) this.findViewById(R.id.indicator_apply);
        pager = (ViewPager) this.findViewById(R.id.pager_apply);
        pagerAdapter = new RankingPagerAdapter(this);
        Type type = new RankingListTypeToken(this).getType();
        // The tab list comes from a fixed two-entry JSON array: "join" becomes tab 0 and "quit"
        // tab 1, and each name is passed as the fragment's "type".
        rankingTypes = new Gson().fromJson("[{\"name\":\"join\",\"title\":\"\u52a0\u5165\u7533\u8bf7\"},{\"name\":\"quit\",\"title\":\"\u9000\u51fa\u7533\u8bf7\"}]", type);
        pagerAdapter.setData(rankingTypes);
        pager.setAdapter(pagerAdapter);
        indicator.setViewPager(pager);
        // The indicator gets a listener wrapping the adapter, while the pager gets its own
        // activity-bound listener.
        indicator.setOnPageChangeListener(new RealVisibleOnPageChangeListener(pagerAdapter));
        pager.addOnPageChangeListener(new ApplyListPageChangeListener(this));
    }

    private class RankingPagerAdapter extends BaseFragmentPagerAdapter {

        public RankingPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int position, Object entity) {
            return createApplyFragment(position, (RankingListType) entity);
        }

        @Override
        public CharSequence getTitle2(int position, Object entity) {
            return titleOf((RankingListType) entity);
        }

        public CharSequence titleOf(RankingListType type) {
            return type.getTitle();
        }

        public Fragment createApplyFragment(int position, RankingListType rankingType) {
            Bundle bundle = new Bundle();
            bundle.putString("type", rankingType.getName());
            // The last flag is true only for position 0, the join tab.
            return BasePagerFragment.newInstance(activity, ApplyFragment.class, bundle, position == 0);
        }

    }
}
