/*
 * Binds LiveRedRecord entries into list rows, each showing the packet name and a remark with one
 * colored substring, and passes row taps to an EventCallback. getView reuses inflated rows through
 * a view holder kept in the row's tag. Both click handlers report the record and its position,
 * with different event codes. The record list is held by reference, so the caller owns it and must
 * notify the adapter after changing or replacing it.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.AppUtils;
import com.obdario.control.util.StringUtils;
import com.obdario.live.entity.LiveRedRecord;
import com.ms.rensavio.R;

import java.util.LinkedList;

public class LiveRedRecordAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this empty list with its argument, so the adapter reads the
     * caller's list object directly rather than a copy.
     */
    private LinkedList<LiveRedRecord> records = new LinkedList<LiveRedRecord>();
    private EventCallback listener;


    public LiveRedRecordAdapter(Context context, LinkedList<LiveRedRecord> records, EventCallback listener) {
        this.context = context;
        this.records = records;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        RedRecordViewHolder viewHolder = null;
        // A null convertView means there is no row to recycle. The new row stores its holder in
        // its tag so later binds skip the findViewById lookups.
        if(null == convertView) {
            viewHolder = new RedRecordViewHolder();
            //布局映射
            view = LayoutInflater.from(context).inflate(R.layout.fragment_live_red_record_list_item, null);
            viewHolder.rootLayout = (RelativeLayout) view.findViewById(R.id.layout_root);
            viewHolder.nicknameText = (TextView) view.findViewById(R.id.usernickname);
            viewHolder.goldNumText = (TextView) view.findViewById(R.id.tv_goldnum);
            viewHolder.bestText = (TextView) view.findViewById(R.id.tv_best);
            view.setTag(viewHolder);
        }else {
            view = convertView;
            viewHolder = (RedRecordViewHolder) view.getTag();
        }
        // A null record leaves a recycled row showing the previous record's text and listeners.
        final LiveRedRecord record = records.get(position);
        if(record != null){
            viewHolder.nicknameText.setText(record.getPacketsname());
            if (StringUtils.isNotEmpty(record.getRemark())) {
                String remark = record.getRemark();
                // Colors the first occurrence of the substring from AppUtils.getHighlightText. For
                // example, if it returned "50" for the remark "won 50 gold", indexOf gives 4 and
                // the span covers characters 4 to 6.
                String temp = AppUtils.getHighlightText(record.getRemark());
                if (StringUtils.isNotEmpty(temp)) {
                    int index = remark.indexOf(temp);
                    SpannableStringBuilder builder = new SpannableStringBuilder(remark);
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#f39f4d"));
                    builder.setSpan(redSpan, index, index+temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.goldNumText.setText(builder);
                }else {
                    viewHolder.goldNumText.setText(record.getRemark());
                }
            }else{
                viewHolder.goldNumText.setText(record.getRemark());
            }

            // Listeners are set on every bind so they capture this row's record and position. The
            // root reports code 100 and the best label reports code 101.
            viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onEventDetail(100,record,position,0);
                    }
                }
            });

            viewHolder.bestText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onEventDetail(101,record,position,0);
                    }
                }
            });

        }
        return view;
    }

    /**
     * Swaps only the list reference; the caller must call notifyDataSetChanged before the rows
     * show the new list.
     */
    public void setRecords(LinkedList<LiveRedRecord> records) {
        this.records = records;
    }

    public class RedRecordViewHolder {
        public RelativeLayout rootLayout;
        public TextView nicknameText;
        public TextView goldNumText;
        public TextView bestText;
    }
}
