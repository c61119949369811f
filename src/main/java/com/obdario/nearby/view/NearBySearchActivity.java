/*
 * Search screen with one tab per RankingListType. The basic search tab always appears, and the
 * advanced tab appears only when search_enable is non-zero. The pager adapter picks each tab's
 * fragment by comparing the entry's name with the activity's name fields, so those strings are the
 * keys linking tabs to fragments. The close icon posts an event-bus message before finishing,
 * finish plays a slide-down exit, and refreshRedPoint shows a dot on the advanced tab from a
 * stored flag.
 */
package com.obdario.nearby.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.data.prefs.PrefsHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.CustomTabItem;
import com.obdario.common.view.tablayout.TabLayout;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.view.fragment.SearchLevelFragment;
import com.obdario.nearby.view.fragment.SearchSampleFragmentNew;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.ms.rensavio.R;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/NearBySearchActivity")
public class NearBySearchActivity extends BaseFragmentActivity {
    private CommonTitleView titleView;
    private ViewPager viewPager;
    private RankingPagerAdapter pagerAdapter;
    /**
     * The names double as lookup keys in createFragment and refreshRedPoint. The titles are only
     * the text the tabs display.
     */
    private String searchName = "搜索", searchTitle = "搜索";
    private String advancedSearchName = "高级搜索", advancedSearchTitle = "高级搜索";
    private List<RankingListType> rankingList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.activity_down_to_up, 0);
        initActivity(savedInstanceState, false);
        setContentView(R.layout.ms_activity_near_search);
        titleView = findViewById(R.id.commonTitleView);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.common_selector_close_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发射消息
                EventMessage eventMessage = new EventMessage<>("EVENT_CODE_0005", null);
                EventBusHelper.getInstance().sendEvent(eventMessage);
                finish();
            }
        });
        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new RankingPagerAdapter(this);

        RankingListType rankingListType1 = new RankingListType(searchName, searchTitle);
        rankingList.add(rankingListType1);
        if (ApplicationBase.getAfterBean().getSearch_enable() != 0) {
            RankingListType rankingListType2 = new RankingListType(advancedSearchName, advancedSearchTitle);
            rankingList.add(rankingListType2);
        } else {
            // With a single tab, the selection indicator is hidden by giving it zero height.
            titleView.getTab_layout().setSelectedTabIndicatorHeight(0);
        }
        pagerAdapter.setData(rankingList);
        viewPager.setAdapter(pagerAdapter);
        titleView.getTab_layout().setVisibility(View.VISIBLE);
        // refreshRedPoint must run after the tabs are created here and after setupRankingTabs,
        // because it reads tabs by index and checks for CustomTabItem views.
        titleView.getTab_layout().setupWithViewPager(viewPager);
        CommonUtils.setupRankingTabs(this, titleView, rankingList);
        refreshRedPoint();
    }

    @Override
    public void finish() {
        // The exit animation is set after finishing, which replaces the default transition with a
        // slide down.
        finishActivity();
        overridePendingTransition(0, R.anim.activity_up_to_down);
    }

    public void refreshRedPoint() {
        // The default is true, so the dot shows while the key has never been stored.
        boolean isNew = PrefsHelper.getInstance().getBoolean("common_key_search_new_first_point", true);
        ImageView iv_red_point = null;
        if (rankingList != null && rankingList.size() > 0) {
            for (int i = 0; i < rankingList.size(); i++) {
                RankingListType rankingListType = rankingList.get(i);
                // Tab index equals list index, and the count check keeps getTabAt in range. If
                // there is no advanced entry, or its tab lacks a CustomTabItem view, nothing
                // changes.
                if (this.advancedSearchName.equals(rankingListType.getName()) && titleView.getTab_layout().getTabCount() > i) {
                    TabLayout.Tab tab = titleView.getTab_layout().getTabAt(i);
                    if (tab.getCustomView() != null && tab.getCustomView() instanceof CustomTabItem) {
                        iv_red_point = ((CustomTabItem) tab.getCustomView()).getIv_red_point();
                    }
                }
            }
        }
        if (iv_red_point != null) {
            iv_red_point.setVisibility(isNew ? View.VISIBLE : View.GONE);
        }
    }

    private class RankingPagerAdapter extends BaseFragmentPagerAdapter {

        public RankingPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int position, Object object) {
            // Items given to the adapter must be RankingListType, or this cast throws
            // ClassCastException.
            return createFragment(position, (RankingListType) object);
        }

        @Override
        public CharSequence getTitle2(int position, Object object) {
            return getTabTitle((RankingListType) object);
        }

        public Fragment createFragment(int position, RankingListType object) {
            Fragment fragment = null;
            Bundle args = new Bundle();
            String findTypeName = object.getName();
            // The fragment also receives the name as its findTypeName argument.
            args.putString("findTypeName", findTypeName);
            Class cls = null;
            // The entry's name picks the fragment class, and a name matching neither field yields
            // null.
            if (NearBySearchActivity.this.searchName.equals(findTypeName)) {
                cls = SearchSampleFragmentNew.class;
            } else if (NearBySearchActivity.this.advancedSearchName.equals(findTypeName)) {
                cls = SearchLevelFragment.class;
            }
            if (cls != null) {
                return BasePagerFragment.newInstance(activity, cls, args, position == 0);
            }
            return fragment;
        }

        public CharSequence getTabTitle(RankingListType object) {
            return object.getTitle();
        }
    }
}
