/*
 * Binds a title row: it inflates item_baseinfo_title and sets the bean's name into the tv_name
 * text view.
 */
package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.me.model.bean.BaseInfoTitleBean;
import com.ms.rensavio.R;

import me.drakeet.multitype.ItemViewBinder;

public class BaseInfoTitleBinder extends ItemViewBinder<BaseInfoTitleBean, BaseInfoTitleBinder.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BaseInfoTitleBean baseInfoTitleBean) {
        holder.itemView.getContext();
        holder.tv_name.setText(baseInfoTitleBean.getName());
    }

    @NonNull
    @Override
    protected BaseInfoTitleBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_baseinfo_title, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Looks up the TextView once per inflated row, so each bind only sets its text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        ViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
