/*
 * Renders one recommended family entry in a RecyclerView list. onCreateViewHolder inflates
 * common_family_recommend_binder, and onBindViewHolder puts the entry's name in tv_name and loads
 * its logo into iv_icon through the shared image loader. The base class is ItemClickBinder rather
 * than the plain MultiType binder.
 */
package com.rensavio.obdario.commonlibrary.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import base.common.lang.util.CollectionUtils;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;
import com.rensavio.obdario.commonlibrary.view.ItemClickBinder;

public class CommonFamilyRecommendBinder extends ItemClickBinder<CommonFamilyRecommendBean.CommonFamilyRecommendDataBean, CommonFamilyRecommendBinder.ViewHolder> implements View.OnClickListener {

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;

        /**
         * Finds the icon and name views once per holder, so rebinding a recycled row only updates
         * their content.
         */
        ViewHolder(View view) {
            super(view);
            this.iconView = (ImageView) view.findViewById(R.id.iv_icon);
            this.nameView = (TextView) view.findViewById(R.id.tv_name);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull CommonFamilyRecommendBean.CommonFamilyRecommendDataBean commonFamilyRecommendDataBean) {
        viewHolder.nameView.setText(CollectionUtils.toSafeString(commonFamilyRecommendDataBean.getName()));
        // Loads the logo string into the recycled ImageView, using the view's own context and the
        // loader's default placeholder.
        RensaVioImageLoader.getInstance().display(viewHolder.iconView.getContext(), CollectionUtils.toSafeString(commonFamilyRecommendDataBean.getLogo()), viewHolder.iconView, RensaVioImageLoader.defaultPlaceholder);
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View inflate = layoutInflater.inflate(R.layout.common_family_recommend_binder, viewGroup, false);
        return new ViewHolder(inflate);
    }
}
