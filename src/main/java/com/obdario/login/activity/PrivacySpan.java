/*
 * An underlined agreement-text span that opens SetHelpActivity at the privacy policy URL with web
 * type 0. highlightAgreementText places it over the second protocol name.
 */
package com.obdario.login.activity;

import android.content.Intent;
import android.view.View;

import com.obdario.common.UrlConstants;
import com.obdario.view.activity.SetHelpActivity;

class PrivacySpan extends LoginQuickActivity.UnderlineSpan {
    final LoginQuickActivity loginActivity;

    PrivacySpan(LoginQuickActivity activity) {
        // The qualified super call binds the inner base span to the activity.
        activity.super();
        loginActivity = activity;
    }

    public void onClick(View view) {
        super.onClick(view);
        Intent intent = new Intent(loginActivity, SetHelpActivity.class);
        intent.putExtra("url", UrlConstants.PRIVACY_POLICY_URL);
        intent.putExtra("common_key_web_type", 0);
        loginActivity.startActivity(intent);
    }
}
