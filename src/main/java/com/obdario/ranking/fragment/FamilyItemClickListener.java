/*
 * Opens the family detail screen through ARouter when a ranking row is tapped. The tapped row's id
 * is passed as "familyId".
 */
package com.obdario.ranking.fragment;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.ranking.entity.RankFamilyUser;

class FamilyItemClickListener implements BaseQuickAdapter.OnItemClickListener {

        /**
         * The fragment argument is not kept, so navigation depends only on the tapped row.
         */
        FamilyItemClickListener(BaseRankSubFragment fragment) {
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            RankFamilyUser user = (RankFamilyUser) adapter.getData().get(position);
            ARouter.getInstance()
                    .build("/app/FamilyInfoDetailActivity")
                    .withString("familyId", user.getId())
                    .navigation();
        }
    }
