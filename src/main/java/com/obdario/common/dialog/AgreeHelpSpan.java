/*
 * Clickable span on the user-agreement title in AgreementDialog's text. A tap runs the base span's
 * empty onClick, then opens SetHelpActivity with helpName "agree" from the dialog's context.
 */
package com.obdario.common.dialog;

import android.content.Intent;
import android.view.View;

import com.obdario.view.activity.SetHelpActivity;

class AgreeHelpSpan extends AgreementDialog.AgreementLinkSpan {
    final AgreementDialog agreementDialog;

    AgreeHelpSpan(AgreementDialog agreementDialog) {
        // AgreementLinkSpan is a non-static inner class of AgreementDialog, so its constructor has
        // to be invoked on an enclosing dialog instance, which this qualified super() call does.
        agreementDialog.super();
        this.agreementDialog = agreementDialog;
    }

    @Override
    public void onClick(View widget) {
        super.onClick(widget);
        Intent intent = new Intent(agreementDialog.getContext(), SetHelpActivity.class);
        intent.putExtra("helpName", "agree");
        agreementDialog.getContext().startActivity(intent);
    }
}
