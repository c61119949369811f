// Stand-in for Huawei HMS push (hosted only in Huawei's repository): only the members this app calls. No push service runs here.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The service HMS delivers the push token to (onNewToken); nothing delivers one here. */
public class HmsMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }
}
