/*
 * Love variant that keeps RankNormalFragment's behaviour and replaces only the adapter, using a
 * love-row adapter over items that is created once and then reused.
 */
package com.obdario.ranking.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.ranking.adapter.RankLoveUserListAdapter;
import com.ms.rensavio.R;

public class RankLoveFragment extends RankNormalFragment {

    @Override
    protected BaseQuickAdapter getAdapter() {
        if (adapter == null) {
            adapter = new RankLoveUserListAdapter(R.layout.rank_item_user_love, items);
        }
        return adapter;
    }
}
