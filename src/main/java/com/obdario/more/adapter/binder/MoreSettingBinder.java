/*
 * Binds a CommonSettingBean.ConfigData row with a name, an optional message and a checkbox.
 * Listeners set on the binder are passed to each ViewHolder when it is created and attached to its
 * checkbox there. One shared listener therefore serves every row and finds that row's data through
 * the checkbox tag set at bind time.
 */
package com.obdario.more.adapter.binder;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.utils.StringUtils;
import com.obdario.R;
import com.obdario.common.model.bean.CommonSettingBean;

import me.drakeet.multitype.ItemViewBinder;

public class MoreSettingBinder extends ItemViewBinder<CommonSettingBean.ConfigData, MoreSettingBinder.ViewHolder> {

    /**
     * These are read only in onCreateViewHolder, so they must be set before the list creates its
     * holders; a holder created earlier keeps the listeners of that moment.
     */
    CompoundButton.OnCheckedChangeListener checkedChangeListener;
    View.OnTouchListener touchListener;

    public void setTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_common_setting, parent, false);
        return new ViewHolder(view,checkedChangeListener,touchListener);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull CommonSettingBean.ConfigData configData) {
        holder.name.setText(StringUtils.emptyIfNull(configData.getName()));
        holder.tips.setText(StringUtils.emptyIfNull(configData.getMsg()));
        // The tag is set before setChecked because setChecked fires an attached checked-change
        // listener when the state changes. That listener then sees this row's data in the tag.
        holder.checkBox.setTag(configData);
        holder.checkBox.setChecked(configData.isChecked());
        // Rows without a message hide the tips view instead of leaving an empty line.
        if (StringUtils.isNotEmpty(configData.getMsg())) {
            holder.tips.setVisibility(View.VISIBLE);
        } else {
            holder.tips.setVisibility(View.GONE);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        CheckBox checkBox;
        TextView tips;
        ImageView divider;

        @SuppressLint("ClickableViewAccessibility")
        ViewHolder(View itemView, CompoundButton.OnCheckedChangeListener checkedChangeListener, @SuppressLint("ClickableViewAccessibility") View.OnTouchListener touchListener) {
            super(itemView);
            this.name = itemView.findViewById(R.id.tv_name);
            this.checkBox = itemView.findViewById(R.id.cb_check);
            this.tips = itemView.findViewById(com.rensavio.im.R.id.tv_tips);
            this.divider = itemView.findViewById(R.id.divider);
            // A null listener is skipped, and the checkbox keeps none of that kind.
            if (checkedChangeListener != null) checkBox.setOnCheckedChangeListener(checkedChangeListener);
            if (touchListener != null) checkBox.setOnTouchListener(touchListener);
        }
    }

}
