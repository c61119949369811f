/*
 * Binds the rows of a family settings list. Each row shows a name in a configurable color and can
 * add a checkbox, a next arrow and a divider. The review entry also gets a badge with the pending
 * join and quit counts. The binder is the click listener of every row and forwards the tagged bean
 * to the inherited onItemClickListener; checkbox changes update the bean and go to the same
 * listener. The nested bean drives each row's look, and its constructors fix which parts appear.
 */
package com.obdario.family.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.view.ItemClickBinder;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.ms.rensavio.R;

/**
 * 内容摘要：家族设置项绑定器
 */

public class FamilySettingBinder extends ItemClickBinder<FamilySettingBinder.FamilySettingBean, FamilySettingBinder.ViewHolder> implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(ViewHolder holder, final FamilySettingBean item) {
        holder.rootLayout.setTag(item);
        // nameColor holds a color resource id, not a color value, so it is resolved through the
        // item view's resources.
        holder.nameView.setTextColor(holder.itemView.getResources().getColor(item.getNameColor()));
        holder.nameView.setText(StringUtils.emptyIfNull(item.getName()));
        holder.dividerView.setVisibility(item.showDivider ? View.VISIBLE : View.GONE);
        if(item.showCheck){
            holder.checkBox.setVisibility(View.VISIBLE);
            // Clearing the listener first stops setChecked, on a recycled holder, from firing the
            // previous row's listener. That would write this state into the wrong bean and report
            // a click nobody made.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(item.checked);
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The bean keeps the new state so a later bind shows it; the CompoundButton is
                    // passed on as the clicked view.
                    item.setChecked(isChecked);
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(buttonView,item);
                    }
                }
            });
        }else{
            holder.checkBox.setVisibility(View.GONE);
        }
        holder.nextIcon.setVisibility(item.showNext ? View.VISIBLE : View.GONE);
        // The badge is hidden up front so recycled rows do not keep a count from another item.
        holder.newCountView.setVisibility(View.GONE);
        // The row is matched by its displayed name, the APPLY constant. Counts are read from
        // preferences under keys built from the user id, defaulting to 0, so
        // ApplicationBase.userLoginInfo must be set. For example, 2 pending joins and 1 pending
        // quit show a badge of 3, while a total of 0 leaves it hidden.
        if("申请审核".equals(item.getName())){
            int joinNum = AppPrefs.getInt(ApplicationBase.userLoginInfo.getUserid() + "_joinHandleFamilyNum",0);
            int quitNum = AppPrefs.getInt(ApplicationBase.userLoginInfo.getUserid() + "_quitHandleFamilyNum",0);
            int num = joinNum + quitNum;
            if(num > 0){
                holder.newCountView.setVisibility(View.VISIBLE);
                holder.newCountView.setText(String.valueOf(num));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_root:
                // The bean comes from the tag set in onBindViewHolder.
                FamilySettingBean item = (FamilySettingBean) v.getTag();
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, item);
                }
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_familysetting, parent, false);
        return new ViewHolder(root);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootLayout;
        TextView nameView;
        TextView newCountView;
        ImageView nextIcon;
        CheckBox checkBox;
        View dividerView;

        ViewHolder(View view) {
            super(view);
            rootLayout = (RelativeLayout) view.findViewById(R.id.rel_root);
            // All rows share the binder as their click listener.
            rootLayout.setOnClickListener(FamilySettingBinder.this);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            newCountView = (TextView) view.findViewById(R.id.tv_new_count);
            nextIcon = (ImageView) view.findViewById(R.id.iv_next);
            checkBox = (CheckBox) view.findViewById(R.id.checkBox);
            dividerView = view.findViewById(R.id.view_divider);
        }
    }

    public static class FamilySettingBean extends BaseBean {

        /**
         * Display names of the setting rows; APPLY is also the name that turns on the count badge.
         */
        public static final String FAMILY_NAME = "家族名称";
        public static final String FAMILY_MEDAL = "家族图章";
        public static final String FAMILY_ANNOUNCE = "家族宣言";
        public static final String FAMILY_APPLY_LIMIT = "家族加入条件";
        public static final String FAMILY_TOP = "置顶聊天";
        public static final String APPLY = "申请审核";
        public static final String FAMILY_DISMISS = "解散家族";
        public static final String FAMILY_QUIT = "退出家族";

        /**
         * Defaults are no arrow, no checkbox, the common_c_333333 color resource and a visible
         * divider.
         */
        private boolean showNext = false;
        private boolean showCheck = false;
        private int nameColor = R.color.common_c_333333;
        private String name;
        private boolean checked;
        /**
         * The binder reads this field directly, like showCheck and checked. It has no setter, so
         * it is fixed at construction.
         */
        private boolean showDivider = true;

        public FamilySettingBean(String name, boolean showNext, boolean showCheck) {
            this.name = name;
            this.showNext = showNext;
            this.showCheck = showCheck;
        }
        public FamilySettingBean(String name, boolean showNext, boolean showCheck, int nameColor) {
            this.name = name;
            this.showNext = showNext;
            this.showCheck = showCheck;
            this.nameColor = nameColor;
        }
        /**
         * Leaves the checkbox hidden and keeps the default color and divider.
         */
        public FamilySettingBean(String name, boolean showNext) {
            this.name = name;
            this.showNext = showNext;
        }

        /**
         * The only constructor that can hide the divider.
         */
        public FamilySettingBean(String name, boolean showNext, boolean showCheck, int nameColor, boolean showDivider) {
            this.name = name;
            this.showNext = showNext;
            this.showCheck = showCheck;
            this.nameColor = nameColor;
            this.showDivider = showDivider;
        }

        public String getName() {
            return name;
        }

        public int getNameColor() {
            return nameColor;
        }

        public boolean isChecked() {
            return checked;
        }

        public boolean isShowCheck() {
            return showCheck;
        }

        public boolean isShowNext() {
            return showNext;
        }

        /**
         * Called from the checkbox listener, so the value follows the user's latest toggle.
         */
        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNameColor(int nameColor) {
            this.nameColor = nameColor;
        }

        public void setShowCheck(boolean showCheck) {
            this.showCheck = showCheck;
        }

        public void setShowNext(boolean showNext) {
            this.showNext = showNext;
        }
    }
}
