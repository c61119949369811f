/*
 * ItemViewBinder for a multitype RecyclerView adapter: it inflates item_daily_sign per cell and
 * fills it in. The day label comes from the holder's adapter position, not from the item. The
 * item's days value only picks the icon.
 */
package com.obdario.common.view.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ms.rensavio.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One day of the daily sign-in grid: "第N天" and the reward icon; a day item with days == 1 is
 * the wide (bonus) cell.
 */
public class DailySignBinder extends ItemViewBinder<DailySignBinder.DailySignItem, DailySignBinder.ViewHolder> {

    /** A cell of the sign-in grid. */
    public static class DailySignItem {
        /**
         * 1 selects the bonus icon and any other value the coin icon. The no-argument constructor
         * gives 0.
         */
        private final int days;

        public DailySignItem() {
            this(0);
        }

        public DailySignItem(int days) {
            this.days = days;
        }

        public int getDays() {
            return days;
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the view itself; parent only supplies
        // the layout params.
        return new ViewHolder(inflater.inflate(R.layout.item_daily_sign, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull DailySignItem item) {
        int position = getPosition(holder);
        // Positions start at 0, so the first cell reads 第1天. The label follows the cell's place in
        // the list.
        holder.dayText.setText("第" + (position + 1) + "天");
        holder.iconView.setImageResource(item.getDays() == 1 ? R.drawable.daily_sign_bonus : R.drawable.daily_sign_coin);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView dayText;
        final ImageView iconView;

        ViewHolder(View itemView) {
            super(itemView);
            // Both ids are looked up once per holder, and onBind reuses the references.
            dayText = (TextView) itemView.findViewById(R.id.tv_day);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
        }
    }
}
