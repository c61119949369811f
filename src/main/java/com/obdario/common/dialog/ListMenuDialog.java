package com.obdario.common.dialog;

import android.content.Context;

/**
 * A menu dialog of DialogMenuItem rows; the same as ActionDialog.
 */
public class ListMenuDialog extends ActionDialog {

    public ListMenuDialog(Context context) {
        super(context);
    }
}
