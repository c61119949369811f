/*
 * Clickable span on the privacy-policy title in AgreementDialog. After the base span's empty
 * onClick, it opens SetHelpActivity with CommonConstants.privacyUrl under "url", whereas the
 * agreement span passes a helpName instead.
 */
package com.obdario.common.dialog;

import android.content.Intent;
import android.view.View;

import com.obdario.common.CommonConstants;
import com.obdario.view.activity.SetHelpActivity;

class PrivacyHelpSpan extends AgreementDialog.AgreementLinkSpan {
    final AgreementDialog agreementDialog;

    PrivacyHelpSpan(AgreementDialog agreementDialog) {
        // The qualified super() call supplies the enclosing AgreementDialog that the inner
        // AgreementLinkSpan needs.
        agreementDialog.super();
        this.agreementDialog = agreementDialog;
    }

    @Override
    public void onClick(View widget) {
        super.onClick(widget);
        Intent intent = new Intent(agreementDialog.getContext(), SetHelpActivity.class);
        intent.putExtra("url", CommonConstants.privacyUrl);
        agreementDialog.getContext().startActivity(intent);
    }
}
