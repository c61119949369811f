/*
 * Passes row taps from ListDialogBinder to the owning ListDialog. It reads the dialog's listener
 * at tap time, forwards the tapped bean when a listener is set, and dismisses the dialog in every
 * case.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.view.View;

import com.rensavio.obdario.commonlibrary.view.ItemClickBinder;

class ListItemClickAdapter implements ItemClickBinder.OnItemClickListener<ListDialogBinder.ListDialogBean> {
    final ListDialog dialog;

    ListItemClickAdapter(ListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void OnItemClick(View v, ListDialogBinder.ListDialogBean item) {
        if (dialog.itemClickListener != null) {
            dialog.itemClickListener.OnItemClick(v, item);
        }
        dialog.dismiss();
    }
}
