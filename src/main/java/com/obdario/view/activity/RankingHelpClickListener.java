/*
 * Click listener on the ranking screen that opens SetHelpActivity, passing the rank rule URL under
 * the "url" extra, when a network connection is present.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.view.View;

import com.obdario.control.toast.CustomToast;
import com.obdario.guide.rule.RankRuleConstants;
import com.dorrerel.http.NetState;

class RankingHelpClickListener implements android.view.View.OnClickListener {
    final RankingActivity activity;

    RankingHelpClickListener(RankingActivity rankingactivity) {
        activity = rankingactivity;
    }

    @Override
    public void onClick(View view) {
        // Without a connection it shows a toast and finishes the ranking activity itself, instead
        // of only skipping the help page.
        if (!NetState.checkNetConnection()) {
            CustomToast.showToast(activity, "\u7F51\u7EDC\u5F02\u5E38\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC", 1);
            activity.finish();
            return;
        } else {
            Intent intent = new Intent(activity, SetHelpActivity.class);
            intent.putExtra("url", RankRuleConstants.RULE_URL);
            activity.startActivity(intent);
            return;
        }
    }
}
