/*
 * Handles the answer to the delete confirmation dialog that ExpressManagerActivity's delete button
 * opens. Only the ok pick acts: it creates the activity's shared wait dialog if needed, passes the
 * activity's selected items to the presenter's syncExpressions and shows a deleting message; any
 * other pick does nothing.
 */
package com.obdario.express.activity;

import com.rensavio.obdario.commonlibrary.view.dialog.WaitDialog;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.expression.view.ExpressionPresenterImpl;

class DeleteConfirmListener implements ConfirmDialog.DialogPickListener {
     final ExpressManagerActivity activity;

     DeleteConfirmListener(ExpressManagerActivity activity) {
          this.activity = activity;
     }

     @Override
     public void onDialogPicked(CustomzieHelp.DialogPick dialogPick, ConfirmDialog confirmDialog, Object o, Object o1) {
          if (CustomzieHelp.DialogPick.ok.equals(dialogPick)) {
               if (activity.uploadDialog == null) {
                    activity.uploadDialog = new WaitDialog(activity);
               }
               ((ExpressionPresenterImpl) activity.presenter).syncExpressions(activity.selectedList, null);
               activity.uploadDialog.showWithMessage("正在删除...");
          }
     }
}
