/*
 * Routes taps on a ranking row's avatars and names to the fragment's openUserInfo. Each pair of
 * views shows one of the two users stored on the row.
 */
package com.obdario.ranking.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.ranking.entity.RankingUser;
import com.ms.rensavio.R;

class RankSubChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {

            final BaseRankSubFragment fragment;

    RankSubChildClickListener(BaseRankSubFragment fragment1) {
                fragment = fragment1;
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                RankingUser user = (RankingUser) adapter.getData().get(position);
                // The left image and first name open the from_ user, and the right image and
                // second name open the row's own user. Other child ids do nothing.
                if (view.getId() == R.id.imageViewLeft) {
                    fragment.openUserInfo(user.getFrom_avatar(), user.getFrom_userid());
                } else if (view.getId() == R.id.imageViewRight) {
                    fragment.openUserInfo(user.getAvatar(), user.getUserid());
                } else if (view.getId() == R.id.firstName) {
                    fragment.openUserInfo(user.getFrom_avatar(), user.getFrom_userid());
                } else if (view.getId() == R.id.secondName) {
                    fragment.openUserInfo(user.getAvatar(), user.getUserid());
                }
            }
        }
