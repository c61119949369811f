package com.obdario.me.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.me.model.bean.TaskListBean;

/**
 * 一条任务：图标、标题、说明与按钮；点击整行交给 onItemClickListener
 */
public class TaskContentBinder extends ItemBinder<TaskListBean.DataBean.DailyBean, TaskContentBinder.ViewHolder> {

    private FaceGifHelper faceGifHelper;

    public void setFaceGifHelper(FaceGifHelper faceGifHelper) {
        this.faceGifHelper = faceGifHelper;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_task_content, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final TaskListBean.DataBean.DailyBean item) {
        holder.titleText.setText(StringUtils.emptyIfNull(item.getTitle()));
        String content = StringUtils.emptyIfNull(item.getContent());
        if (faceGifHelper != null) {
            faceGifHelper.showFaceText(null, holder.contentText, content, null, true);
        } else {
            holder.contentText.setText(content);
        }
        holder.buttonText.setText(StringUtils.emptyIfNull(item.getButton()));
        if (!StringUtils.isEmpty(item.getIcon())) {
            ImageLoader.getInstance().displayImage(item.getIcon(), holder.iconView);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, item);
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleText;
        TextView contentText;
        TextView buttonText;

        ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_task_icon);
            titleText = itemView.findViewById(R.id.tv_task_name);
            contentText = itemView.findViewById(R.id.tv_task_content);
            buttonText = itemView.findViewById(R.id.tv_task_button);
        }
    }
}
