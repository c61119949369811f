/*
 * Gift wall binder: each MyGift becomes one row showing image, name and price. The click listener
 * inherited from ItemBinder receives the tapped gift.
 */
package com.obdario.nearby.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.common.util.StringUtils;
import com.obdario.nearby.entity.MyGift;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.ms.rensavio.R;

/**
 * One gift of the gift wall: its picture, name and price. A tap goes to the click listener with
 * the gift.
 */
public class GiftBinder extends ItemBinder<MyGift, GiftBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated with attachToRoot false, since the RecyclerView attaches the row itself.
        return new ViewHolder(inflater.inflate(R.layout.item_gift_wall_gift, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final MyGift item) {
        // Null fields become empty strings before display, so no text or URL is null.
        ImageLoader.getInstance().displayImage(StringUtils.emptyIfNull(item.getImage()), holder.giftImage, DisplayOptions.defaultImageOptions);
        holder.giftName.setText(StringUtils.emptyIfNull(item.getName()));
        holder.giftPrice.setText(StringUtils.emptyIfNull(item.getPrice()));
        // A new listener is set on every bind, so a recycled row reports the gift it now shows,
        // not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered listener the tap does nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, item);
                }
            }
        });
    }

    /**
     * Looks up the three views once per row, so binding does not search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView giftImage;
        TextView giftName;
        TextView giftPrice;

        ViewHolder(View itemView) {
            super(itemView);
            giftImage = itemView.findViewById(R.id.iv_gift);
            giftName = itemView.findViewById(R.id.tv_gift_name);
            giftPrice = itemView.findViewById(R.id.tv_gift_price);
        }
    }
}
