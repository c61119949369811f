/*
 * Receives WeChat open SDK callbacks for authorization and share requests and reports each outcome
 * back to the app. onCreate and onNewIntent pass the intent to IWXAPI.handleIntent, which calls
 * onResp. onResp reports through RxEventBus to HandleTagActivity when pendingAction is
 * "wx_withdraw", and through AppHelper broadcasts otherwise. A successful authorization is
 * exchanged for a token on a worker thread by requestAccessToken, which finishes the activity
 * afterwards. finish() resets the shared static pendingAction, so every exit clears it.
 */
package com.jalreren.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.obdario.common.event2.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringUtils;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.helper.AppHelper;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.me.view.activity.HandleTagActivity;
import com.obdario.share2.ShareUtils;
import com.obdario.broadcast.DisplayOptions;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Shared static flag; onResp compares it with "wx_withdraw" to choose event-bus reporting over
     * broadcasts.
     */
    public static String pendingAction = "";
    private IWXAPI wxApi;

    /**
     * Event-bus payload sent to HandleTagActivity: the int form carries 2 for a failed response,
     * and the three-string form carries the token result of a "wx_withdraw" exchange.
     */
    public static class WithdrawMessage {
        public WithdrawMessage(int code) {
        }

        public WithdrawMessage(String accessToken, String openId, String unionId) {
        }
    }

    /**
     * Calls ApiClient.getWeChatAccessToken synchronously, hence the worker thread. A result is
     * reported only when the call succeeds with status 200, the body is non-empty, and both
     * access_token and openid are present. In every case, including a logged exception, the
     * activity is then finished on the UI thread.
     */
    public void requestAccessToken(final String code, final String state) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpNet.HttpResult result = ApiClient.getWeChatAccessToken(code, state);
                if (result.success && result.code == 200) {
                    try {
                        String body = result.body;
                        if (!StringUtils.isEmpty(body)) {
                            JSONObject json = AppHelper.parseJson(body, false);
                            String accessToken = AppHelper.optStringValue(json, "access_token");
                            String openId = AppHelper.optStringValue(json, "openid");
                            String unionId = AppHelper.optStringValue(json, "unionid");
                            if (!StringUtils.isEmpty(accessToken) && !StringUtils.isEmpty(openId)) {
                                // The state echoed in the auth response picks the target:
                                // "wx_withdraw" goes to HandleTagActivity on the event bus, and
                                // any other state becomes an auth broadcast.
                                if ("wx_withdraw".equals(state)) {
                                    EventMsg eventMsg = new EventMsg(1, new WithdrawMessage(accessToken, openId, unionId));
                                    RxEventBus.getInstance().post(HandleTagActivity.class.getName(), eventMsg);
                                } else {
                                    AppHelper.sendAuthBroadcast(accessToken, openId, unionId);
                                }
                            }
                        }
                    } catch (Exception e) {
                        AppLogs.logException(e);
                    }
                }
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
        pendingAction = "";
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.wxApi = WXAPIFactory.createWXAPI(this, DisplayOptions.userKey, true);
        this.wxApi.registerApp(DisplayOptions.userKey);
        this.wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onDestroy() {
        this.wxApi.unregisterApp();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key code 4 finishes the activity, which clears pendingAction, and the event still
        // reaches the superclass.
        if (i == 4) {
            finish();
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        this.wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (!"wx_withdraw".equals(pendingAction)) {
            AppHelper.sendStatusBroadcast();
        }
        int i = baseResp.errCode;
        // Every nonzero errCode, -4 and -2 included, takes the same path: WithdrawMessage(2) on
        // the event bus for a withdraw, sendResultBroadcast(1, 0) otherwise, then finish.
        if (i == -4) {
            if ("wx_withdraw".equals(pendingAction)) {
                EventMsg eventMsg = new EventMsg(1, new WithdrawMessage(2));
                RxEventBus.getInstance().post(HandleTagActivity.class.getName(), eventMsg);
            } else {
                AppHelper.sendResultBroadcast(1, 0);
            }
            finish();
        } else if (i == -2) {
            if ("wx_withdraw".equals(pendingAction)) {
                EventMsg eventMsg = new EventMsg(1, new WithdrawMessage(2));
                RxEventBus.getInstance().post(HandleTagActivity.class.getName(), eventMsg);
            } else {
                AppHelper.sendResultBroadcast(1, 0);
            }
            finish();
        } else if (i != 0) {
            if ("wx_withdraw".equals(pendingAction)) {
                EventMsg eventMsg = new EventMsg(1, new WithdrawMessage(2));
                RxEventBus.getInstance().post(HandleTagActivity.class.getName(), eventMsg);
            } else {
                AppHelper.sendResultBroadcast(1, 0);
            }
            finish();
        } else if (baseResp.getType() == 2) {
            // result of sending a message (share) to WeChat
            if (ShareUtils.shareMode == 0) {
                // shareMode 0 reports the share as "wx_friend" and any other value as "wx_pyq";
                // blogId is cleared afterwards so a later share does not reuse it.
                ShareUtils.reportShare("wx_friend", BlogShareView.blogId);
                BlogShareView.blogId = "";
            } else {
                ShareUtils.reportShare("wx_pyq", BlogShareView.blogId);
                BlogShareView.blogId = "";
            }
            AppHelper.sendResultBroadcast(1, 1);
            finish();
        } else {
            // A successful response of any other type is cast to SendAuth.Resp. The activity stays
            // open until the token worker finishes it, while a non-withdraw state gets
            // sendResultBroadcast(1, 0) right away, before the token arrives.
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            String code = resp.code;
            String state = resp.state;
            requestAccessToken(code, state);
            if (!"wx_withdraw".equals(state)) {
                AppHelper.sendResultBroadcast(1, 0);
            }
        }
    }
}
