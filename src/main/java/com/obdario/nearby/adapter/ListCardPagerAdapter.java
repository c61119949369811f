/*
 * Serves ViewPager pages from a fragment list handed in at construction, with no page titles.
 */
package com.obdario.nearby.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ListCardPagerAdapter extends FragmentPagerAdapter {

    private List<?> fragments = new ArrayList<>();

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Every element must be a Fragment: the wildcard list type accepts any list, and this cast
        // enforces the type only when a page is read.
        return (Fragment) fragments.get(position);
    }

    protected ListCardPagerAdapter(FragmentManager fm, List<?> fragments) {
        super(fm);
        this.fragments = fragments;
    }
}
