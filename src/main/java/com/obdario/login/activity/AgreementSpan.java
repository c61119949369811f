/*
 * A clickable, underlined span for the agreement text. A tap opens SetHelpActivity with helpName
 * "agree" and web type 0.
 */
package com.obdario.login.activity;

import android.content.Intent;
import android.view.View;

import com.obdario.view.activity.SetHelpActivity;

class AgreementSpan extends LoginQuickActivity.UnderlineSpan {
    final LoginQuickActivity loginActivity;

    AgreementSpan(LoginQuickActivity activity) {
        // The inner-class superclass is bound to the activity through the qualified super call.
        activity.super();
        loginActivity = activity;
    }

    public void onClick(View widget) {
        super.onClick(widget);
        Intent intent = new Intent(loginActivity, SetHelpActivity.class);
        intent.putExtra("helpName", "agree");
        intent.putExtra("common_key_web_type", 0);
        loginActivity.startActivity(intent);
    }
}
