/*
 * Brief activity that runs WeChat authorization for binding an account. It reads a HandleTagBean
 * extra; for type 1 it stores the app id and secret in static fields and sends a SendAuth request
 * tagged "wx_withdraw". fetchWxUserInfo, given the returned access token and open id, fetches the
 * WeChat profile on a background thread, sends a "wx_bind" request with it, and on the UI thread
 * posts an EventMsg to SetHelpActivity's channel when errno is 0, then toasts the server's
 * content. The activity subscribes to an RxEventBus channel named after its own class, unregisters
 * in onDestroy, and closes on any touch-down.
 */
package com.obdario.me.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.obdario.common.event2.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringChecker;
import com.obdario.control.util.ToastUtil;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.helper.AppHelper;
import com.obdario.view.activity.SetHelpActivity;
import com.ms.rensavio.R;
import com.ms.rensavio.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信的回调界面
 */
public class HandleTagActivity extends FragmentActivity {
    private HandleTagBean tagBean;

    /**
     * 微信授权的ID
     */
    public static String wxAppId;

    /**
     * 微信授权的秘钥
     */
    public static String wxSecret;

    /**
     * 微信处理对象
     */
    private IWXAPI wxApi;

    /**
     * Stays null when onCreate returns early, which is why onDestroy checks it before
     * unregistering.
     */
    private io.reactivex.Observable<EventMsg> rxSubscription;

    /**
     * 获得用户信息(昵称、头像、性别、地区)
     */
    public void fetchWxUserInfo(final WXEntryActivity.WithdrawData withdrawData) {
        // Both network calls block, so they run on a new thread; only the JSON handling and the
        // event post go back to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final HttpNet.HttpResult userInfoResult = ApiClient.getWxUserInfo(withdrawData.getAccessToken(), withdrawData.getOpenId());
                // Only a successful response with HTTP 200 goes on to the bind request; any other
                // result skips straight to finish().
                if (userInfoResult.success && userInfoResult.code == 200) {
                    try {
                        String body = userInfoResult.body;
                        if (!StringChecker.isEmpty(body)) {
                            JSONObject object = AppHelper.parseJson(body, false);
                            String nickname = AppHelper.optStringValue(object, "nickname");
                            String headimgurl = AppHelper.optStringValue(object, "headimgurl");
                            String province = AppHelper.optStringValue(object, "province");
                            String city = AppHelper.optStringValue(object, "city");
                            String country = AppHelper.optStringValue(object, "country");
                            int sex = AppHelper.optIntValue(object, "sex", 0);
                            // Sex is sent as a string, defaulting to "0" when the profile lacks
                            // it.
                            final HttpNet.HttpResult httpResult = ApiClient.bindWechat(wxAppId, "wx_bind", withdrawData.getAccessToken(), withdrawData.getOpenId(), nickname, sex+"",
                                    headimgurl, province, city, country);
                            if (httpResult.success && httpResult.code == 200) {
                                final String body1 = httpResult.body;

                                if (!StringChecker.isNullOrEmpty(body1)) {
                                    final JSONObject object1 = AppHelper.parseJson(body1, false);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // A missing errno becomes -1, so only an explicit 0
                                                // counts as success and posts EventMsg(1, null).
                                                int errno = object1.has("errno") ? object1.getInt("errno") : -1;
                                                if (errno == 0) {
                                                    EventMsg eventMsg = new EventMsg(1, null);
                                                    RxEventBus.getInstance().post(SetHelpActivity.class.getName(), eventMsg);
                                                }
                                                // The content toast is shown whether or not binding
                                                // succeeded, and is empty when the response has no
                                                // "content".
                                                String content = "";
                                                if (object1.has("content")) {
                                                    try {
                                                        content = object1.getString("content");
                                                    } catch (JSONException e) {
                                                    }
                                                }
                                                ToastUtil.showToast(content);
                                            } catch (JSONException e) {
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Errors in either request or in parsing are only logged; the activity
                        // still finishes below.
                        AppLogs.log(e);
                    }
                }
                // Runs on every path through the thread, so the activity closes after one attempt
                // whatever the outcome.
                finish();
            }
        }).start();
    }

    /**
     * 打开微信 (微信授权)
     */
    public void startWxAuth() {
        // WXEntryActivity.currentState is set to the same "wx_withdraw" value as req.state before
        // sending. The scope asks WeChat for profile access, which fetchWxUserInfo needs later.
        WXEntryActivity.currentState = "wx_withdraw";
        wxApi = WXAPIFactory.createWXAPI(HandleTagActivity.this, wxAppId, true);
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wx_withdraw";
        wxApi.sendReq(req);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_weixin_auth_activity);

        tagBean = (HandleTagBean) getIntent().getSerializableExtra("HandleTagBean");

        if (tagBean == null){
            finish();
            return;
        }

        // Only type 1 starts authorization; other types skip straight to subscribing for events.
        if (tagBean.getType() == 1){
            wxAppId = tagBean.getWx_appid();
            wxSecret = tagBean.getWx_secret();

            // Both the app id and the secret are required; if either is empty the activity closes
            // before subscribing.
            if (TextUtils.isEmpty(wxAppId) || TextUtils.isEmpty(wxSecret)){
                finish();
                return;
            }
            startWxAuth();
        }

        // The channel name is this class's name, and the same key must be used when unregistering
        // in onDestroy.
        rxSubscription = RxEventBus.getInstance().subscribe(HandleTagActivity.class.getName());
        rxSubscription.subscribe(new HandleTagEventConsumer(HandleTagActivity.this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rxSubscription != null) {
            RxEventBus.getInstance().unregister(HandleTagActivity.class.getName(), rxSubscription);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch-down that reaches the activity closes it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            finish();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Serializable so it can travel as the "HandleTagBean" intent extra read in onCreate.
     */
    public static class HandleTagBean implements Serializable{
        private int type;

        private String wx_appid;

        private String wx_secret;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getWx_appid() {
            return wx_appid;
        }

        public void setWx_appid(String wx_appid) {
            this.wx_appid = wx_appid;
        }

        public String getWx_secret() {
            return wx_secret;
        }

        public void setWx_secret(String wx_secret) {
            this.wx_secret = wx_secret;
        }
    }
}
