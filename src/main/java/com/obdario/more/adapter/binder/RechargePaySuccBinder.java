package com.obdario.more.adapter.binder;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.utils.StringUtils;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.obdario.R;
import com.obdario.common.entity.DescListBean;

/**
 * Shows one line of the recharge success page per row: the title, and the description parsed as
 * HTML.
 */
public class RechargePaySuccBinder extends ItemBinder<DescListBean, RechargePaySuccBinder.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull DescListBean descListBean) {
        // Null fields are bound as empty strings, so every bind overwrites a recycled row.
        holder.title.setText(StringUtils.emptyIfNull(descListBean.getTitle()));
        holder.desc.setText(Html.fromHtml(StringUtils.emptyIfNull(descListBean.getDesc())));
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.binder_recharge_pay_succ, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView desc;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            desc = itemView.findViewById(R.id.tv_desc);
        }
    }
}
