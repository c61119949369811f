package com.obdario.me.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.common.util.StringUtils;
import com.obdario.R;
import com.obdario.me.model.bean.TaskListBean;

import java.util.List;

/**
 * 任务中心顶部的滚动播报；每行前显示同一个图标
 */
public class TaskLooperAdapter extends RecyclerView.Adapter<TaskLooperAdapter.ViewHolder> {

    private final Context context;
    private final List<TaskListBean.DataBean.TopListStringBean> items;
    private String icon;

    public TaskLooperAdapter(Context context, List<TaskListBean.DataBean.TopListStringBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_task_looper, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TaskListBean.DataBean.TopListStringBean item = items.get(position);
        holder.contentText.setText(item == null ? "" : StringUtils.emptyIfNull(item.getContent()));
        if (!StringUtils.isEmpty(icon)) {
            ImageLoader.getInstance().displayImage(icon, holder.iconView);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView contentText;

        ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_looper_icon);
            contentText = itemView.findViewById(R.id.tv_looper_content);
        }
    }
}
