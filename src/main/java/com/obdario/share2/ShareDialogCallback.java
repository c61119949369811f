/*
 * Reacts to the save-success dialog: the share button shares the saved file at the SaveConsumer's
 * position through ShareHelper, and cancel finishes the host activity unless none is held or the
 * share type is web.
 */
package com.obdario.share2;

import com.obdario.common.dialog.SaveSuccessDialog;

class ShareDialogCallback implements SaveSuccessDialog.OnSaveDialogClickListener {
    final ShareHelper.SaveConsumer saveConsumer;

    ShareDialogCallback(ShareHelper.SaveConsumer saveConsumer) {
        this.saveConsumer = saveConsumer;
    }

    @Override
    public void onShareClick() {
        ShareHelper.shareSavedFile(this.saveConsumer.shareHelper, this.saveConsumer.position);
    }

    @Override
    public void cancel() {
        if (this.saveConsumer.shareHelper.activity == null || "web".equals(this.saveConsumer.shareHelper.getShareType())) {
            return;
        }
        this.saveConsumer.shareHelper.activity.finish();
    }
}
