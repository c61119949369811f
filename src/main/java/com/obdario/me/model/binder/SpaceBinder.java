/*
 * Binds each SpaceBean in a MultiType list to one spacer view, giving it the bean's height and
 * left and right margins, and painting a background resource when the bean supplies one.
 */
package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.me.model.bean.SpaceBean;
import com.ms.rensavio.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 间距 binder
 */
public class SpaceBinder extends ItemViewBinder<SpaceBean,SpaceBinder.ViewHolder> {
    private static final String TAG = "SpaceBinder";

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_space,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull SpaceBean spaceBean) {
        viewHolder.itemView.getContext();
        // The cast assumes view_space sits inside a RelativeLayout in item_space, so its layout
        // params are RelativeLayout.LayoutParams; any other parent would throw a
        // ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.view_space.getLayoutParams();
        layoutParams.height = spaceBean.getHeight();
        layoutParams.leftMargin = spaceBean.getMarginLeft();
        layoutParams.rightMargin = spaceBean.getMarginRight();
        viewHolder.view_space.setLayoutParams(layoutParams);
        // getBgColor is used as a drawable or color resource id, and only positive values are
        // applied; with 0 the view keeps whatever background it already has.
        if (spaceBean.getBgColor() > 0){
            viewHolder.view_space.setBackgroundResource(spaceBean.getBgColor());
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View view_space;

        ViewHolder(View view) {
            super(view);
            view_space = view.findViewById(R.id.view_space);
        }
    }
}
