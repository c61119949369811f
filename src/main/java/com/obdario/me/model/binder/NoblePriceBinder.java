/*
 * Binds one recharge price option: title and price text, an optional promotion image loaded from a
 * URL, and colours and backgrounds chosen by list position. The first two positions share one
 * style and every later position uses a second style. Each row's container carries its bean as a
 * view tag, and one shared click listener reads that tag and forwards the bean to the
 * OnNoblePriceListener set by the host, if any.
 */
package com.obdario.me.model.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.text.CommonUtils;

import com.obdario.broadcast.DisplayOptions;
import com.obdario.me.model.bean.NoblePriceBean;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import me.drakeet.multitype.ItemViewBinder;

/**
 * @Description:充值的价格
 */
public class NoblePriceBinder extends ItemViewBinder<NoblePriceBean, NoblePriceBinder.ViewHolder> {
    /**
     * Updated on every bind and used only to resolve colour resources.
     */
    private Context mContext;
    private OnNoblePriceListener onNoblePriceListener;
    /**
     * One listener serves all rows; the bean comes from the clicked view's tag rather than a
     * captured variable, so a recycled row reports the bean it was last bound to.
     */
    private View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_price:
                    NoblePriceBean item = (NoblePriceBean) view.getTag();
                    // A click with no tag set or no listener registered does nothing.
                    if (item != null) {
                        if (onNoblePriceListener != null) {
                            onNoblePriceListener.Onlistener(item);
                        }
                    }
                    break;
            }
        }
    };

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_price;
        TextView tv_title;
        TextView tv_price;
        ImageView iv_selected;

        ViewHolder(View itemView) {
            super(itemView);
            ll_price= (LinearLayout) itemView.findViewById(R.id.ll_price);
            tv_title= itemView.findViewById(R.id.tv_title);
            tv_price= itemView.findViewById(R.id.tv_price);
            iv_selected= itemView.findViewById(R.id.iv_selected);
        }
    }

    /**
     * Receives the tapped price bean.
     */
    public interface OnNoblePriceListener {
        void Onlistener(NoblePriceBean item);
    }

    public void setOnNoblePriceListener(OnNoblePriceListener onNoblePriceListener) {
        this.onNoblePriceListener = onNoblePriceListener;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull NoblePriceBean item) {
        // The layout position picks the styling below: 0 and 1 get the type1 look, 2 and above the
        // type2 look.
        int position = holder.getLayoutPosition();
        mContext = holder.itemView.getContext();
        holder.tv_title.setText(item.getDesc_money());
        holder.tv_price.setText(item.getPrice_text());
        // is_promotion holds an image URL; hiding the view when it is empty stops a recycled row
        // from keeping an earlier promotion image.
        if (!TextUtils.isEmpty(item.getIs_promotion())) { // 判断图片是否不为空，空不显示
            holder.iv_selected.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(item.getIs_promotion(), holder.iv_selected, DisplayOptions.rgb565Options); // 图片显示
        } else {
            holder.iv_selected.setVisibility(View.GONE);
        }
        holder.ll_price.setOnClickListener(mOnClick);
        // mOnClick reads this tag at click time, so it must be refreshed on every bind.
        holder.ll_price.setTag(item);
        // Fake bold is set on the paint, which thickens the text without needing a bold typeface.
        holder.tv_title.getPaint().setFakeBoldText(true);
        // Positions 0 and 1 receive identical resources; only the order of the calls differs.
        if (position == 0) {
            holder.tv_price.setBackgroundResource(R.drawable.shape_nobility_type1);
            CommonUtils.setTextColorRes(mContext, R.color.common_yellow4, holder.tv_price);
            CommonUtils.setTextColorRes(mContext, R.color.common_yellow1, holder.tv_title);
            holder.ll_price.setBackgroundResource(R.drawable.nobility_credit_1_bg);
        } else if (position == 1) {
            holder.tv_price.setBackgroundResource(R.drawable.shape_nobility_type1);
            CommonUtils.setTextColorRes(mContext, R.color.common_yellow4, holder.tv_price);
            holder.ll_price.setBackgroundResource(R.drawable.nobility_credit_1_bg);
            CommonUtils.setTextColorRes(mContext, R.color.common_yellow1, holder.tv_title);
        } else {
            holder.tv_price.setBackgroundResource(R.drawable.shape_nobility_type2);
            CommonUtils.setTextColorRes(mContext, R.color.common_yellow5, holder.tv_price);
            holder.ll_price.setBackgroundResource(R.drawable.nobility_credit_2_bg);
            CommonUtils.setTextColorRes(mContext, R.color.common_yellow3, holder.tv_title);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_noble_price,parent, false);
        return new ViewHolder(view);
    }
}
