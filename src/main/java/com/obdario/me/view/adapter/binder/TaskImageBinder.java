package com.obdario.me.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.obdario.R;
import com.obdario.me.model.bean.TaskListBean;

/**
 * 任务列表顶部的广告图；点击交给 onItemClickListener
 */
public class TaskImageBinder extends ItemBinder<TaskListBean.DataBean.AdInfoBean, TaskImageBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_task_image, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final TaskListBean.DataBean.AdInfoBean item) {
        ImageLoader.getInstance().displayImage(item.getImg(), holder.imageView);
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
        ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_task_image);
        }
    }
}
