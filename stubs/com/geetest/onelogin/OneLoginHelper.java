// Stand-in for GeeTest OneLogin (not on Maven): only the members this app calls. A plain one-click-login stand-in: no operator service here, so every request reports a failure status (not signed in).
package com.geetest.onelogin;

import android.os.Handler;
import android.os.Looper;

import com.geetest.onelogin.listener.AbstractOneLoginListener;

import org.json.JSONException;
import org.json.JSONObject;

public class OneLoginHelper {
    private static final OneLoginHelper INSTANCE = new OneLoginHelper();

    public static OneLoginHelper with() {
        return INSTANCE;
    }

    private static void fail(final AbstractOneLoginListener listener) {
        if (listener == null) {
            return;
        }
        final JSONObject result = new JSONObject();
        try {
            result.put("status", 500);
            result.put("errorCode", "-20200");
            result.put("msg", "one-click login is not available");
        } catch (JSONException ignored) {
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result);
            }
        });
    }

    public void preGetToken(String appId, AbstractOneLoginListener listener) {
        fail(listener);
    }

    public void requestToken(AbstractOneLoginListener listener) {
        fail(listener);
    }

    public void deletePreResultCache() {
    }

    public boolean isPreGetTokenResultValidate() {
        return false;
    }
}
