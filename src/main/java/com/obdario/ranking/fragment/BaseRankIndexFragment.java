/*
 * Hosts one parent ranking as a set of tabs with one pager page per sub-ranking. onCreate reads
 * the parent type and its sub-ranking list from the arguments, and onCreateView turns each
 * sub-ranking into a tab item and a page. The tab strip and the ViewPager drive each other: a tab
 * click selects the page, and a swipe selects the tab. Each page is a sub-ranking fragment built
 * by the inner adapter, which picks the fragment class from the parent type and passes both the
 * sub type and the parent type as arguments. When this fragment becomes visible it sends the
 * parent type on the event bus under the tag rank_004.
 */
package com.obdario.ranking.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import base.android.common.util.CollectionUtils;
import app.text.CommonUtils;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItemView;
import com.rensavio.obdario.commonlibrary.view.tablayout.TabSelectLayout;
import com.obdario.ranking.bean.RankTypeMessageBean;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.ms.rensavio.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Shows the sub rankings of one parent ranking type as tabs.
 */
@BindEventMsg
public class BaseRankIndexFragment extends BasePagerFragment {
    private ViewPager viewPager;

    private TabSelectLayout tabLayout;
    /**
     * Parent ranking type read from KEY_TYPE; it is logged, broadcast on visibility and handed to
     * every page as KEY_PARENT_TYPE.
     */
    private String type;
    /**
     * Stays null until onCreate finds a KEY_DATA entry; onCreateView replaces a null or empty
     * value with an empty list before iterating.
     */
    private List<RankingListType> subRanks;

    private TabPagerAdapter pagerAdapter;

    public BaseRankIndexFragment() {
        Color.parseColor("#ffffff");
        Color.parseColor("#99FFFFFF");
    }

    /**
     * viewPager must already be assigned because the page listener is attached to it here;
     * onCreateView sets it just before this call.
     */
    private void initViewTabLayout(View view) {
        tabLayout = (TabSelectLayout) view.findViewById(R.id.selectLayout);
        tabLayout.setLineDrawable(R.drawable.common_line_white_verticle);
        tabLayout.setTabSelectedListener(new TabSelectLayout.TabSelectedListener() {
            @Override
            public void onTabClick(CustomTabItemView view, int pos) {
                // A tab index equals its page index, since tabs and pages are built from the same
                // list in the same order.
                viewPager.setCurrentItem(pos);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                CommonUtils.logInfoInt("POSITION:", position, TAG);
                tabLayout.selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString("KEY_TYPE");
            // Only the sub-ranking list of the serialized parent entry is kept; when the entry is
            // missing, subRanks stays null.
            RankingListType listType = (RankingListType) getArguments().getSerializable("KEY_DATA");
            if (listType != null) {
                subRanks = listType.getSubrank();
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused when the pager recreates this fragment's view,
        // so the setup below runs only on first creation.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.rank_fragment_base_rank_index, container, false);
            viewPager = (ViewPager) mRootView.findViewById(R.id.viewPager);
            initViewTabLayout(mRootView);
            if (CollectionUtils.isEmpty(subRanks)) {
                subRanks = new ArrayList<>();
            }
            List<CustomTabItem> tabItems = new ArrayList<>();
            // Each tab item carries the sub-ranking title for display and its name, which later
            // becomes the page's KEY_TYPE.
            for (RankingListType listType : subRanks) {
                CustomTabItem item = new CustomTabItem(listType.getTitle());
                item.setName(listType.getName());
                tabItems.add(item);
            }

            // With no sub-rankings, neither the adapter nor the tabs are set, so the pager stays
            // empty.
            if (!CollectionUtils.isEmpty(tabItems)) {
                pagerAdapter = new TabPagerAdapter(getActivity(), getChildFragmentManager());
                pagerAdapter.setData(tabItems);
                viewPager.setAdapter(pagerAdapter);
                tabLayout.setTabs(tabItems);
            }
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                // A view can have only one parent, so the reused root is detached from its
                // previous container before it is returned.
                parent.removeView(mRootView);
            }
        }

        return mRootView;
    }

    @Override
    @Subscribe
    public void onMessageEvent(EventMessage<Object> message) {
        super.onMessageEvent(message);
        // The value of a rank_003 message is cast to RankTypeMessageBean, so senders of this tag
        // must attach that type; its parentType is compared with this fragment's type.
        if ("rank_003".equals(message.getTag())) {
            RankTypeMessageBean rankTypeMessageBean = (RankTypeMessageBean) message.getValue();
            Logger.debugBusinessReport(TAG, "刷新图片",
                    CommonUtils.newBuilderOne("type:").append(type).toString(), false);
            if (type.equals(rankTypeMessageBean.parentType)) {

            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onVisibilityChanged(boolean isCreated, boolean visible) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.debugBusinessReport(TAG, "刷新图片",
                CommonUtils.newBuilderOne("setUserVisibleHint type:")
                        .append(type)
                        .append(",isVisibleToUser:")
                        .append(isVisibleToUser)
                        .toString(), false);
        // The event goes out only on becoming visible, and only once a non-empty type has been
        // read from the arguments.
        if (isVisibleToUser && CollectionUtils.hasText(type)) {
            EventBusHelper.getInstance().sendEvent(new EventMessage<Object>("rank_004", type));
        }
    }


    /**
     * Creates one sub-ranking fragment for each tab item passed to setData, reading the outer
     * fragment's type to fill in the page arguments.
     */
    private class TabPagerAdapter extends BaseFragmentPagerAdapter {

        public TabPagerAdapter(FragmentActivity activity, FragmentManager fm) {
            super(activity, fm);
        }

        @Override
        public Fragment createFragment(int pos, Object data) {
            final CustomTabItem item = (CustomTabItem) data;
            Bundle bundle = new Bundle();
            // KEY_TYPE, KEY_PARENT_TYPE and KEY_RANK are the keys the sub-ranking fragment reads
            // back in its onCreate.
            bundle.putString("KEY_TYPE", item.getName());
            bundle.putString("KEY_PARENT_TYPE", type);
            RankingListType listType = new RankingListType(item.getName(), "");
            listType.setParentName(type);
            bundle.putSerializable("KEY_RANK", listType);
            Class<?> rankFragment;
            // A parent type of family_list yields RankFamilyFragment pages and love_new yields
            // RankLoveFragment pages; any other value, including null, yields RankNormalFragment.
            if ("family_list".equals(type)) {
                rankFragment = RankFamilyFragment.class;
            } else if ("love_new".equals(type)) {
                rankFragment = RankLoveFragment.class;
            } else {
                rankFragment = RankNormalFragment.class;
            }

            // Only the page at position 0 gets autoLoad true; for example, position 2 gets false.
            bundle.putBoolean("autoLoad", pos == 0);
            // Fragment.instantiate creates the class by reflection through its public no-argument
            // constructor and attaches the bundle as its arguments.
            return Fragment.instantiate(activity, rankFragment.getName(), bundle);
        }

        @Override
        public CharSequence getTitle2(int position, Object data) {
            return tabTitle((CustomTabItem) data);
        }

        public CharSequence tabTitle(CustomTabItem data) {
            return data.getTitle();
        }
    }

}
