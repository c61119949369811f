/*
 * Binds one ranked family per list row: it fills the rank number, name, introduction and prestige
 * text, loads the logo and level icon through ImageLoaderManager, and picks the row background
 * from the adapter position.
 */
package com.obdario.ranking.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoaderManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.data.parser.JsonParser;
import com.obdario.ranking.entity.RankFamilyUser;
import com.ms.rensavio.R;

import java.util.List;

public class RankFamilyUserListAdapter extends BaseQuickAdapter<RankFamilyUser, BaseViewHolder> {

    public RankFamilyUserListAdapter(int layoutResId, @Nullable List<RankFamilyUser> data) {
        super(layoutResId, data);
        new JsonParser().parse();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RankFamilyUser item) {
        int pos = helper.getAdapterPosition();
        // The displayed number is the adapter position plus three, so position 0 shows 3 and
        // position 1 shows 4.
        helper.setText(R.id.textNumber, String.valueOf(pos + 3));
        helper.setText(R.id.textViewName, item.getName());
        helper.setText(R.id.textViewDesc, item.getIntroduce());
        helper.setText(R.id.textViewPoint, "威望值：" + item.getPrestige());
        ImageView headerImg = helper.getView(R.id.imageView);
        ImageView medalImg = helper.getView(R.id.medal_img);
        ImageLoaderManager.getInstance().display(item.getLogo(), headerImg);
        ImageLoaderManager.getInstance().display(item.getLevel_icon(), medalImg);
        RelativeLayout imageViewLayout = helper.getView(R.id.rootView);
        // Only position 1 gets the rounded-top background, and the else branch resets every other
        // row, because a recycled view keeps whatever background it had before.
        if (pos == 1) {
            imageViewLayout.setBackgroundResource(R.drawable.rank_shape_corners_top_15);
        } else {
            imageViewLayout.setBackgroundResource(R.drawable.rank_shape_corners_normal);
        }
    }
}
