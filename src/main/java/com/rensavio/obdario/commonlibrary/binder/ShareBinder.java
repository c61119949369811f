/*
 * Binds a ShareItem row in a MultiType list to the item_share layout; the class is marked
 * deprecated. ShareItem carries no data. Each bind only calls the protected bindShareItem hook,
 * whose body here is empty, so a subclass that overrides the hook decides what the row shows.
 */
package com.rensavio.obdario.commonlibrary.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.R;

import me.drakeet.multitype.ItemViewBinder;

@Deprecated
public class ShareBinder extends ItemViewBinder<ShareBinder.ShareItem, ShareBinder.ViewHolder> implements View.OnClickListener {

    public static class ShareItem {
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View view) {
            super(view);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_share);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_share);
            TextView textView = (TextView) view.findViewById(R.id.tv_share_name);
            TextView textView2 = (TextView) view.findViewById(R.id.tv_share_num);
        }
    }

    public ShareBinder() {
    }

    /**
     * Runs on every bind with no arguments, so an override gets neither the holder nor the item.
     */
    protected void bindShareItem() {
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull ShareItem shareItem) {
        bindShareItem();
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(R.layout.item_share, viewGroup, false);
        return new ViewHolder(inflate);
    }
}
