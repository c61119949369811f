/*
 * Uses the same data-and-fragment list scheme as BaseFragmentPagerAdapter, but on
 * FragmentStatePagerAdapter. Pages the pager leaves are therefore destroyed with their state saved
 * instead of being kept detached. Unlike that adapter, getItemPosition keeps the current index for
 * fragments still in the list.
 */
package com.obdario.view.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragmentStatePagerAdapter<DATA> extends FragmentStatePagerAdapter {
    protected FragmentActivity activity;
    private List<DATA> dataList;
    private List<Fragment> fragments;
    private FragmentManager fragmentManager;

    @SuppressWarnings("deprecation")
    public BaseFragmentStatePagerAdapter(FragmentActivity activity) {
        // This is the only constructor, so the pages are always managed by the activity's support
        // fragment manager.
        super(activity.getSupportFragmentManager());
        this.activity = activity;
        this.fragmentManager = activity.getSupportFragmentManager();
        this.dataList = new ArrayList<DATA>();
        this.fragments = new ArrayList<Fragment>();
    }

    public abstract Fragment createFragment(int position, DATA data);

    public abstract CharSequence getTitle(int position, DATA data);

    @Override
    public final int getCount() {
        return dataList.size();
    }

    @Override
    public final Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return getTitle(position, dataList.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // For example, a fragment at index 2 keeps position 2. A fragment dropped by setData is
        // not found, gets POSITION_NONE and is removed by the pager.
        int index = fragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    public void setData(List<DATA> data) {
        //remove all fragments
        for (Fragment fragment : fragments) {
            if (fragment.isAdded()) {
                // commitAllowingStateLoss schedules the removal instead of running it now. It does
                // not throw after the activity has saved its state.
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
        fragments.clear();
        if (data == null) {
            dataList = new ArrayList<DATA>();
        } else {
            dataList = data;
            for (int i = 0; i < dataList.size(); i++) {
                fragments.add(createFragment(i, dataList.get(i)));
            }
        }
    }
}
