package com.obdario.me.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;

/**
 * 任务分组标题
 */
public class TaskTitleBinder extends ItemBinder<String, TaskTitleBinder.ViewHolder> {

    private FaceGifHelper faceGifHelper;

    public void setFaceGifHelper(FaceGifHelper faceGifHelper) {
        this.faceGifHelper = faceGifHelper;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_task_title, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String title) {
        String text = StringUtils.emptyIfNull(title);
        if (faceGifHelper != null) {
            faceGifHelper.showFaceText(null, holder.titleText, text, null, true);
        } else {
            holder.titleText.setText(text);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        ViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_task_title);
        }
    }
}
