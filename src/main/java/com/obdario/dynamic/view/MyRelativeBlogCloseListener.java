/*
 * Close button handler for MyRelativeBlogActivity. Any click finishes the activity.
 */
package com.obdario.dynamic.view;

import android.view.View;

class MyRelativeBlogCloseListener implements View.OnClickListener {
    final MyRelativeBlogActivity activity;

    MyRelativeBlogCloseListener(MyRelativeBlogActivity myRelativeBlogActivity) {
        this.activity = myRelativeBlogActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
