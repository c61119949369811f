package com.obdario.view.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ms.rensavio.R;
import com.obdario.view.model.bean.LuckyDrawPrizeBean;
import com.rensavio.android.sdk.image.ImageLoader;

import java.util.List;

/**
 * The prize records: the winner's avatar and name, the prize title and the time. A tap on the
 * avatar goes to the avatar listener with the winner's id and avatar; the title is a child view
 * whose taps go to the item child click listener.
 */
public class LuckyDrawPrizeAdapter extends BaseQuickAdapter<LuckyDrawPrizeBean.ListData, BaseViewHolder> {

    public interface OnAvatarClickListener {
        void onAvatarClick(String userid, String image_url);
    }

    private OnAvatarClickListener onAvatarClickListener;

    public LuckyDrawPrizeAdapter(List<LuckyDrawPrizeBean.ListData> data) {
        super(R.layout.item_lucky_draw_prize, data);
    }

    public void setOnAvatarClickListener(OnAvatarClickListener listener) {
        this.onAvatarClickListener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final LuckyDrawPrizeBean.ListData item) {
        ImageView avatar = helper.getView(R.id.iv_prize_avatar);
        ImageLoader.getInstance().displayImage(mContext, (Object) item.getImage_url(), avatar, R.drawable.ms_common_def_header_square);
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAvatarClickListener != null) {
                    onAvatarClickListener.onAvatarClick(item.getUserid(), item.getImage_url());
                }
            }
        });
        helper.setText(R.id.tv_prize_nickname, item.getNickname());
        helper.setText(R.id.tv_prize_title_right, item.getTitle());
        helper.setText(R.id.tv_prize_time, item.getTime());
        helper.addOnClickListener(R.id.tv_prize_title_right);
    }
}
