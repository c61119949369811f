/*
 * Reacts to a tap in the data-tips dialog. The dialog always closes, and only an item of type 1
 * goes on to open the chat.
 */
package com.obdario.nearby.view.userinfoview;

import android.view.View;
import android.widget.AdapterView;

import com.obdario.common.view.tips.DataTipsFragmentDialog;
import com.obdario.common.view.tips.model.TipsItem;

// 资料提示对话框的条目点击监听
class DataTipsItemClickListener implements AdapterView.OnItemClickListener {

    final UserinfoBottomView bottomView;
    final DataTipsFragmentDialog dataTipsDialog;

    DataTipsItemClickListener(UserinfoBottomView bottomView, DataTipsFragmentDialog dataTipsDialog) {
        this.bottomView = bottomView;
        this.dataTipsDialog = dataTipsDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dataTipsDialog.dismiss();
        TipsItem tipsItem = (TipsItem) parent.getItemAtPosition(position);
        if (tipsItem != null) {
            if (tipsItem.getType() == 1) {
                // ShareTime is written only while it is still 0, so it keeps the time of the first
                // type-1 tap and later taps leave it unchanged.
                if (Long.valueOf(com.google.android.gms.common.internal.AppPrefs.getLong("ShareTime", 0L)).longValue() == 0L) {
                    com.google.android.gms.common.internal.AppPrefs.putLong("ShareTime", System.currentTimeMillis());
                }
                bottomView.openChat();
            }
        }
    }
}
