/*
 * Handles a job picked in the ViewMiddle list for SetJobActivity. A null or empty pick is ignored
 * and the screen stays open.
 */
package com.obdario.more.view;

import android.content.Intent;

import com.obdario.common.util.StringUtils;
import com.obdario.more.view.layout.ViewMiddle;
import com.obdario.view.activity.UserBaseInfoActivity;

class JobSelectListener implements ViewMiddle.JobSelectCallback {
    final SetJobActivity activity;
    
    JobSelectListener(final SetJobActivity setJobActivity) {
        this.activity = setJobActivity;
    }
    
    @Override
    public void onJobSelected(final String s) {
        if (!StringUtils.isNullString(s)) {
            // Picking the job that is already set closes the screen with no result, so the caller
            // sees no change.
            if (s.equals(this.activity.job)) {
                this.activity.finish();
                return;
            }
            final Intent intent = new Intent(this.activity, UserBaseInfoActivity.class);
            intent.putExtra("job", s);
            // Result code 4 carries the new job under "job"; the caller has to match that code to
            // read it.
            this.activity.setResult(4, intent);
            this.activity.finish();
        }
    }
}
