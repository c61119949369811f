package com.obdario.me.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.me.model.bean.FitDegreeMeasureBean;

import java.util.List;

/**
 * 一方契合度结果的说明列表：每项为标题和内容，上锁的内容显示锁图标，点击交给 onLockClickListener
 */
public class FitDegreeResultInfoAdapter extends RecyclerView.Adapter<FitDegreeResultInfoAdapter.ViewHolder> {

    private final List<FitDegreeMeasureBean.ShowBean> list;
    private final FaceGifHelper faceGifHelper;
    private View.OnClickListener onLockClickListener;

    public FitDegreeResultInfoAdapter(List<FitDegreeMeasureBean.ShowBean> list, FaceGifHelper faceGifHelper) {
        this.list = list;
        this.faceGifHelper = faceGifHelper;
    }

    public void setOnLockClickListener(View.OnClickListener onLockClickListener) {
        this.onLockClickListener = onLockClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_fit_degree_result_info, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FitDegreeMeasureBean.ShowBean bean = list.get(position);
        showText(holder.titleView, bean.getTitle());
        boolean locked = "1".equals(bean.getIs_locked());
        if (locked) {
            holder.contentView.setText("");
            holder.lockView.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(onLockClickListener);
        } else {
            showText(holder.contentView, bean.getContent());
            holder.lockView.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
        }
    }

    private void showText(TextView textView, String text) {
        if (faceGifHelper != null) {
            faceGifHelper.showText(textView, text == null ? "" : text, true);
        } else {
            textView.setText(text);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView contentView;
        final ImageView lockView;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_fit_degree_info_title);
            contentView = itemView.findViewById(R.id.tv_fit_degree_info_content);
            lockView = itemView.findViewById(R.id.iv_fit_degree_info_lock);
        }
    }
}
