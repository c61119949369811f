package com.obdario.find.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class AdInfoAdapter2 extends PagerAdapter {

    List<ImageView> images;

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object object) {
        // IllegalStateException from removing the page view is swallowed, and the page is left as it is.
        try {
            viewGroup.removeView((View) object);
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces every page to be recreated on notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return false;
    }

}
