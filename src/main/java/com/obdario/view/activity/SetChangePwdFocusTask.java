/*
 * Runnable that makes the new-password field focusable, including in touch mode, and then gives it
 * focus.
 */
package com.obdario.view.activity;

class SetChangePwdFocusTask implements Runnable {
    final SetChangePWDActivity activity;

    SetChangePwdFocusTask(SetChangePWDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.newPwdView.pwdEditText.setFocusable(true);
        activity.newPwdView.pwdEditText.setFocusableInTouchMode(true);
        // requestFocus has no effect on a view that cannot take focus, so both flags are set
        // first.
        activity.newPwdView.pwdEditText.requestFocus();
    }
}
