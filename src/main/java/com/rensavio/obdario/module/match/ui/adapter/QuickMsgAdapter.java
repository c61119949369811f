/*
 * Adapter for a multi-type list of quick messages that writes each item's value into textView.
 */
package com.rensavio.obdario.module.match.ui.adapter;

import com.rensavio.obdario.module.match.R;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class QuickMsgAdapter extends BaseMultiItemQuickAdapter<MatchQuickMessageBean, BaseViewHolder> {

    /**
     * Starts with no data; items are supplied later. The constructor is protected, so only
     * subclasses or this package can create the adapter.
     */
    protected QuickMsgAdapter() {
        super(null);
    }

    @Override
    protected void convert(BaseViewHolder helper, MatchQuickMessageBean item) {
        // All four handled view types set the same text; any other type leaves the row's text
        // untouched.
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.textView, item.value);
                break;
            case 2:
                helper.setText(R.id.textView, item.value);
                break;
            case 3:
                helper.setText(R.id.textView, item.value);
                break;
            case 4:
                helper.setText(R.id.textView, item.value);
                break;

        }
    }
}
