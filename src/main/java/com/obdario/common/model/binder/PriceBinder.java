/*
 * Binds each RechargeDataBean to a price row showing title, price and description, and keeps a row
 * highlighted. The chosen index is stored in AppPrefs under "recharge_position". Until a choice is
 * saved, every item whose default flag is 1 is shown as selected. Tapping a row saves its position
 * and refreshes the adapter so all rows rebind, and binding a selected row hands its item to the
 * listener.
 */
package com.obdario.common.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.model.bean.RechargeBean;
import com.ms.rensavio.R;

import me.drakeet.multitype.ItemViewBinder;

public class PriceBinder extends ItemViewBinder<RechargeBean.RechargeDataBean, PriceBinder.ViewHolder> {

    private OnPriceSelectListener listener;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RechargeBean.RechargeDataBean item) {
        int position = holder.getLayoutPosition();
        holder.itemView.getContext();
        holder.titleText.setText(item.getTitle());
        holder.priceText.setText(item.getPrice_text());
        holder.adText.setText(item.getDescription());
        // -1 means nothing has been saved, so the selection follows the server's flag instead of a
        // position. For example, items with flags 0, 1, 0 select the second row.
        int lastPosition = AppPrefs.getInt("recharge_position", -1);
        if (lastPosition == -1) {
            if (1 == item.getDefault_()) {
                setSelected(holder, item);
            } else {
                setUnselected(holder);
            }
        } else {
            // Once a choice is saved, it applies by position, so on later loads it selects
            // whatever item occupies that slot.
            if (position == lastPosition) {
                setSelected(holder, item);
            } else {
                setUnselected(holder);
            }
        }
        // The listener is shared by all rows, and the tag set next tells it which position was
        // tapped.
        holder.root.setOnClickListener(clickListener);
        holder.root.setTag(position);
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rel_price_root:
                    AppPrefs.putInt("recharge_position", (int) v.getTag());
                    // Rebinding every row is what turns the previously selected row back to
                    // unselected.
                    getAdapter().notifyDataSetChanged();
                    break;

                default:
                    break;
            }
        }
    };

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_price, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * 设置选中状态的样式
     *
     * @param holder
     * @param item
     */
    private void setSelected(@NonNull ViewHolder holder, RechargeBean.RechargeDataBean item) {
        holder.selectedIcon.setVisibility(View.VISIBLE);
        holder.root.setBackgroundResource(R.drawable.shape_price_selected);
        if (listener != null && item != null) {
            listener.onPriceSelected(item);
        }
    }

    /**
     * 设置未选中状态的样式
     */
    private void setUnselected(@NonNull ViewHolder holder) {
        holder.selectedIcon.setVisibility(View.GONE);
        holder.root.setBackgroundResource(R.drawable.shape_price_unselected);
    }

    /**
     * Holds the row's views, each looked up once when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        TextView titleText;
        TextView priceText;
        TextView adText;
        ImageView selectedIcon;

        ViewHolder(View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.rel_price_root);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            adText = (TextView) itemView.findViewById(R.id.tv_ad);
            selectedIcon = (ImageView) itemView.findViewById(R.id.iv_selected);
        }
    }

    public interface OnPriceSelectListener {
        void onPriceSelected(RechargeBean.RechargeDataBean item);
    }

    public void setListener(OnPriceSelectListener listener) {
        this.listener = listener;
    }
}
