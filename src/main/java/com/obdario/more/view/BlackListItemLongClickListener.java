/*
 * Opens a one-item action menu when a blacklist row is long-pressed and, when an action is chosen,
 * starts a background task for that user. The pressed user is stored in activity.selectedUser so
 * the callback, which runs later, and the tasks built with the activity can read it. Before each
 * task starts, a LoadingDialog is stored on activity.loadingDialog. Each action first checks the
 * network, and if it is down it shows a toast and stops.
 */
package com.obdario.more.view;

import android.view.View;
import android.widget.AdapterView;

import com.obdario.common.dialog.ActionDialog;
import com.obdario.common.dialog.LoadingDialog;
import com.obdario.common.dialog.MenuItem;
import com.obdario.control.toast.CustomToast;
import com.obdario.more.asynctask.BlackListDeleteAsyncTask;
import com.obdario.more.asynctask.BlackListRemoveTask;
import com.obdario.nearby.entity.UserBaseInfo;
import com.dorrerel.http.NetState;

import java.util.ArrayList;
import java.util.List;

class BlackListItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final BlackListActivity activity;

    BlackListItemLongClickListener(BlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterview, View view, int i, long l) {
        // Each long press overwrites the previous selection. The menu callback reads this field,
        // not the position, when it fires.
        activity.selectedUser = (UserBaseInfo) adapterview.getItemAtPosition(i);
        ActionDialog actiondialog = new ActionDialog(activity);
        List<MenuItem> list = new ArrayList<>();
        list.add(new MenuItem(2, "\u53D6\u6D88\u62C9\u9ED1"));
        actiondialog.setItems(list, false);
        actiondialog.setTitle(activity.selectedUser.getNickname());
        actiondialog.setCallback(new ActionDialog.ActionCallBack() {
            @Override
            public void CallBack(int which, ActionDialog actiondialog1, Object obj1, Object obj2) {
                // which 1 starts BlackListDeleteAsyncTask and which 2 starts BlackListRemoveTask,
                // each with the selected user's id. Any other value does nothing.
                if (which != 1) {
                    if (which == 2) {
                        if (!NetState.checkNetConnection()) {
                            CustomToast.showToast(activity, "\u7F51\u7EDC\u5F02\u5E38\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC", 1);
                            return;
                        }
                        // Each action puts a new dialog in activity.loadingDialog, so only the
                        // latest one can be reached through the activity.
                        activity.loadingDialog = new LoadingDialog(activity);
                        activity.loadingDialog.showLoading("\u6B63\u5728\u53D6\u6D88...");
                        new BlackListRemoveTask(activity).execute(new String[]{activity.selectedUser.getUserid()});
                    }
                } else {
                    if (!NetState.checkNetConnection()) {
                        CustomToast.showToast(activity, "\u7F51\u7EDC\u5F02\u5E38\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC", 1);
                        return;
                    }
                    activity.loadingDialog = new LoadingDialog(activity);
                    activity.loadingDialog.showLoading("\u6B63\u5728\u5220\u9664...");
                    new BlackListDeleteAsyncTask(activity).execute(new String[]{activity.selectedUser.getUserid()});
                }
            }
        });
        actiondialog.show();
        // Returning true marks the long press as consumed, so the list does not also treat it as a
        // normal item click.
        return true;
    }
}
