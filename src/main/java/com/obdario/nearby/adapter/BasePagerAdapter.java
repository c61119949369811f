/*
 * Feeds a FragmentPagerAdapter from two lists handed in at construction: the fragment list sets
 * the page count and supplies each page, and the ranking-type list, read at the same index,
 * supplies each page title.
 */
package com.obdario.nearby.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obdario.ranking.entity.RankingListType;

import java.util.List;

public class BasePagerAdapter extends FragmentPagerAdapter {

    private List<?> fragments;
    private List<RankingListType> rankingTypes;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // A null fragment list gives zero pages, so the pager shows nothing.
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Needs one ranking type per page at the same index; with no list, every title is the
        // empty string.
        return rankingTypes != null ? rankingTypes.get(position).getTitle() : "";
    }

    protected BasePagerAdapter(FragmentManager fm, List<?> fragments, List<RankingListType> rankingTypes) {
        super(fm);
        this.fragments = fragments;
        this.rankingTypes = rankingTypes;
    }
}
