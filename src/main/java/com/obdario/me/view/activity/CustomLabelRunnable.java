/*
 * Runnable for CustomLabelActivity that, when run, asks AppPrefs.showKeyboard to show the soft
 * keyboard for the activity's labelInput view.
 */
package com.obdario.me.view.activity;

class CustomLabelRunnable implements Runnable {
    final CustomLabelActivity activity;

    CustomLabelRunnable(CustomLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        com.google.android.gms.common.internal.AppPrefs.showKeyboard(activity, activity.labelInput);
    }
}
