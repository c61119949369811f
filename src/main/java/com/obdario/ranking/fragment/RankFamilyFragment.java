/*
 * Family variant of the sub-ranking list: it supplies an adapter for family rows over the shared
 * items list, creates it once, and does nothing when hidden.
 */
package com.obdario.ranking.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.ranking.adapter.RankFamilyUserListAdapter;
import com.ms.rensavio.R;

public class RankFamilyFragment extends BaseRankSubFragment {

    @Override
    protected BaseQuickAdapter getAdapter() {
        if (adapter == null) {
            adapter = new RankFamilyUserListAdapter(R.layout.rank_item_user_family, items);
        }
        return adapter;
    }

    @Override
    protected void onInvisible() {

    }
}
