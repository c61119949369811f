/*
 * Binds one noble right per row: its image URL, name and HTML description fill an icon, a title
 * and a description view, which are found once per holder.
 */
package com.obdario.more.adapter.binder;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.utils.StringUtils;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.obdario.R;
import com.obdario.more.entity.NobleRight;

public class BuyNobleSuccBinder extends ItemBinder<NobleRight, BuyNobleSuccBinder.ViewHolder> {

    @Override
    protected void onBindViewHolder(ViewHolder holder, NobleRight nobleRight) {
        // The Object cast picks the loadImage overload that takes an Object source; a null URL is
        // passed as an empty string.
        ImageLoader2.getInstance().loadImage(holder.itemView.getContext(), (Object) StringUtils.emptyIfNull(nobleRight.getImg_url()), holder.icon);
        holder.title.setText(StringUtils.emptyIfNull(nobleRight.getName()));
        // The description is parsed as HTML, so tags in it show as styling rather than as literal
        // text.
        holder.desc.setText(Html.fromHtml(StringUtils.emptyIfNull(nobleRight.getDescription())));
    }

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.binder_buy_noble_succ, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The fields are private, yet onBindViewHolder can read them because the holder is nested in
     * the binder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView title;
        private TextView desc;

        ViewHolder(View itemView) {
            super(itemView);
            // The icon and description ids come from the com.rensavio.im R class and the title from
            // the app's own R class. All three must exist in binder_buy_noble_succ.
            icon = itemView.findViewById(com.rensavio.im.R.id.iv_icon);
            title = itemView.findViewById(R.id.tv_title);
            desc = itemView.findViewById(com.rensavio.im.R.id.tv_desc);
        }
    }
}
