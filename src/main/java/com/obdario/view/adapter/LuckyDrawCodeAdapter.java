package com.obdario.view.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ms.rensavio.R;
import com.obdario.view.model.bean.LuckyDrawCodeBean;

import java.util.List;

/**
 * The user's lucky draw codes, one row per issue: the issue, the code and how it went.
 */
public class LuckyDrawCodeAdapter extends BaseQuickAdapter<LuckyDrawCodeBean.ListData, BaseViewHolder> {

    public LuckyDrawCodeAdapter(List<LuckyDrawCodeBean.ListData> data) {
        super(R.layout.item_lucky_draw_code, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LuckyDrawCodeBean.ListData item) {
        helper.setText(R.id.tv_code_issue, item.getIssue());
        helper.setText(R.id.tv_code_value, item.getCode());
        helper.setText(R.id.tv_code_status, item.getStatus_text());
    }
}
