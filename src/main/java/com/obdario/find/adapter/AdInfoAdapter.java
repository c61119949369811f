/*
 * Serves a list of PictureFragment pages to a ViewPager through FragmentStatePagerAdapter. The
 * list is kept by reference, so getCount and getItem read whatever it holds at the time of each
 * call.
 */
package com.obdario.find.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obdario.find.fragment.PictureFragment;

import java.util.List;

public class AdInfoAdapter extends FragmentStatePagerAdapter {

    List<PictureFragment> fragments;

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object object) {
        try {
            super.destroyItem(viewGroup, i, object);
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every page makes notifyDataSetChanged recreate all pages.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public PictureFragment getItem(int position) {
        // Out-of-range positions yield null instead of throwing.
        if (fragments.size() > position) {
            return fragments.get(position);
        }
        return null;
    }

    protected AdInfoAdapter(FragmentManager fm, List<PictureFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }
}
