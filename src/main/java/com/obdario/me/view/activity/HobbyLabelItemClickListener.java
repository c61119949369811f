/*
 * Toggles one hobby label in HobbyLabelActivity when it is tapped. Tapping an unselected item
 * selects it, unless getItemDatas() already holds max_select_count values; the item is then styled
 * by its type and its value is added to that list. Tapping a selected item restores the grey
 * styling and removes its value. In both cases the activity then refreshes its title count.
 */
package com.obdario.me.view.activity;

import android.view.View;

import com.rensavio.obdario.commonlibrary.view.ItemClickBinder;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.me.model.binder.UserExtConfBinder;
import com.ms.rensavio.R;

class HobbyLabelItemClickListener implements ItemClickBinder.OnItemClickListener<UserExtConfBean.UserExtConfData.ConfData.ConfItemData> {

    final HobbyLabelActivity activity;

    HobbyLabelItemClickListener(HobbyLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnItemClick(View view, UserExtConfBean.UserExtConfData.ConfData.ConfItemData data) {
        if (data != null) {
            // The view holder comes from the tag stored under R.id.rel_user_ext_conf, so the bound
            // item view must carry that tag for the styling below.
            UserExtConfBinder.ViewHolder tag = (UserExtConfBinder.ViewHolder) view.getTag(R.id.rel_user_ext_conf);
            int isSelected = data.getIsSelected();
            if (isSelected == 0) {
                // Example: with max_select_count 3 and three values already in the list, a fourth
                // tap only shows a toast and returns, and the item stays unselected.
                if (data.getItemDatas().size() >= data.getMax_select_count()) {
                    ToastUtil.show(new StringBuilder("每个分类最多选择").append(data.getMax_select_count()).append("项").toString());
                    return;
                } else {
                    data.setIsSelected(1);
                }
                int type = data.getType();
                int color = R.color.common_c_bd9335;
                int resid = R.drawable.shape_label_bg_f8f0ca;
                // Types 1 to 6 each get their own text color and background pair; any other type
                // keeps the default pair set just above.
                switch (type) {
                    case 1:
                        color = R.color.common_c_7baa8f;
                        resid = R.drawable.shape_label_bg_d9f3db;
                        break;
                    case 2:
                        color = R.color.common_c_80a1de;
                        resid = R.drawable.shape_label_bg_e0f1ff;
                        break;
                    case 3:
                        color = R.color.common_c_eb8e8e;
                        resid = R.drawable.shape_label_bg_fde7ec;
                        break;
                    case 4:
                        color = R.color.common_c_9074cc;
                        resid = R.drawable.shape_label_bg_ded6ff;
                        break;
                    case 5:
                        color = R.color.common_c_e6954f;
                        resid = R.drawable.shape_label_bg_ffefdb;
                        break;
                    case 6:
                        color = R.color.common_c_43b0d3;
                        resid = R.drawable.shape_label_bg_d9f3f7;
                        break;
                }
                tag.tv_value.setTextColor(ApplicationBase.instance.getResources().getColor(color));
                tag.tv_value.setBackgroundResource(resid);
                data.getItemDatas().add(data.getValue());
            } else {
                tag.tv_value.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.common_c_7e7d80));
                data.setIsSelected(0);
                tag.tv_value.setBackgroundResource(R.drawable.shape_label_bg_f7f5fa);
                data.getItemDatas().remove(data.getValue());
            }
            // Runs after both branches so the title count matches the new selection; it is skipped
            // only when the limit toast returns early.
            activity.updateTitleCount(data);
        }
    }
}
