/*
 * Handles the GIF screen's action dialog. A dialogType of 1 calls saveGif on the activity. Every
 * other type is ignored, and so are the dialog, param and tag arguments.
 */
package com.obdario.more.view;

import com.obdario.common.dialog.ActionDialog;

class GifPhotosDialogCallback implements ActionDialog.ActionCallBack {
    final GifPhotosActivity this$0;

    GifPhotosDialogCallback(GifPhotosActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void CallBack(int dialogType, ActionDialog dialog, Object param, Object tag) {
        if (dialogType == 1) {
            GifPhotosActivity.saveGif(this.this$0);
        }
    }
}
