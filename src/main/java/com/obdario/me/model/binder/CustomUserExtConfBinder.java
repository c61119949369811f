/*
 * Binds clickable rows that open the custom-label editor. Each bind stores the row's bean as the
 * tag of its layout and registers the binder itself as the shared click listener. On a click, the
 * binder checks the maintenance switch and then the selection limit. If both allow it, it starts
 * CustomLabelActivity for a result from a LabelActivity context.
 */
package com.obdario.me.model.binder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.text.CommonUtils;

import com.rensavio.android.sdk.toast.ToastUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.CustomUserExtConf;
import com.obdario.me.view.activity.CustomLabelActivity;
import com.obdario.me.view.activity.LabelActivity;
import com.ms.rensavio.R;

import me.drakeet.multitype.ItemViewBinder;

public class CustomUserExtConfBinder extends ItemViewBinder<CustomUserExtConf, CustomUserExtConfBinder.ViewHolder> implements View.OnClickListener{
    private int type;
    private Context context;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull CustomUserExtConf customUserExtConf) {
        // Each bind overwrites context, and onClick uses whichever context was stored most
        // recently.
        context = holder.itemView.getContext();
        holder.rel_custom_user_ext_conf.setOnClickListener(this);
        // The tag carries the bean, so one listener instance serves every row.
        holder.rel_custom_user_ext_conf.setTag(customUserExtConf);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_custom_user_ext_conf, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout rel_custom_user_ext_conf;
        ImageView iv_next;
        ViewHolder(View itemView) {
            super(itemView);
            rel_custom_user_ext_conf = itemView.findViewById(R.id.rel_custom_user_ext_conf);
            iv_next = itemView.findViewById(R.id.iv_next);
        }
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rel_custom_user_ext_conf) {
            // A show_switch of "1" blocks the feature with a maintenance toast.
            if ("1".equals(ApplicationBase.getConfig().getShow_switch())) {
                ToastUtils.show("系统维护中，暂停使用该功能");
                return;
            }
            CustomUserExtConf data = (CustomUserExtConf) v.getTag();
            if (data != null) {
                // Clicks from any context other than LabelActivity do nothing.
                if (context != null && context instanceof LabelActivity) {
                    // Opens the editor only while the count is under the limit: with max 3, two
                    // selected items opens it, while three shows the "at most 3 labels" toast.
                    if (data.getItemDatas().size() < data.getMax_select_count()) {
                        Intent intent = new Intent(context, CustomLabelActivity.class);
                        // The custom label's type serves as the request code, so LabelActivity
                        // gets the result back under that code.
                        intent.putExtra("customLabel", data.getCustomLabel());
                        ((LabelActivity) context).startActivityForResult(intent, data.getCustomLabel().getType());
                    } else {
                        ToastUtils.show(CommonUtils.newBuilderOne("标签最多选择").append(data.getMax_select_count()).append("项").toString());
                    }
                }
            }
        }
    }
}
