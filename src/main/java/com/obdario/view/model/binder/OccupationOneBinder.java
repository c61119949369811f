/*
 * Shows first-level occupation rows, each a colored tag plus a name, and tracks which row is
 * selected. onClick flips the selected flag on the old and new OccupationBean and calls
 * notifyItemChanged with a Boolean payload. A payload bind only repaints the background, while a
 * bind without payload redraws the whole row. The listener learns of a selection from the rebind,
 * not from the click itself.
 */
package com.obdario.view.model.binder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import base.android.app.util.CollectionUtils;

import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.view.model.bean.OccupationBean;
import com.ms.rensavio.R;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 职业 一级列表
 */
public class OccupationOneBinder extends ItemViewBinder<OccupationBean, OccupationOneBinder.ViewHolder> implements View.OnClickListener {

    /**
     * Index that onClick treats as selected; it starts at 0, and onClick deselects that row before
     * selecting a new one.
     */
    public int selectedPosition = 0;

    private OccupationOneListener listener;

    public void setListener(OccupationOneListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull OccupationBean item) {
        refresh();
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull OccupationBean item, @NonNull List<Object> payloads) {
        // A non-empty payload comes from a partial refresh. Only the first entry is read, and a
        // non-Boolean entry changes no view.
        boolean setData = true;
        boolean selected = false;
        if (CollectionUtils.isNotEmpty(payloads)) {
            setData = false; // 局部刷新
            Object payLoad = payloads.get(0);
            if (payLoad instanceof Boolean) {
                selected = (Boolean) payLoad; // true 是选中，false 是不选中
                holder.rootLayout.setBackgroundResource(selected ? R.color.common_c_f3f0f1 : R.color.white);
            }
        }

        if(setData){
            holder.rootLayout.setBackgroundResource(item.isSelected() ? R.color.common_c_f3f0f1 : R.color.white);
            holder.rootLayout.setOnClickListener(this);
            holder.rootLayout.setTag(getPosition(holder));
            holder.tagText.setText(StringUtils.emptyIfNull(item.getTag()));
            // An empty color leaves the drawable's current color in place. A non-empty color must
            // be a string Color.parseColor accepts, such as #RRGGBB, or it throws.
            if(!TextUtils.isEmpty(item.getColor()))
                holder.background.setColor(Color.parseColor(item.getColor()));
            holder.tagText.setBackgroundDrawable(holder.background);
            holder.nameText.setText(StringUtils.emptyIfNull(item.getName()));
        }
        // Runs on full and partial binds alike, so a row rebound in selected state, for example
        // after notifyItemChanged(3, true), calls the listener again.
        if(item.isSelected())  {
            if (listener != null) {
                listener.OnOccupationOnecClick(item);
            }
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.occupatin_one_binder, parent, false);
        return new ViewHolder(root);
    }

    // 完整绑定时调用，供子类扩展
    protected void refresh() {

    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.rel_root){
            Integer position = (Integer)v.getTag();
            if(getAdapter().getItems().size() > position.intValue() &&  getAdapter().getItems().get(position) instanceof OccupationBean){
                // Example: with selectedPosition 0 and a click on row 3, row 0 is set unselected
                // and rebound with false, giving a white background. Row 3 is set selected and
                // rebound with true, which paints it and fires the listener, and selectedPosition
                // becomes 3.
                if(selectedPosition != position.intValue()){
                    if(getAdapter().getItems().size() > selectedPosition)  {
                        ((OccupationBean)getAdapter().getItems().get(selectedPosition)).setSelected(false);
                        getAdapter().notifyItemChanged(selectedPosition, false);//更新
                    }
                    ((OccupationBean)getAdapter().getItems().get(position.intValue())).setSelected(true);
                    getAdapter().notifyItemChanged(position, true);//更新
                    selectedPosition = position.intValue();
                } else {
                    // Clicking the already-selected row does nothing unless it is the 自定义职业 entry,
                    // which is rebound so the listener fires for it again.
                    if("自定义职业".equals(((OccupationBean)getAdapter().getItems().get(position)).getName())){
                        getAdapter().notifyItemChanged(position, true);
                    }
                }
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tagText;//标签
        TextView nameText;//名称
        RelativeLayout rootLayout;
        GradientDrawable background=new GradientDrawable();

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            background.setCornerRadius(CollectionUtils.dpToPx(itemView.getContext(), 90));
            tagText = itemView.findViewById(R.id.tv_tag);
            nameText = itemView.findViewById(R.id.tv_name);
            rootLayout = itemView.findViewById(R.id.rel_root);
            CommonUtils.setTouchFeedback(rootLayout);
        }
    }

    public interface OccupationOneListener{
        void OnOccupationOnecClick(OccupationBean item);
    }
}
