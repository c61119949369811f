/*
 * Lists second-level occupation names as plain strings and forwards a click on a row to the
 * OccupationTwoListener with that name. Each bind stores the string as the row's tag. The click
 * handler, attached once per holder in the ViewHolder constructor, reads the tag back, so a click
 * reports the item last bound to that holder.
 */
package com.obdario.view.model.binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils;
import com.ms.rensavio.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 职业 二级列表
 */
public class OccupationTwoBinder extends ItemViewBinder<String, OccupationTwoBinder.ViewHolder> implements View.OnClickListener {

    private OccupationTwoListener listener;

    public void setListener(OccupationTwoListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String item) {
        holder.rootLayout.setTag(item);
        holder.nameText.setText(StringUtils.emptyIfNull(item));
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.rel_root){
            String name = (String)v.getTag();
            // Null or empty names are skipped, and clicks made before a listener is set are
            // dropped rather than queued.
            if(!TextUtils.isEmpty(name) && listener != null){
                listener.OnOccupationTwoClick(name);
            }
        }

    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;//名称
        RelativeLayout rootLayout;
        ViewHolder(@NonNull View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.tv_name);
            rootLayout = itemView.findViewById(R.id.rel_root);
            // Registering the binder as listener here, rather than in onBindViewHolder, sets the
            // click handler once per created holder.
            rootLayout.setOnClickListener(OccupationTwoBinder.this);
            CommonUtils.setTouchFeedback(rootLayout);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.occupatin_two_binder, parent, false);
        return new ViewHolder(root);
    }

    public interface OccupationTwoListener{
        void OnOccupationTwoClick(String name);
    }
}
