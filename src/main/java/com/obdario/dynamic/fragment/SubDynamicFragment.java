/*
 * Shows one tab per sub-category of the RankingListType passed in the arguments under
 * "key_dynamic_type", each tab holding a DynamicListFragment created by the adapter. onCreate
 * fills rankingTypes and builds the adapter, and onCreateView then attaches that adapter to the
 * ViewPager and tab indicator, so the adapter must exist before the view is created. Visibility
 * changes of this fragment are passed on to the page currently shown.
 */
package com.obdario.dynamic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.obdario.common.view.viewpagerindicator.TabPageIndicator;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.view.pager.RealVisibleOnPageChangeListener;
import com.ms.rensavio.R;

import java.util.ArrayList;
import java.util.List;

public class SubDynamicFragment extends BasePagerFragment {

    private List<RankingListType>   rankingTypes;

    private ViewPager viewPager;
    private SubPagerAdapter pagerAdapter;
    private TabPageIndicator tabIndicator;

    public SubDynamicFragment() {
        // Created in the constructor so the list is never null, even when the arguments carry no
        // sub-categories.
        rankingTypes = new ArrayList<RankingListType>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_sub_rank, container, false);
        viewPager = (ViewPager) contentView.findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);

        tabIndicator = (TabPageIndicator) contentView.findViewById(R.id.indicator);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(new RealVisibleOnPageChangeListener(pagerAdapter));

        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //根据参数区分动态分类
        Bundle args = getArguments();
        // A null parent or a null or empty subrank leaves rankingTypes empty, which gives a pager
        // with no pages.
        RankingListType rankParent = (RankingListType) args.getSerializable("key_dynamic_type");
        if (rankParent != null) {
            List<RankingListType> subrank = rankParent.getSubrank();
            if (subrank != null && !subrank.isEmpty()) {
                rankingTypes.addAll(subrank);
            }
        }

        // onCreate runs before onCreateView, so viewPager.setAdapter receives this adapter rather
        // than null.
        pagerAdapter = new SubPagerAdapter(getActivity(), getChildFragmentManager());
        pagerAdapter.setData(rankingTypes);
    }

    @Override
    public void onVisibilityChanged(boolean visibleToUser, boolean firstTime) {
        // With no pages there is no current item to fetch, so nothing is forwarded.
        if (rankingTypes.isEmpty()) {
            return;
        }
        // Only a resumed page gets its visible state updated, and firstTime is passed through
        // unchanged.
        Fragment item = pagerAdapter.getItem(viewPager.getCurrentItem());
        if (item.isResumed()) {
            ((BasePagerFragment) item).setVisibleState(firstTime);
        }
    }

    private static class SubPagerAdapter extends BaseFragmentPagerAdapter {

        /**
         * Static, so it is shared by every adapter and every SubDynamicFragment in the process,
         * and once set it is never cleared. If the first page ever built is page 0, only that page
         * gets init=true, and later pages, including those of other instances, get false.
         */
        private static boolean initialized;

        public SubPagerAdapter(FragmentActivity activity, FragmentManager fm) {
            super(activity, fm);
        }

        @Override
        public Fragment createFragment(int position, Object item) {
            RankingListType type = (RankingListType) item;
            return createFragment(type);
        }

        @Override
        public CharSequence getTitle2(int position, Object item) {
            return getPageTitle2((RankingListType) item);
        }

        /**
         * Each page receives its category name under "dynamicTypeName" and the one-time init flag.
         */
        public Fragment createFragment(RankingListType type) {
            Bundle args = new Bundle();
            args.putString("dynamicTypeName", type.getName());//传递参数，键为 dynamicTypeName
            // true only for the first page ever created
            boolean init = !initialized;
            initialized = true;
            return BasePagerFragment.newInstance(activity, DynamicListFragment.class, args, init);
        }

        /**
         * The tab title comes straight from the category's getTitle.
         */
        public CharSequence getPageTitle2(RankingListType type) {
            return type.getTitle();
        }
    }

}
