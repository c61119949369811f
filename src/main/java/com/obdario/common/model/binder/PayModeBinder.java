/*
 * Binds each payment-mode string in a MultiType list to a row and keeps one row highlighted. The
 * selected index is stored in AppPrefs under "paymode_position" so it outlives the screen, and
 * while nothing is saved the first row is selected. A click stores the row's position and
 * refreshes the whole adapter so every row rebinds. Binding the selected row is what reports its
 * mode to the listener.
 */
package com.obdario.common.model.binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.internal.AppPrefs;
import com.ms.rensavio.R;

import me.drakeet.multitype.ItemViewBinder;

public class PayModeBinder extends ItemViewBinder<String, PayModeBinder.ViewHolder> {

    private PayModeBinder.OnPayModeSelectListener listener;

    @Override
    protected void onBindViewHolder(@NonNull PayModeBinder.ViewHolder holder, @NonNull String item) {
        // The saved value is compared with the layout position, so it names a slot in the list,
        // not a mode, and a reordered list selects whatever mode now sits in that slot.
        int position = holder.getLayoutPosition();
        holder.itemView.getContext();
        int lastPosition = AppPrefs.getInt("paymode_position", -1);
        // -1 means no choice has been saved yet. For example, modes [wxpay, alipay] show wxpay
        // selected the first time they appear.
        if (lastPosition == -1) {
            if (position == 0) {
                setSelected(holder, item);
            } else {
                setUnselected(holder);
            }
        } else {
            if (position == lastPosition) {
                setSelected(holder, item);
            } else {
                setUnselected(holder);
            }
        }
        // Only these two strings get a label, and any other mode string leaves the text view
        // unchanged.
        if ("wxpay".equals(item)) {
            holder.payModeText.setText("微信支付");
        } else if ("alipay".equals(item)) {
            holder.payModeText.setText("支付宝支付");
        }
        // The position is kept in the tag so the single shared click listener can tell which row
        // was tapped.
        holder.root.setTag(position);
        holder.root.setOnClickListener(clickListener);
    }


    /**
     * All rows share one listener instance, and the id check makes only the root layout change the
     * selection.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rel_pay_mode_root:
                    AppPrefs.putInt("paymode_position", (int) v.getTag());
                    // A full refresh is needed because the row that was selected before must also
                    // be redrawn as unselected.
                    getAdapter().notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    @NonNull
    @Override
    protected PayModeBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_pay_mode, parent, false);
        PayModeBinder.ViewHolder holder = new PayModeBinder.ViewHolder(view);
        return holder;
    }

    /**
     * 设置选中状态的样式
     *
     * @param holder
     * @param item
     */
    private void setSelected(@NonNull PayModeBinder.ViewHolder holder, String item) {
        holder.selectedIcon.setVisibility(View.VISIBLE);
        holder.root.setBackgroundResource(R.drawable.shape_price_selected);
        if (listener != null && !TextUtils.isEmpty(item)) {
            listener.onPaySelected(item);
        }
    }

    /**
     * 设置未选中状态的样式
     */
    private void setUnselected(@NonNull PayModeBinder.ViewHolder holder) {
        holder.selectedIcon.setVisibility(View.GONE);
        holder.root.setBackgroundResource(R.drawable.shape_price_unselected);
    }

    /**
     * Looks up the three views once per inflated row so that binding does no findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        TextView payModeText;
        ImageView selectedIcon;

        ViewHolder(View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.rel_pay_mode_root);
            payModeText = (TextView) itemView.findViewById(R.id.tv_pay_mode);
            selectedIcon = (ImageView) itemView.findViewById(R.id.iv_selected);
        }
    }

    public interface OnPayModeSelectListener {
        void onPaySelected(String item);
    }

    public void setListener(OnPayModeSelectListener listener) {
        this.listener = listener;
    }
}
