/*
 * Click handler for a LoginActivity.PrivacySpan link that opens SetHelpActivity with the helpName
 * extra set to "agree".
 */
package com.obdario.login.activity;

import android.content.Intent;
import android.view.View;

import com.obdario.view.activity.SetHelpActivity;

class AgreeHelpClickListener extends LoginActivity.PrivacySpan {
    final LoginActivity loginActivity;

    AgreeHelpClickListener(LoginActivity loginActivity) {
        super();
        this.loginActivity = loginActivity;
    }

    @Override
    public void onClick(View v) {
        // The PrivacySpan behaviour runs first, and only then is the help screen launched from the
        // login activity.
        super.onClick(v);
        Intent intent = new Intent(loginActivity, SetHelpActivity.class);
        intent.putExtra("helpName", "agree");
        loginActivity.startActivity(intent);
    }
}
