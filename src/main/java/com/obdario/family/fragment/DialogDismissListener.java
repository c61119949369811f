/*
 * Click listener that cancels the dialog handed to its constructor and skips a null dialog; the
 * fragment argument is accepted but not kept.
 */
package com.obdario.family.fragment;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements android.view.View.OnClickListener {

    final Dialog dialog;

    DialogDismissListener(TopMsgFragment topmsgfragment, Dialog dialog1) {
        dialog = dialog1;
    }

    public void onClick(View v) {
        if (dialog != null) {
            dialog.cancel();
        }

    }
}
