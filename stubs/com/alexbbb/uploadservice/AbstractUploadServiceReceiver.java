// Stand-in for android-upload-service 1.x (not served): only the members this app calls.
package com.alexbbb.uploadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** Reads the upload status broadcasts and calls onProgress / onError / onCompleted. */
public abstract class AbstractUploadServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !UploadService.getActionBroadcast().equals(intent.getAction())) {
            return;
        }
        String uploadId = intent.getStringExtra(UploadService.UPLOAD_ID);
        int status = intent.getIntExtra(UploadService.STATUS, 0);
        switch (status) {
            case UploadService.STATUS_ERROR:
                Object e = intent.getSerializableExtra(UploadService.ERROR_EXCEPTION);
                onError(uploadId, e instanceof Exception ? (Exception) e : new Exception("upload failed"));
                break;
            case UploadService.STATUS_COMPLETED:
                onCompleted(uploadId, intent.getIntExtra(UploadService.SERVER_RESPONSE_CODE, 0),
                        intent.getStringExtra(UploadService.SERVER_RESPONSE_MESSAGE));
                break;
            case UploadService.STATUS_IN_PROGRESS:
                onProgress(uploadId, intent.getIntExtra(UploadService.PROGRESS, 0));
                break;
            default:
                break;
        }
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(UploadService.getActionBroadcast());
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    public void unregister(Context context) {
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException ignored) {
        }
    }

    public abstract void onProgress(String uploadId, int progress);

    public abstract void onError(String uploadId, Exception exception);

    public abstract void onCompleted(String uploadId, int serverResponseCode, String serverResponseMessage);
}
