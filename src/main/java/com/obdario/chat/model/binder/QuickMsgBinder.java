/*
 * Binds quick-reply rows for a match chat. Each row shows a message's content; a tap hands the
 * tagged MatchQuickMessageBean to the onItemClickListener inherited from ItemClickBinder, which
 * then sends it.
 */
package com.obdario.chat.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import base.android.sdk.util.CollectionUtils;

import com.rensavio.obdario.commonlibrary.view.ItemClickBinder;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.ms.rensavio.R;

public class QuickMsgBinder extends ItemClickBinder<MatchQuickMessageBean, QuickMsgBinder.ViewHolder> implements View.OnClickListener {

    public QuickMsgBinder() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_quick_msg:
                // The tag is set on every bind, so the bean is the row's current item; a null tag
                // is ignored.
                MatchQuickMessageBean msgBean = (MatchQuickMessageBean) v.getTag();
                if (msgBean != null) { //点击列表后回调发送消息
                    onItemClickListener.OnItemClick(v,msgBean);
                }
                break;
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.binder_quick_msg, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MatchQuickMessageBean item) {
        // The tag is set before the text so the listener registered in the ViewHolder always reads
        // this item.
        holder.quickMsgText.setTag(item);
        //显示快速回复消息
        holder.quickMsgText.setText(CollectionUtils.toDisplayText(item.getContent()));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView quickMsgText;


        ViewHolder(@NonNull View view) {
            super(view);
            quickMsgText = view.findViewById(R.id.tv_quick_msg);
            // Registered once per holder; the bean is read from the tag at click time.
            quickMsgText.setOnClickListener(QuickMsgBinder.this);
        }
    }
}
