/*
 * Bridges an ActionDialog pick back to DialogButtonHandler: the picked index selects a
 * DialogButton from the list that built the menu, the handler acts on it, and the handler's event
 * callback, if set, hears of the pick.
 */
package com.obdario.control.tools;

import android.content.Context;

import com.obdario.chat.entity.DialogButton;
import com.obdario.common.dialog.ActionDialog;

import java.util.ArrayList;

class DialogButtonCallback implements ActionDialog.ActionCallBack {

    final DialogButtonHandler handler;

    final ArrayList buttons;

    final Context context;

    final String userId;

    final int code;


    DialogButtonCallback(DialogButtonHandler handler, ArrayList buttons, Context context, String userId, int code) {
        this.handler = handler;
        this.buttons = buttons;
        this.context = context;
        this.userId = userId;
        this.code = code;
    }


    @Override
    public void CallBack(int which, ActionDialog dialog, Object okData, Object cancelData) {
        AppLogs.logEvent("EventActivated==4");
        // which is used as an index into buttons, whose list positions are the ids
        // showButtonDialog gave the menu items.
        DialogButton button = (DialogButton) buttons.get(which);
        if (button != null) {
            // No ConfirmDialog is passed, so a nested button opens its next dialog without
            // dismissing anything here.
            handler.onDialogButtonPicked(context, null, which, userId, button);
            if (handler.eventCallback != null) {
                handler.eventCallback.onEventDetail(code, which, userId, button);
            }
        }
    }

}
