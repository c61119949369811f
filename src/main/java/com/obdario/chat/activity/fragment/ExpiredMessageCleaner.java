/*
 * Deletes the local data of each user in a list of recent messages and tells the UI about it. For
 * each message, run removes that user's records through the fragment's message DAO, chat DAO, data
 * service and deleteUserBehavior. It then posts a task to the UI thread. That task sends an
 * ACTION_MESSAGES_DELETED broadcast and, the first time for the signed-in user, shows a one-button
 * notice dialog.
 */
package com.obdario.chat.activity.fragment;

import android.app.Activity;
import android.content.Intent;

import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.ControlCustomizeDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.broadcast.IntentActions;
import com.obdario.chat.entity.RecentMessage;

import java.util.ArrayList;

class ExpiredMessageCleaner implements Runnable {
    final RecentMsgFragment fragment;

    /**
     * Raw list; run casts it to ArrayList<RecentMessage>, so any element of another type throws
     * ClassCastException during iteration.
     */
    final ArrayList messages;

    ExpiredMessageCleaner(RecentMsgFragment fragment, ArrayList messages) {
        this.fragment = fragment;
        this.messages = messages;
    }

    @Override
    public void run() {
        for (RecentMessage message : (ArrayList<RecentMessage>) messages) {
            fragment.messageDao.deleteByUserId(message.getUserid());
            fragment.chatDao.deleteByUser(message.getUserid());
            fragment.dataService.removeUser(message.getUserid());
            fragment.deleteUserBehavior(message.getUserid());
            // The activity is read for each message; when the fragment is detached, the deletions
            // still happen but no broadcast or dialog is posted.
            final Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // One broadcast is sent per deleted user, so a list of three messages
                        // sends three broadcasts.
                        activity
                                .sendBroadcast(new Intent(IntentActions.ACTION_MESSAGES_DELETED));
                        // The notice is shown only once per user
                        if (!"1".equals(PreferenceHelper.getInstance()
                                .getString("common_key_dialog_system_accost_deled_"
                                        + UserConfig.getInstance().getUserId()))) {
                            // The flag is written before the dialog is built, so when several UI
                            // tasks are queued by one run, only the first sees the key unset and
                            // shows the dialog.
                            PreferenceHelper.getInstance()
                                    .putString("common_key_dialog_system_accost_deled_"
                                            + UserConfig.getInstance().getUserId(), "1");
                            // Title, body and button label are fixed strings, and the second
                            // button label is empty.
                            ControlCustomizeDialog dialog = new ControlCustomizeDialog(
                                    activity, null);
                            dialog.setTitle("\u6e29\u99a8\u63d0\u793a");
                            dialog.setContent("\u5df2\u4e3a\u60a8\u5220\u9664\u8fc7\u671f\u7684\u4e18\u6bd4\u7279\u7275\u7ebf\u8bb0\u5f55\uff0c\u8981\u73cd\u60dc\u65b0\u7684\u7f18\u5206\u54e6~");
                            // setCancelable(true) lets the user dismiss the notice without
                            // pressing its button.
                            dialog.setCancelable(true);
                            dialog.setButtonText("\u6211\u77e5\u9053\u4e86", "", null);
                            dialog.setDialogType(DialogEnum.DialogType.ok, new ControlCustomizeDialog.EventListener() {
                                @Override
                                public void EventActivated(DialogEnum.DialogPick pick,
                                        ControlCustomizeDialog clickedDialog, Object data, Object extra) {
                                    DialogEnum.DialogPick.ok.equals(pick);
                                }
                            });
                            dialog.show();
                        }
                    }
                });
            }
        }
    }
}
