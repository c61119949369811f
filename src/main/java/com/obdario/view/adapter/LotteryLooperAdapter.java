package com.obdario.view.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ms.rensavio.R;
import com.obdario.view.model.bean.LuckyDrawHomeBean;

import java.util.List;

/**
 * The winners of the issue in an endless list: with at least one winner the list reports
 * Integer.MAX_VALUE rows and row n shows winner n modulo their count, so the screen can scroll it
 * for ever. The prize name column is as wide as the longest prize name (maxLength) so the rows
 * line up. The list object is the screen's own and is read at each bind.
 */
public class LotteryLooperAdapter extends RecyclerView.Adapter<LotteryLooperAdapter.ViewHolder> {

    private final Context context;
    private final List<LuckyDrawHomeBean.DataBean.OnPrizeResBean> list;

    public LotteryLooperAdapter(Context context, List<LuckyDrawHomeBean.DataBean.OnPrizeResBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_lottery_looper, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (list == null || list.isEmpty()) {
            return;
        }
        LuckyDrawHomeBean.DataBean.OnPrizeResBean bean = list.get(position % list.size());
        holder.nicknameTv.setText(bean.getNickname());
        holder.codeTv.setText(bean.getCode());
        holder.prizeNameTv.setText(bean.getPrize_name());
        String maxLength = bean.getMaxLength();
        if (maxLength != null && maxLength.length() > 0) {
            TextPaint paint = holder.prizeNameTv.getPaint();
            holder.prizeNameTv.setMinWidth((int) Math.ceil(paint.measureText(maxLength))
                    + holder.prizeNameTv.getPaddingLeft() + holder.prizeNameTv.getPaddingRight());
        }
    }

    @Override
    public int getItemCount() {
        return list == null || list.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nicknameTv;
        TextView codeTv;
        TextView prizeNameTv;

        ViewHolder(View itemView) {
            super(itemView);
            nicknameTv = itemView.findViewById(R.id.tv_looper_nickname);
            codeTv = itemView.findViewById(R.id.tv_looper_code);
            prizeNameTv = itemView.findViewById(R.id.tv_looper_prize_name);
        }
    }
}
