/*
 * Toggles one label in LabelActivity when it is tapped. An unselected item is selected and
 * highlighted unless getItemDatas() already holds max_select_count values. A selected item goes
 * back to grey and its value is removed. Afterwards the activity's showNextGift is called.
 */
package com.obdario.me.view.activity;

import android.view.View;

import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.view.ItemClickBinder;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.me.model.binder.UserExtConfBinder;
import com.ms.rensavio.R;

class LabelItemClickListener implements ItemClickBinder.OnItemClickListener<UserExtConfBean.UserExtConfData.ConfData.ConfItemData>{

    final LabelActivity activity;

    LabelItemClickListener(LabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnItemClick(View view, UserExtConfBean.UserExtConfData.ConfData.ConfItemData data) {
        UserExtConfBinder.ViewHolder tag = (UserExtConfBinder.ViewHolder) view.getTag(R.id.rel_user_ext_conf);
        int isSelected = data.getIsSelected();
        if (isSelected == 0) {
            // Example: with a limit of 5 and five values stored, the tap only shows a bottom toast
            // and returns, so showNextGift is not called.
            if (data.getItemDatas().size() >= data.getMax_select_count()) {
                ToastUtils.showBottom(new StringBuilder("标签最多选择").append(data.getMax_select_count()).append("项").toString());
                return;
            } else {
                data.setIsSelected(1);
            }
            // Unlike the hobby labels, every selected label here gets the same color and
            // background whatever its type.
            int color = R.color.common_c_bd9335;
            int resid = R.drawable.shape_label_bg_f8f0ca;
            tag.tv_value.setTextColor(ApplicationBase.instance.getResources().getColor(color));
            tag.tv_value.setBackgroundResource(resid);
            data.getItemDatas().add(data.getValue());
        } else {
            tag.tv_value.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.common_c_7e7d80));
            data.setIsSelected(0);
            tag.tv_value.setBackgroundResource(R.drawable.shape_label_bg_f7f5fa);
            data.getItemDatas().remove(data.getValue());
        }
        activity.showNextGift();
    }
}
