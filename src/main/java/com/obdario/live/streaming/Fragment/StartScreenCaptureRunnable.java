/*
 * Starts the screen-capture consent flow. It first clears firstStart when the host is a
 * CapStreamingActivity, then launches the capture intent from recordView's projectionManager for a
 * result.
 */
package com.obdario.live.streaming.Fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;

import com.obdario.live.streaming.activity.CapStreamingActivity;

class StartScreenCaptureRunnable implements Runnable {
    final ContentFragment fragment;

    StartScreenCaptureRunnable(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        int sdk = Build.VERSION.SDK_INT;
        if (fragment.getActivity() != null && fragment.getActivity() instanceof CapStreamingActivity) {
            ((CapStreamingActivity) fragment.getActivity()).firstStart = false;
        }
        try {
            Intent intent = fragment.recordView.projectionManager.createScreenCaptureIntent();
            // The user's answer returns to this fragment's onActivityResult with request code
            // 2000; if no activity handles the intent, the exception is caught and nothing starts.
            fragment.startActivityForResult(intent, 2000);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
