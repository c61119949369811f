/*
 * Click handler for a LoginActivity.PrivacySpan link that opens SetHelpActivity with the "url"
 * extra set to CommonConstants.privacyUrl.
 */
package com.obdario.login.activity;

import android.content.Intent;
import android.view.View;

import com.obdario.common.CommonConstants;
import com.obdario.view.activity.SetHelpActivity;

class UrlHelpClickListener extends LoginActivity.PrivacySpan {
    final LoginActivity loginActivity;

    UrlHelpClickListener(LoginActivity loginActivity) {
        super();
        this.loginActivity = loginActivity;
    }

    @Override
    public void onClick(View v) {
        // The PrivacySpan behaviour runs first, and only then is the help screen launched from the
        // login activity.
        super.onClick(v);
        Intent intent = new Intent(loginActivity, SetHelpActivity.class);
        intent.putExtra("url", CommonConstants.privacyUrl);
        loginActivity.startActivity(intent);
    }
}
