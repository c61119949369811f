/*
 * An underlined span over the carrier protocol name that applyPhoneNumberInfo appends. A tap opens
 * SetHelpActivity at the activity's protocolUrl.
 */
package com.obdario.login.activity;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.obdario.view.activity.SetHelpActivity;

class ProtocolSpan extends LoginQuickActivity.UnderlineSpan {
    final LoginQuickActivity loginActivity;

    ProtocolSpan(LoginQuickActivity activity) {
        activity.super();
        loginActivity = activity;
    }

    @Override
    public void onClick(@NonNull View widget) {
        Intent intent = new Intent(loginActivity, SetHelpActivity.class);
        // protocolUrl is read when the link is tapped, so it reflects the latest pre-fetch result.
        intent.putExtra("url", loginActivity.protocolUrl);
        intent.putExtra("common_key_web_type", 0);
        loginActivity.startActivity(intent);
    }
}
