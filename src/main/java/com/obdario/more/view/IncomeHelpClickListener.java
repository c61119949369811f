/*
 * Opens SetHelpActivity with help name "PointList", but only while the income screen's pager is on
 * its first page. Clicks while any other page is showing do nothing.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.view.View;

import com.obdario.view.activity.SetHelpActivity;

class IncomeHelpClickListener implements View.OnClickListener {
    final MoreMyIncomeActivity activity;
    
    IncomeHelpClickListener(final MoreMyIncomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        if (this.activity.viewPager.getCurrentItem() == 0) {
            final Intent intent = new Intent(this.activity, SetHelpActivity.class);
            intent.putExtra("helpName", "PointList");
            this.activity.startActivity(intent);
        }
    }
}
