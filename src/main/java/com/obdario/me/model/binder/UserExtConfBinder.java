/*
 * Shows each ConfItemData as a tappable label whose text comes from getValue and whose colours
 * depend on whether it is selected and on its type. The binder itself is the click listener for
 * every row. Binding stores the item as the row's plain tag, and onClick reads that tag back and
 * hands the item to the onItemClickListener inherited from ItemClickBinder. The type field is only
 * held here for callers through its getter and setter.
 */
package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.text.common.util.CommonUtils;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.view.ItemClickBinder;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.UserExtConfBean;
import com.ms.rensavio.R;

import java.util.List;

public class UserExtConfBinder extends ItemClickBinder<UserExtConfBean.UserExtConfData.ConfData.ConfItemData, UserExtConfBinder.ViewHolder> implements View.OnClickListener{

    private static final String TAG = "UserExtConfBinder";

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Only clicks on rel_user_ext_conf are handled, and the item comes from the tag set during
     * binding, so a row clicked before it was bound would pass null; nothing happens when no
     * listener is set.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rel_user_ext_conf){
            UserExtConfBean.UserExtConfData.ConfData.ConfItemData item = (UserExtConfBean.UserExtConfData.ConfData.ConfItemData) view.getTag();
            if (onItemClickListener != null)
                onItemClickListener.OnItemClick(view,item);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_user_ext_conf,viewGroup,false);
        return new ViewHolder(view);
    }

    /**
     * The payload overload delegates to the parent and then only logs how many payloads arrived.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull UserExtConfBean.UserExtConfData.ConfData.ConfItemData confItemData, @NonNull List<Object> payloads) {
        super.onBindViewHolder(viewHolder, confItemData, payloads);
        Logger.debugWithTag(TAG,CommonUtils.newBuilderOne("payloads==").append(payloads.size()).toString());
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull UserExtConfBean.UserExtConfData.ConfData.ConfItemData confItemData) {
        viewHolder.tv_value.setText(confItemData.getValue());
        // Only getIsSelected() == 1 counts as selected; any other value gets the grey text and the
        // pale unselected background.
        if (1 == confItemData.getIsSelected()){
            // These defaults are kept for any type outside 1 to 6, so type 0 or 7 draws with the
            // bd9335 text color and the f8f0ca background.
            int color = R.color.common_c_bd9335;
            int res = R.drawable.shape_label_bg_f8f0ca;
            switch (confItemData.getType()){
                case 1:
                    color = R.color.common_c_7baa8f;
                    res = R.drawable.shape_label_bg_d9f3db;
                    break;
                case 2:
                    color = R.color.common_c_80a1de;
                    res = R.drawable.shape_label_bg_e0f1ff;
                    break;
                case 3:
                    color = R.color.common_c_eb8e8e;
                    res = R.drawable.shape_label_bg_fde7ec;
                    break;
                case 4:
                    color = R.color.common_c_9074cc;
                    res = R.drawable.shape_label_bg_ded6ff;
                    break;
                case 5:
                    color = R.color.common_c_e6954f;
                    res = R.drawable.shape_label_bg_ffefdb;
                    break;
                case 6:
                    color = R.color.common_c_43b0d3;
                    res = R.drawable.shape_label_bg_d9f3f7;
                    break;
            }
            // The color id is resolved through the application's Resources, not the row's context.
            viewHolder.tv_value.setTextColor(ApplicationBase.instance.getResources().getColor(color));
            viewHolder.tv_value.setBackgroundResource(res);
        } else {
            viewHolder.tv_value.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.common_c_7e7d80));
            viewHolder.tv_value.setBackgroundResource(R.drawable.shape_label_bg_f7f5fa);
        }
        // The listener and tags are set again on every bind so that a recycled row reports the
        // item it shows now, not the one it showed before.
        viewHolder.rel_user_ext_conf.setOnClickListener(this);
        viewHolder.rel_user_ext_conf.setTag(confItemData);
        // A second, keyed tag stores the holder itself, apart from the plain tag that onClick
        // reads.
        viewHolder.rel_user_ext_conf.setTag(R.id.rel_user_ext_conf,viewHolder);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public RelativeLayout rel_user_ext_conf;

        public TextView tv_value;

        ViewHolder(View view) {
            super(view);
            rel_user_ext_conf = (RelativeLayout) view.findViewById(R.id.rel_user_ext_conf);
            tv_value = (TextView) view.findViewById(R.id.tv_value);
        }
    }
}
