/*
 * Lists warning entries with a quick adapter, showing each entry's text in one of two text views.
 * Type 1 fills textOther, and every other type fills text.
 */
package com.obdario.live.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.live.entity.LiveWarnEntity;
import com.ms.rensavio.R;

import java.util.List;

public class LiveWaraingAdapter extends BaseQuickAdapter<LiveWarnEntity, BaseViewHolder> {

    public LiveWaraingAdapter(int layoutResId, @Nullable List<LiveWarnEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveWarnEntity item) {
        TextView textView = helper.getView(R.id.text);
        TextView textOtherView = helper.getView(R.id.textOther);
        // Both views get their visibility on every bind because holders are recycled. Only the
        // visible view receives the entry's text.
        if (1 == item.getType()) {
            textOtherView.setText(item.getText());
            textOtherView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(item.getText());
            textOtherView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
        }
    }
}
