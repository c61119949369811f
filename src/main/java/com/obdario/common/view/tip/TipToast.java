/*
 * Wraps a platform Toast; make checks its inputs once, and after that show and cancel pass
 * straight to the wrapped toast.
 */
package com.obdario.common.view.tip;

import android.content.Context;
import android.widget.Toast;

/**
 * A short message toast; make gives null without a context or a message.
 */
public class TipToast {

    private final Toast toast;

    private TipToast(Toast toast) {
        this.toast = toast;
    }

    public static TipToast make(Context context, CharSequence message, int duration) {
        if (context == null || message == null || message.length() == 0) {
            return null;
        }
        // Built on the application context rather than the one passed in.
        return new TipToast(Toast.makeText(context.getApplicationContext(), message, duration));
    }

    public void show() {
        toast.show();
    }

    public void cancel() {
        toast.cancel();
    }
}
