/*
 * Backs a ViewPager with one fragment per data item, and the subclass's createFragment builds
 * every fragment in advance each time setData runs. getCount, getItem and getPageTitle read two
 * lists, dataList and fragments, which setData fills together. Replacing the data first removes
 * each added old fragment from the fragment manager and then rebuilds both lists. getItemPosition
 * returns POSITION_NONE, so after the caller's notifyDataSetChanged the pager drops every page and
 * asks for it again; setData does not call notifyDataSetChanged itself.
 */
package com.obdario.view.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持动态增加，移除，修改页面的Pageradapter
 *
 */
public abstract class BaseFragmentPagerAdapter<DATA> extends FragmentPagerAdapter {
    protected FragmentActivity activity;
    /**
     * Index i here and index i in fragments belong to the same page, because setData builds
     * fragments from this list in one loop.
     */
    private List<DATA> dataList;
    private List<Fragment> fragments;
    private FragmentManager fragmentManager;

    @SuppressWarnings("deprecation")
    public BaseFragmentPagerAdapter(FragmentActivity activity) {
        // The same manager is kept for setData's removals, so they act on the fragments that the
        // superclass added.
        super(activity.getSupportFragmentManager());
        this.activity = activity;
        fragmentManager = activity.getSupportFragmentManager();
        this.dataList = new ArrayList<DATA>();
        this.fragments = new ArrayList<Fragment>();
    }

    @SuppressWarnings("deprecation")
    public BaseFragmentPagerAdapter(FragmentActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.dataList = new ArrayList<DATA>();
        this.fragments = new ArrayList<Fragment>();
    }

    public abstract Fragment createFragment(int position, DATA data);

    public DATA getData(int position) {
        return dataList.get(position);
    }


    /**
     * getPageTitle passes the page's data item here together with its position.
     */
    public abstract CharSequence getTitle2(int position, DATA data);

    @Override
    public final int getCount() {
        return dataList.size();
    }

    @Override
    public final Fragment getItem(int position) {
        // Returns the prebuilt fragment instead of creating one, so getItem hands out the same
        // object for a position until the next setData.
        return fragments.get(position);
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return getTitle2(position, dataList.get(position));
    }

    public void onPositionChanged(int position) {

    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void setData(List<DATA> data) {
        //remove all fragments
        for (Fragment fragment : fragments) {
            if (fragment.isAdded()) {
                // commitNowAllowingStateLoss lets the removal go ahead after the activity has saved
                // its state, where commit would throw, and finishes it before the pager looks up pages.
                fragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
            }
        }
        fragments.clear();
        // A null list becomes an empty one, so getCount returns 0. A non-null list is kept by
        // reference and not copied.
        if (data == null) {
            dataList = new ArrayList<DATA>();
        } else {
            dataList = data;
            // Builds a fragment for every item at once; for example, three items create three
            // fragments even if the pager attaches only some of them.
            for (int i = 0; i < dataList.size(); i++) {
                fragments.add(createFragment(i, dataList.get(i)));
            }
        }
    }
}
