/*
 * Keeps the apply list screen in step with its two ViewPager pages. The first page shows the title
 * bar's right-hand text. The second hides it and, when quit notices are pending, clears the stored
 * count and broadcasts so listeners refresh.
 */
package com.obdario.family.activity;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.broadcast.IntentActions;
import com.obdario.control.init.ApplicationBase;

class ApplyListPageChangeListener implements ViewPager.OnPageChangeListener {
    final ApplyListActivity activity;

    ApplyListPageChangeListener(ApplyListActivity applyListActivity) {
        this.activity = applyListActivity;
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int i) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageSelected(int i) {
        if (i == 0) {
            this.activity.titleView.getTv_right().setVisibility(0);
        } else if (i == 1) {
            this.activity.titleView.getTv_right().setVisibility(8);
            // The reset runs once per pending batch: afterwards quitNum is 0, so selecting page 1
            // again sends no more broadcasts.
            if (this.activity.quitNum > 0) {
                // The count is kept per user, so a user id of 42 writes 0 under the key
                // 42_quitFamilyNum.
                AppPrefs.putInt(ApplicationBase.userLoginInfo.getUserid() + "_quitFamilyNum", 0);
                this.activity.quitNum = 0;
                Intent intent = new Intent(IntentActions.quitFamily);
                ApplicationBase.instance.sendBroadcast(intent);
                ApplicationBase.instance.sendBroadcast(new Intent(IntentActions.msgRefreshChatMessageCount));
            }
        }
    }
}
