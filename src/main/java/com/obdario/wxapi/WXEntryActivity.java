/*
 * Handles WeChat Open SDK callbacks for login, sharing and withdraw authorization. onCreate and
 * onNewIntent give the intent to the SDK, which calls onResp. onResp decides by error code,
 * response type and the static currentState whether to notify AppHelper, post a WithdrawData event
 * on the RxEventBus channel named after HandleTagActivity, or exchange an auth code for a token on
 * a worker thread. finish() clears currentState, so each exit path, including the delayed close
 * after a token exchange, resets the flow marker.
 */
package com.obdario.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.obdario.common.event2.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringUtils;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.helper.AppHelper;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.me.view.activity.HandleTagActivity;
import com.obdario.share2.ShareUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Set by outside code to mark the running flow. "wx_withdraw" switches the cancel and error
     * branches to withdraw events, and finish() sets it back to "".
     */
    public static String currentState = "";
    private IWXAPI api;

    /**
     * Event payload for the withdraw channel. The int constructor is used for cancel or error
     * results, and the three-string constructor is used after a successful token exchange.
     */
    public static class WithdrawData {
        public WithdrawData(int status) {
        }

        public WithdrawData(String accessToken, String openId, String unionId) {
        }
    }

    // Exchanges the auth code for a token on a worker thread, then closes the activity.
    public void requestAccessToken(final String code, final String state) {
        // Runs the blocking token request off the UI thread; the activity stays open until the
        // request ends.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpNet.HttpResult result = ApiClient.requestWxAccessToken(code, state);
                // Parsing happens only when the request succeeded with HTTP 200 and returned a
                // non-empty body. Otherwise control goes straight to the finish below.
                if (result.success) {
                    if (result.code == 200) {
                        try {
                            String body = result.body;
                            if (!StringUtils.isEmpty(body)) {
                                JSONObject json = AppHelper.parseJson(body, false);
                                AppLogs.log(5, "Morgan", "wx token response keys: " + json.length());
                                String accessToken = AppHelper.getString(json, "access_token");
                                String openId = AppHelper.getString(json, "openid");
                                String unionId = AppHelper.getString(json, "unionid");
                                // access_token and openid are both required; an empty unionid is
                                // still forwarded.
                                if (!(StringUtils.isEmpty(accessToken) || StringUtils.isEmpty(openId))) {
                                    // Uses the state returned with the auth response rather than
                                    // currentState.
                                    if ("wx_withdraw".equals(state)) {
                                        EventMsg eventMsg = new EventMsg<>(1, new WithdrawData(accessToken, openId, unionId));
                                        RxEventBus.getInstance().post(HandleTagActivity.class.getName(), eventMsg);
                                    } else {
                                        AppHelper.handleWxToken(accessToken, openId, unionId);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Exceptions are logged and swallowed, so the close below still runs.
                            AppLogs.logException(e);
                        }
                    }
                }
                // Reached on every outcome. finish is posted to the UI thread because this code
                // runs on the worker thread.
                WXEntryActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WXEntryActivity.this.finish();
                    }
                });
            }
        }).start();
    }

    @Override
    public void finish() {
        super.finish();
        // Clearing after super.finish covers every exit, including the back key and the
        // worker-thread close.
        currentState = "";
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The third argument enables signature checking. registerApp precedes handleIntent so the
        // app is registered before callbacks arrive.
        this.api = WXAPIFactory.createWXAPI(this, DisplayOptions.userKey, true);
        this.api.registerApp(DisplayOptions.userKey);
        this.api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onDestroy() {
        this.api.unregisterApp();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key code 4 is KeyEvent.KEYCODE_BACK. Finishing first resets currentState, and the key is
        // still passed on.
        if (i == 4) {
            finish();
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the latest callback when the activity is
        // reused.
        setIntent(intent);
        this.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Unless a withdraw is in progress, AppHelper.onWxCallback runs for every response before
        // any branching.
        if (!"wx_withdraw".equals(currentState)) {
            AppHelper.onWxCallback();
        }
        // Example: errCode -4 with currentState "wx_withdraw" posts WithdrawData(2) and closes;
        // the same code in a login flow calls notifyResult(1, 0) instead. The default branch
        // matches this for every other nonzero code.
        switch (baseResp.errCode) {
            case -4:
            case -2:
                if ("wx_withdraw".equals(currentState)) {
                    EventMsg eventMsg = new EventMsg<>(1, new WithdrawData(2));
                    RxEventBus.getInstance().post(HandleTagActivity.class.getName(), eventMsg);
                } else {
                    AppHelper.notifyResult(1, 0);
                }
                finish();
                return;
            case 0:
                // A type 2 result counts as a share. shareMode 0 reports "wx_friend" and any other
                // mode reports "wx_pyq"; blogId is then cleared and the result is reported with
                // (1, 1).
                if (baseResp.getType() == 2) {
                    if (ShareUtils.shareMode == 0) {
                        ShareUtils.reportShare("wx_friend", BlogShareView.blogId);
                        BlogShareView.blogId = "";
                    } else {
                        ShareUtils.reportShare("wx_pyq", BlogShareView.blogId);
                        BlogShareView.blogId = "";
                    }
                    AppHelper.notifyResult(1, 1);
                    finish();
                    return;
                }
                // Successful responses of any other type are read as authorization responses.
                SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                String code = resp.code;
                String state = resp.state;
                // The activity is not closed here; the worker thread finishes it after the
                // exchange, so currentState stays set until then.
                requestAccessToken(code, state);
                // Non-withdraw logins get notifyResult(1, 0) at once, before the token arrives.
                // Withdraw flows hear back only through the event posted by requestAccessToken.
                if (!"wx_withdraw".equals(state)) {
                    AppHelper.notifyResult(1, 0);
                    return;
                }
                return;
            default:
                if ("wx_withdraw".equals(currentState)) {
                    EventMsg eventMsg2 = new EventMsg<>(1, new WithdrawData(2));
                    RxEventBus.getInstance().post(HandleTagActivity.class.getName(), eventMsg2);
                } else {
                    AppHelper.notifyResult(1, 0);
                }
                finish();
                return;
        }
    }
}
