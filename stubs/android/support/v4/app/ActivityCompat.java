package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the support library's ActivityCompat (com.android.support:support-compat), which
 * ARouter 1.5.2 starts every routed screen through. The app uses androidx, so the calls go on to
 * androidx's ActivityCompat (what Jetifier would have rewritten them to).
 */
public class ActivityCompat {

    public static void startActivity(Context context, Intent intent, Bundle options) {
        androidx.core.content.ContextCompat.startActivity(context, intent, options);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
    }
}
