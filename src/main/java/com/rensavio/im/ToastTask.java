/*
 * A Runnable that shows the message as a long toast through the activity's application context.
 * VideoChatViewActivity posts it with runOnUiThread, so the toast is shown on the main thread.
 */
package com.rensavio.im;

import android.widget.Toast;

class ToastTask implements Runnable {

    private final VideoChatViewActivity activity;
    private final String message;

    ToastTask(VideoChatViewActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
}
