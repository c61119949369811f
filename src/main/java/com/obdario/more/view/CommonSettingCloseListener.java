/*
 * Closes the common settings screen: a click simply finishes CommonSettingActivity and returns to
 * the screen beneath it.
 */
package com.obdario.more.view;

import android.view.View;

class CommonSettingCloseListener implements View.OnClickListener {
    final CommonSettingActivity this$0;

    CommonSettingCloseListener(CommonSettingActivity commonSettingActivity) {
        this.this$0 = commonSettingActivity;
    }

    @Override
    public void onClick(View v) {
        this.this$0.finish();
    }
}
