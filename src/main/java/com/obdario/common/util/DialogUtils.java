package com.obdario.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.util.ToastUtil;

/**
 * Dialogs several screens show the same way.
 */
public class DialogUtils {

    /** Error code of the server when the user has not verified his real name. */
    public static final int CODE_NEED_VERIFY = 619;

    /** The text cut to maxLength characters, with "..." when cut. */
    public static String ellipsize(String text, int maxLength) {
        if (text == null) {
            return "";
        }
        if (maxLength <= 0 || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength) + "...";
    }

    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    public static void showToast(String text) {
        if (!TextUtils.isEmpty(text)) {
            ToastUtil.show(text);
        }
    }

    /** After a login succeeded: tells the app the user is logged in, as the other login screens do. */
    public static void afterLogin() {
        com.obdario.helper.AppHelper.onLoginSuccess();
    }

    /** Whether one-click login needs the phone-state permission (before Android 10). */
    public static boolean needCheckPhoneState() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    /** The "not enough coins" prompt, whose OK leads to recharging. */
    public static void showInsufficientBalanceDialog(Activity activity, String content) {
        Intent intent = new Intent(activity, AlertDialogActivity.class);
        intent.putExtra("from", "giftDetail");
        intent.putExtra("title", "");
        intent.putExtra("content", TextUtils.isEmpty(content) ? "余额不足，请先充值" : content);
        intent.putExtra("ok_text", "去充值");
        intent.putExtra("cancel_text", "取消");
        activity.startActivity(intent);
    }

    /** The server asked for real-name verification (619): offers the verification centre. */
    public static void handleVerifyError(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle("实名认证");
        dialog.setMessage("根据相关规定，使用该功能前需要先完成实名认证。");
        dialog.setCancelable(true);
        dialog.setButtonText("去认证", "取消", null);
        dialog.setDialogType(CustomzieHelp.DialogType.ok_cancel, new ConfirmDialog.DialogPickListener() {
            @Override
            public void onPick(CustomzieHelp.DialogPick pick, ConfirmDialog d, Object okData, Object cancelData) {
                if (CustomzieHelp.DialogPick.ok.equals(pick)) {
                    SchemeRouter.handleUrl("obdario://verifycenter", activity);
                }
            }
        });
        dialog.show();
    }

    public static void show(Activity activity, String dialogJson) {
        showDialog(activity, dialogJson, false, null);
    }

    /**
     * Shows a dialog the server described (a DialogButton as JSON: content and buttons). Without
     * a description it is the real-name verification prompt.
     */
    public static void showDialog(Activity activity, String dialogJson, boolean finishOnClose, EventCallback callback) {
        showDialog(activity, dialogJson, finishOnClose, callback, false);
    }

    public static void showDialog(final Activity activity, String dialogJson, final boolean finishOnClose,
                                  EventCallback callback, boolean cancelable) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        DialogButton dialogButton = null;
        if (!TextUtils.isEmpty(dialogJson)) {
            try {
                dialogButton = new Gson().fromJson(dialogJson, DialogButton.class);
            } catch (JsonSyntaxException e) {
                dialogButton = null;
            }
        }
        if (dialogButton == null || dialogButton.getButton() == null || dialogButton.getButton().isEmpty()) {
            handleVerifyError(activity);
            return;
        }
        DialogButtonHandler handler = new DialogButtonHandler();
        if (callback != null) {
            handler.setListener(callback);
        }
        handler.showButtonDialog(activity, CODE_NEED_VERIFY, dialogButton.getContent(), "", dialogButton.getButton());
        if (handler.confirmDialog != null) {
            handler.confirmDialog.setCancelable(cancelable);
        }
    }
}
