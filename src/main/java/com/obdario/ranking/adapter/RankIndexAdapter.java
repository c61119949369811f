/*
 * Base adapter that casts each row item to RankingListType and then calls the overridable
 * onPrepare hook.
 */
package com.obdario.ranking.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.ranking.entity.RankingListType;

public class RankIndexAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object o) {
        // An item that is not a RankingListType throws ClassCastException here.
        RankingListType rankingListType = (RankingListType) o;

        onPrepare();
    }

    protected void onPrepare() {
    }

    protected RankIndexAdapter() {
        super(0);
    }
}
