/*
 * Handles a two-choice dialog on the capture-streaming screen bound to a fixed tag string. Ok
 * hands that tag to SchemeRouter as a URL with the activity as context, cancel finishes the
 * activity, and any other pick does nothing.
 */
package com.obdario.live.streaming.activity;

import com.rensavio.obdario.commonlibrary.view.dialog.ControlCustomizeDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.common.firstshow.SchemeRouter;

class CapStreamingTagDialogListener implements ControlCustomizeDialog.DialogEventListener {
    final CapStreamingActivity activity;
    final String tag;
    CapStreamingTagDialogListener(CapStreamingActivity activity,String tag) {
        this.activity = activity;
        this.tag = tag;
    }
    @Override
    public void EventActivated(DialogEnum.DialogPick dialogPick, ControlCustomizeDialog controlCustomizeDialog, Object o, Object o1) {
        if (DialogEnum.DialogPick.ok == dialogPick) {
            SchemeRouter.handleUrl(tag,activity);
        } else if (DialogEnum.DialogPick.cancel == dialogPick) {
            activity.finish();
        }
    }
}
