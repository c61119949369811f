/*
 * Activity the WeChat SDK opens to deliver the result of a share or a login request; each path
 * ends by finishing it. For a share, onResp reports the share and broadcasts a result. For an auth
 * response, it exchanges the code for a token on a background thread. A "wx_withdraw" flow sends
 * its outcome to HandleTagActivity through RxEventBus, while other flows use AppHelper broadcasts.
 * The static pendingAction is read to tell the withdraw flow apart and is reset in finish.
 */
package com.obdario.iicall.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.obdario.common.event2.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringUtils;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.me.view.activity.HandleTagActivity;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.helper.AppHelper;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.share2.ShareUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;
    /**
     * Compared with "wx_withdraw" in onResp and reset to empty in finish, so a later callback is
     * not taken for a withdraw.
     */
    public static String pendingAction = "";

    /**
     * Exchanges the auth code off the main thread, then finishes on the UI thread whether the
     * exchange worked or not. A success result goes out only for a 200 response carrying both
     * access_token and openid; otherwise a withdraw flow is sent a failure result.
     */
    public void requestAccessToken(final String code, final String state) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpNet.HttpResult result = ApiClient.fetchAccessToken(code, state);
                // Stays false unless a withdraw success event was posted. The check below uses it
                // to send exactly one failure event otherwise; non-withdraw failures send nothing
                // from this thread.
                boolean posted = false;
                if (result.success && result.code == 200) {
                    try {
                        String httpRespContent = result.body;
                        if (!StringUtils.isEmpty(httpRespContent)) {
                            JSONObject jsonObject = AppHelper.parseJson(httpRespContent, false);
                            AppLogs.log(5, "Milo", "access token response received");
                            String access_token = AppHelper.optStringValue(jsonObject, "access_token");
                            String openid = AppHelper.optStringValue(jsonObject, "openid");
                            // unionid is optional; it is passed along even when empty, and only
                            // access_token and openid are required.
                            String unionid = AppHelper.optStringValue(jsonObject, "unionid");
                            if (!StringUtils.isEmpty(access_token) && !StringUtils.isEmpty(openid)) {
                                if ("wx_withdraw".equals(state)) {
                                    final AuthResult authResult = new AuthResult(access_token, openid, unionid);
                                    EventMsg<AuthResult> eventMsg = new EventMsg<>(1, authResult);
                                    RxEventBus.getInstance().post(HandleTagActivity.class.getName(), eventMsg);
                                    posted = true;
                                } else {
                                    AppHelper.sendAuthBroadcast(access_token, openid, unionid);
                                }
                            }
                        }
                    } catch (Exception e) {
                        AppLogs.logException(e);
                    }
                }
                // This covers a non-200 response, an empty body, a missing token or openid, and
                // any exception while parsing.
                if ("wx_withdraw".equals(state) && !posted) {
                    final AuthResult failResult = new AuthResult(2);
                    EventMsg<AuthResult> failMsg = new EventMsg<>(1, failResult);
                    RxEventBus.getInstance().post(HandleTagActivity.class.getName(), failMsg);
                }
                // finish must run on the UI thread. The activity stays open until the exchange has
                // ended.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        }).start();
    }

    @Override
    public void finish() {
        // Every exit path (responses, the back key, the token thread) goes through here, so
        // pendingAction is always cleared.
        super.finish();
        pendingAction = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Creates the API with signature checking turned on and registers the app id before
        // handleIntent delivers the response.
        api = WXAPIFactory.createWXAPI(this, DisplayOptions.userKey, true);
        api.registerApp(DisplayOptions.userKey);

        api.handleIntent(getIntent(), this);

    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerApp call in onCreate.
        api.unregisterApp();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishing here also clears pendingAction; the default key handling still runs
        // afterwards.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
        	finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent makes getIntent return the newest intent when the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Every response sends the status broadcast except in the withdraw flow.
        if (!"wx_withdraw".equals(pendingAction)) {
            AppHelper.sendStatusBroadcast();
        }
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // Type 2 is handled as a share. Any other successful response is cast to
                // SendAuth.Resp, so it must be an auth response.
                if (resp.getType() == 2) {
                    // shareMode 0 reports "wx_friend" and any other value reports "wx_pyq". blogId
                    // is cleared after the report so it is not reported twice.
                    if (ShareUtils.shareMode == 0) {
                        ShareUtils.reportShare("wx_friend", BlogShareView.blogId);
                        BlogShareView.blogId = "";
                    } else {
                        ShareUtils.reportShare("wx_pyq", BlogShareView.blogId);
                        BlogShareView.blogId = "";
                    }
                    AppHelper.sendResultBroadcast(1, 1);
                    finish();
                } else {
                    SendAuth.Resp sendAuthResp = (SendAuth.Resp) resp;
                    String code = sendAuthResp.code;
                    String state = sendAuthResp.state;
                    // The activity is not finished here; the token thread finishes it.
                    // Non-withdraw auth flows get the result broadcast at once, before the
                    // exchange completes.
                    requestAccessToken(code, state);
                    if (!"wx_withdraw".equals(state)) {
                        AppHelper.sendResultBroadcast(1, 0);
                    }
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // A cancel in the withdraw flow posts a failure result (type 2); other flows get
                // the same broadcast as an ordinary failure.
                if ("wx_withdraw".equals(pendingAction)) {
                    final AuthResult result = new AuthResult(2);
                    EventMsg<AuthResult> eventMsg = new EventMsg<>(1, result);
                    RxEventBus.getInstance().post(HandleTagActivity.class.getName(), eventMsg);
                } else {
                    AppHelper.sendResultBroadcast(1, 0);
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED: // send fail
            case BaseResp.ErrCode.ERR_UNSUPPORT: // unsupported
            case BaseResp.ErrCode.ERR_BAN: // banned
            // Every other error code, listed or not, is handled the same way as a cancel.
            default:
            if ("wx_withdraw".equals(pendingAction)) {
                final AuthResult result = new AuthResult(2);
                EventMsg<AuthResult> eventMsg = new EventMsg<>(1, result);
                RxEventBus.getInstance().post(HandleTagActivity.class.getName(), eventMsg);
            } else {
                AppHelper.sendResultBroadcast(1, 0);
            }
            finish();
            break;

        }
    }

    /**
     * Payload posted to HandleTagActivity: one constructor takes a result type (2 is used for
     * failures here), the other takes the token fields.
     */
    public static class AuthResult {

        public AuthResult(int resultType) {
        }

        public AuthResult(String access_token, String openid, String unionid) {
        }
    }
}
