/*
 * Handles HeyTap push SDK callbacks. Only a successful registration has an effect, storing its id
 * in the shared PushRegister.pushToken. Alias queries are logged, and the remaining callbacks do
 * nothing.
 */
package com.obdario.pushlib.oppo;

import android.util.Log;

import com.heytap.mcssdk.callback.PushAdapter;
import com.heytap.mcssdk.mode.SubscribeResult;
import com.obdario.pushlib.PushRegister;

import java.util.Arrays;
import java.util.List;

public class OppoPushAdapter extends PushAdapter {

    @Override
    public void onRegister(int i, String s) {

        // Code 0 is treated as success. Any other code leaves the previous token in place and is
        // not logged.
        if (i==0){
            PushRegister.pushToken = s;
            Log.i("OPPOPushAdapter","regId=="+s);
        }

    }

    @Override
    public void onUnRegister(int i) {
    }

    @Override
    public void onSetTags(int i, List<SubscribeResult> list) {

    }

    @Override
    public void onGetTags(int i, List<SubscribeResult> list) {

    }

    @Override
    public void onSetAliases(int i, List<SubscribeResult> list) {

    }

    @Override
    public void onGetAliases(int i, List<SubscribeResult> list) {
        // Each SubscribeResult is rendered through its own toString inside the array text.
        Log.d("OPPOPushAdapter","onGetAliases="+"code="+i+ "=="+"Aliases=="+(Arrays.toString(list.toArray())));
    }

    @Override
    public void onUnsetAliases(int i, List<SubscribeResult> list) {
    }

    @Override
    public void onSetPushTime(int i, String s) {
    }

    @Override
    public void onGetPushStatus(int i, int i1) {
    }

    @Override
    public void onGetNotificationStatus(int i, int i1) {
    }

    @Override
    public void onUnsetTags(int i, List<SubscribeResult> list) {
    }
}
