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
 * 契合度结果的分值网格：每项为名称和分值，上锁的分值显示锁图标，点击交给 onLockClickListener
 */
public class FitDegreeResultScoreAdapter extends RecyclerView.Adapter<FitDegreeResultScoreAdapter.ViewHolder> {

    private final int layoutId;
    private final List<FitDegreeMeasureBean.FenBean> list;
    private final FaceGifHelper faceGifHelper;
    private View.OnClickListener onLockClickListener;

    public FitDegreeResultScoreAdapter(int layoutId, List<FitDegreeMeasureBean.FenBean> list, FaceGifHelper faceGifHelper) {
        this.layoutId = layoutId;
        this.list = list;
        this.faceGifHelper = faceGifHelper;
    }

    public void setOnLockClickListener(View.OnClickListener onLockClickListener) {
        this.onLockClickListener = onLockClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FitDegreeMeasureBean.FenBean bean = list.get(position);
        showText(holder.titleView, bean.getTitle());
        boolean locked = "1".equals(bean.getIs_locked());
        if (locked) {
            holder.scoreView.setText("");
            holder.lockView.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(onLockClickListener);
        } else {
            showText(holder.scoreView, bean.getFenzhi());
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
        final TextView scoreView;
        final ImageView lockView;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_fit_degree_score_title);
            scoreView = itemView.findViewById(R.id.tv_fit_degree_score_value);
            lockView = itemView.findViewById(R.id.iv_fit_degree_score_lock);
        }
    }
}
