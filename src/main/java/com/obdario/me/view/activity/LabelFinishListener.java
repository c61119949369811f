/*
 * Click handler that returns LabelActivity's selectedTags under the "selectItems" extra with
 * result code 1000, then closes the activity.
 */
package com.obdario.me.view.activity;

import android.content.Intent;
import android.view.View;

class LabelFinishListener implements View.OnClickListener {

    final LabelActivity activity;

    LabelFinishListener(LabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent mIntent = new Intent();
        mIntent.putStringArrayListExtra("selectItems", activity.selectedTags);
        activity.setResult(1000, mIntent);
        activity.finish();
    }
}
