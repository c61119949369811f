/*
 * Receives Huawei HMS token updates and stores each non-empty token in the shared
 * PushRegister.pushToken.
 */
package com.obdario.pushlib.hw;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.push.HmsMessageService;
import com.obdario.pushlib.PushRegister;

public class HWPushMsgReceiver extends HmsMessageService {

    private static final String TAG = "HWPushMsgReceiver";

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // Null or empty tokens are skipped, which keeps the previous value.
        if(!TextUtils.isEmpty(s)){
            PushRegister.pushToken = s;
            Log.i(TAG, "token==" + PushRegister.pushToken);
        }


    }

}
