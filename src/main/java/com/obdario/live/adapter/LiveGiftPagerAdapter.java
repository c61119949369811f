/*
 * Pager adapter for the gift panel. It turns each inner list of gifts into one
 * LiveGridViewFragment page, passing the page's gifts, the indexFrom value and the page index
 * through arguments, and it gives each page a reference to the owning GiftFragment.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obdario.chat.entity.Gift;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.Fragment.LiveGridViewFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 礼物适配器
 */
public class LiveGiftPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;
    /**
     * Each inner list holds the gifts for one page, so the page count equals the outer list's
     * size, and a null outer list gives zero pages.
     */
    private List<List<Gift>> gifts = new ArrayList<>();
    private int indexFrom;
    private GiftFragment giftFragment;

    public LiveGiftPagerAdapter(GiftFragment context, Context pcontext, int indexfrom, FragmentManager fm, List<List<Gift>> gifts) {
        super(fm);
        this.gifts = gifts;
        this.context = pcontext;
        this.indexFrom = indexfrom;
        this.giftFragment = context;
    }

    /**
     * Returning POSITION_NONE makes the pager discard and recreate every page on
     * notifyDataSetChanged, so changed gift lists are shown again.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public LiveGridViewFragment getItem(int position) {
        Bundle bundle = new Bundle();
        // The page list is cast to Serializable, so the inner List implementation passed in must
        // be serializable or this cast throws.
        bundle.putSerializable("itemGift", (Serializable) gifts.get(position));
        bundle.putInt("indexfrom", indexFrom);
        bundle.putInt("pagerSelected", position);
        LiveGridViewFragment mPageFragment = (LiveGridViewFragment) Fragment.instantiate(context,
                LiveGridViewFragment.class.getName(), bundle);
        mPageFragment.setGiftFragment(giftFragment);
        return mPageFragment;
    }

}
