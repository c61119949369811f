/*
 * Supplies the event listener that the add limit dialog's ok button requires; its constructor and
 * handler have empty bodies, so the activity argument is not stored.
 */
package com.obdario.express.activity;

import com.rensavio.obdario.commonlibrary.view.dialog.ControlCustomizeDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;

class MaxCountDialogListener implements ControlCustomizeDialog.DialogEventListener {
     MaxCountDialogListener(ExpressManagerActivity activity) {

     }

     @Override
     public void EventActivated(DialogEnum.DialogPick ok, ControlCustomizeDialog controlCustomizeDialog, Object o, Object o1) {

     }
}
