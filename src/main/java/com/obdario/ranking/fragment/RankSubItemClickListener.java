/*
 * Handles a tap on a whole ranking row. It first stops any voice playback through onInvisible,
 * then opens the profile of the row's user with its avatar.
 */
package com.obdario.ranking.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.ranking.entity.RankingUser;

class RankSubItemClickListener implements BaseQuickAdapter.OnItemClickListener {

        final BaseRankSubFragment fragment;

        RankSubItemClickListener(BaseRankSubFragment fragment1) {
            fragment = fragment1;
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // 关闭语音播放
            fragment.onInvisible();
            // 跳转个人资料
            RankingUser user = (RankingUser) adapter.getData().get(position);
            fragment.openUserInfo(user.getAvatar(), user.getUserid());
        }
    }
