/*
 * Handles the two-choice dialog on the capture-streaming screen for one DialogButton. On ok, the
 * button's tag is routed as a URL, and a checkbox in the beauty dialog decides whether
 * SchemeRouter or the activity's own handler does it. On cancel, the activity is closed.
 */
package com.obdario.live.streaming.activity;

import com.rensavio.obdario.commonlibrary.view.dialog.ControlCustomizeDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.firstshow.SchemeRouter;

class CapStreamingButtonListener implements ControlCustomizeDialog.DialogEventListener {
    final CapStreamingActivity activity;
    final DialogButton button;
    CapStreamingButtonListener(CapStreamingActivity activity, DialogButton button) {
        this.activity = activity;
        this.button = button;
    }
    @Override
    public void EventActivated(DialogEnum.DialogPick dialogPick, ControlCustomizeDialog controlCustomizeDialog, Object o, Object o1) {
        if (DialogEnum.DialogPick.ok == dialogPick) {
            // When the check view from beautyDialog is ticked, only the tag goes to SchemeRouter;
            // otherwise the activity's handler also gets the button's tips tag.
            if (activity.beautyDialog.initMessageViews().isChecked()){
                SchemeRouter.handleUrl(button.getTag(),activity);
            }else {
                activity.handleUrl(button.getTag(), button.getTips_tag());
            }
        } else if (DialogEnum.DialogPick.cancel == dialogPick) {
            activity.finish();
        }
    }
}
