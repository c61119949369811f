/*
 * Supplies a ViewPager with one fragment and one title per data item. setData drops the fragments
 * built for the previous data and builds new ones through the subclass's createFragment. getCount,
 * getItem and getPageTitle then read the stored list and fragments by position, with titles coming
 * from getTitle.
 */
package com.rensavio.obdario.commonlibrary.view.viewpager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseFragmentPagerAdapter<DATA> extends FragmentPagerAdapter {
    private List<DATA> dataList;
    private List<BaseCommonFragment> fragments;
    protected FragmentActivity activity;
    private FragmentManager fragmentManager;

    public BaseFragmentPagerAdapter(FragmentActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        dataList = new ArrayList<>();
        fragments = new ArrayList<>();
    }

    /**
     * 移除旧的fragment，并为每条数据创建一个新的fragment
     *
     * @param dataList 页面数据，为null时清空
     */
    public void setData(List<DATA> dataList) {
        // Fragments still attached are removed first, because FragmentPagerAdapter reuses a
        // fragment already registered for a position instead of calling getItem again.
        // commitAllowingStateLoss lets this run even after state has been saved.
        Iterator iterator = fragments.iterator();
        while (iterator.hasNext()) {
            BaseCommonFragment fragment = (BaseCommonFragment) iterator.next();
            if (fragment.isAdded()) {
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
        fragments.clear();
        if (dataList == null) {
            this.dataList = new ArrayList<>();
        } else {
            // The caller's list is kept, not copied, and fragments are built only here. For
            // example, three items give fragments for positions 0, 1 and 2 and a count of 3, while
            // null gives a count of 0.
            this.dataList = dataList;
            for (int i = 0; i < this.dataList.size(); i++) {
                fragments.add(createFragment(i, this.dataList.get(i)));
            }
        }
    }

    public abstract BaseCommonFragment createFragment(int position, DATA data);

    @Override
    public final int getCount() {
        return dataList.size();
    }

    @Override
    public final Fragment getItem(int position) {
        // Position must be below getCount, which matches the fragment list only while the data
        // list changes through setData.
        return fragments.get(position);
    }

    public abstract CharSequence getTitle(int position, DATA data);

    @Override
    public final CharSequence getPageTitle(int position) {
        return getTitle(position, dataList.get(position));
    }
}
