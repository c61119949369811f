/*
 * Binds one ranked pair of users per row: the sender's nickname and avatar go on the left, the
 * receiver's on the right, with a description, a rank number and a background chosen by position.
 * Taps on both avatars and both names are registered as child clicks, so the hosting screen
 * handles them through the adapter's child click listener rather than here.
 */
package com.obdario.ranking.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoaderManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.data.parser.JsonParser;
import com.obdario.ranking.entity.RankingUser;
import com.ms.rensavio.R;

import java.util.List;

public class RankLoveUserListAdapter extends BaseQuickAdapter<RankingUser, BaseViewHolder> {

    public RankLoveUserListAdapter(int layoutResId, @Nullable List<RankingUser> data) {
        super(layoutResId, data);
        new JsonParser().parse();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RankingUser item) {
        int position = helper.getAdapterPosition();

        RelativeLayout item_layout = helper.getView(R.id.rootView);
        // Position 1 alone gets the rounded-top background, and the else branch resets recycled
        // rows.
        if (position == 1) {
            item_layout.setBackgroundResource(R.drawable.rank_shape_corners_top_15);
        } else {
            item_layout.setBackgroundResource(R.drawable.rank_shape_corners_normal);
        }
        TextView name1 = helper.getView(R.id.firstName);
        TextView name2 = helper.getView(R.id.secondName);
        TextView desc = helper.getView(R.id.desc);
        name1.setText(item.getFrom_nickname());
        name2.setText(item.getNickname());
        desc.setText(item.getDescription());
        // The rank text is position plus three: position 0 shows 3 and position 2 shows 5.
        helper.setText(R.id.textNumber, String.valueOf(position + 3));
        ImageView imageIcon1 = helper.getView(R.id.imageViewLeft);
        ImageView imageIcon2 = helper.getView(R.id.imageViewRight);
        // The receiver's avatar loads into the right view and the sender's into the left, matching
        // the name order above.
        ImageLoaderManager.getInstance().display(item.getAvatar(), imageIcon2);
        ImageLoaderManager.getInstance().display(item.getFrom_avatar(), imageIcon1);

        helper.addOnClickListener(R.id.imageViewLeft);
        helper.addOnClickListener(R.id.imageViewRight);
        helper.addOnClickListener(R.id.firstName);
        helper.addOnClickListener(R.id.secondName);
    }
}
