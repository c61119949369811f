/*
 * Shows a grid of third-party login buttons chosen by the running package name and a stored QQ
 * flag. A tap goes through a permission gate and an agreement gate, then into the matching SDK's
 * authorization. QQ answers through qqListener, Weibo through WeiboAuthListener, and WeChat
 * through a broadcast caught by loginReceiver. All three fill the shared loginType, token and
 * openId fields and call getOtherLogin, which starts UserLoginAsyncTask. doAfterAscTask then opens
 * the main screen, or fetches the provider profile to prefill registration. The host must call
 * release to unregister the receiver.
 */
package com.obdario.view.custom;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.dialog.LoadingDialog;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.EventTracker;
import com.obdario.control.util.ToastUtil;
import com.obdario.broadcast.ConfigStrings;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.broadcast.IntentActions;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.helper.AppHelper;
import com.obdario.login.activity.LoginActivity;
import com.obdario.login.cache.RegisterInfoStore;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.asynctask.ThirdPartyUserInfoAsyncTask;
import com.obdario.view.asynctask.UserLoginAsyncTask;
import com.obdario.view.model.binder.OtherLoginBinder;
import com.obdario.account.config.AgreementConfig;
import com.ms.rensavio.R;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import lib.android.base.permission.PermissionHelper;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherLoginView extends FrameLayout implements AsyncTaskCallback {
    LoadingDialog loadingDialog;
    /**
     * The WeChat result arrives as this broadcast rather than as a callback. Its extras fill the
     * shared fields before getOtherLogin sends them.
     */
    BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(IntentActions.userLevelLoginWxAction)) {
                loginType = "wx";
                token = intent.getStringExtra("token");
                openId = intent.getStringExtra("openid");
                unionId = intent.getStringExtra("unionid");
                getOtherLogin();
            }
        }
    };
    private Tencent tencent;
    /**
     * Only non-null, non-empty JSON responses reach handleQQToken, because
     * BaseUiListener.onComplete drops the others.
     */
    public IUiListener qqListener = new BaseUiListener() {
        @Override
        protected void handleResult(JSONObject obj) {
            handleQQToken(obj);
        }
    };
    /**
     * Read from the first styled attribute and 0 when none is given. The value 1 makes button taps
     * post an event instead of logging in.
     */
    private int fromPage;
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private Items items = new Items();
    private IWXAPI wxApi;
    private SsoHandler ssoHandler;
    private Oauth2AccessToken accessToken;
    /**
     * token, loginType, openId and unionId are shared by all three providers' callbacks and read
     * by getOtherLogin. unionId is set only by the WeChat broadcast and otherwise keeps its last
     * value, which starts empty.
     */
    private String token = "";
    private String loginType = "";
    private String openId = "";
    private String unionId = "";
    private UserInfo qqUserInfo;

    /**
     * Creates and shows a new loading dialog each time; doAfterAscTask dismisses it when the
     * result arrives.
     */
    private void getOtherLogin() {
        loadingDialog = new LoadingDialog(getContext());
        loadingDialog.initDialog();
        loadingDialog.showDialog();
        com.google.android.gms.common.internal.AppPrefs.putString("checksn", "0");
        LoginActivity.loginVisible = true;
        // The array order is loginType, token, openId, unionId. This view is passed as the
        // AsyncTaskCallback whose doAfterAscTask receives the result.
        new UserLoginAsyncTask(this).executeTask(new String[]{loginType, token, openId, unionId});
    }

    public OtherLoginView(Context context) {
        this(context, null);
    }

    private ImageView ivQQ;
    private ImageView ivWeChat;
    private ImageView loginbutton_weibo;

    public OtherLoginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OtherLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, com.obdario.R.styleable.otherloginview);
            fromPage = a.getInt(0, 0);
            a.recycle();
        }
        // The cast requires an Activity context. The Weibo handler exists before the layout is
        // inflated, so performLogin can use it for type 3.
        ssoHandler = new SsoHandler((Activity) getContext());

        LayoutInflater.from(context).inflate(R.layout.other_login_view, this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new MultiTypeAdapter(items);
        // The binder gets a reference back to this view and the click listener below, and it is
        // registered to render OtherLoginBean items.
        OtherLoginBinder loginBinder = new OtherLoginBinder();
        loginBinder.setLoginView(this);
        setOnOtherClickListener(loginBinder);
        adapter.register(OtherLoginBinder.OtherLoginBean.class, loginBinder);
        // Columns match the number of buttons added below, so the buttons fill one row.
        // com.obdario gets 3. com.ms.rensavio gets 2, or 1 when QQ is hidden. Any other package gets
        // 3.
        int spanCount = 2;
        if ("com.obdario".equals(ApplicationBase.instance.getPackageName())) {
            if ("com.obdario".equals(ApplicationBase.instance.getPackageName())) {
                spanCount = 3;
            } else {
                spanCount = 2;
            }
        } else if ("com.ms.rensavio".equals(ApplicationBase.instance.getPackageName())) {
            // The preference defaults to "1", so QQ is shown unless something else was stored. The
            // button list below repeats this test, so the column count and the button count stay
            // equal.
            if ("1".equals(PreferenceHelper.getInstance().getStringWithDefault("common_key_login_qq_type", "1"))) {
                spanCount = 2;
            } else {
                spanCount = 1;
            }
        } else {
            spanCount = 3;
        }

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        recyclerView.setAdapter(adapter);
        registerLoginReceiver();
        // One Tencent instance per view, used both for QQ login and for the later profile lookup.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getContext());
        // Types 1, 2 and 3 are the values performLogin switches on: QQ, WeChat and Weibo. A
        // package other than the two named here gets no buttons.
        if ("com.obdario".equals(ApplicationBase.instance.getPackageName())) {
            if ("com.obdario".equals(ApplicationBase.instance.getPackageName())) {
                items.add(new OtherLoginBinder.OtherLoginBean(1, R.drawable.register_qq_icon, "QQ"));
            }
            items.add(new OtherLoginBinder.OtherLoginBean(2, R.drawable.register_wechat_icon, "微信"));
            items.add(new OtherLoginBinder.OtherLoginBean(3, R.drawable.register_microblogging_icon, "微博"));
        } else if ("com.ms.rensavio".equals(ApplicationBase.instance.getPackageName())) {
            if ("1".equals(PreferenceHelper.getInstance().getStringWithDefault("common_key_login_qq_type", "1"))) {
                items.add(new OtherLoginBinder.OtherLoginBean(1, R.drawable.register_qq_icon, "QQ"));
            }
            items.add(new OtherLoginBinder.OtherLoginBean(2, R.drawable.register_wechat_icon, "微信"));
        }
        // Needed because the items were added after the adapter was attached to the RecyclerView.
        adapter.notifyDataSetChanged();
    }

    private void setOnOtherClickListener(OtherLoginBinder loginBinder) {
        loginBinder.setListener(new OtherLoginBinder.OtherLoginListener() {
            @Override
            public void OnOtherClick(View view) {
                Logger.debug("from_page==" + fromPage);
                // With fromPage 1, a tap only posts EVENT_CODE_0035 after 3000 ms and starts no
                // login.
                if (1 == fromPage) {
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0035", view));
                        }
                    }, 3000);
                    return;
                }

                // Only taps on the icon view go on; its tag is cast to the OtherLoginBean for that
                // button.
                if (view.getId() == R.id.iv_icon) {
                    OtherLoginBinder.OtherLoginBean loginBean = (OtherLoginBinder.OtherLoginBean) view.getTag();
                    // When the phone-state permission check has lapsed and the permission is
                    // missing, the current time is stored and the permission guide opens instead.
                    // The user has to tap again to log in.
                    if (CommonUtils.isPhoneStatePermissionExpired() &&
                            !PermissionHelper.hasPermission(SdkConfig.appContext, "android.permission.READ_PHONE_STATE")) {
                        PreferenceHelper.getInstance().putLong("login_KEY_PHOE_STATE_PERMISSON_TIME", System.currentTimeMillis());

                        // 引导授权页
                        ARouter.getInstance().build("/app/PermissionsActivity")
                                .withString("KEY_PERMISSION", "android.permission.READ_PHONE_STATE").navigation();
                        return;
                    }
                    // The gate applies only when a listener is set, the switch is "1" and the box
                    // is unchecked. With no listener, login goes ahead.
                    if (agreementPrivacyListener != null && "1".equals(AgreementConfig.getInstance().getAgreementSwitch())
                            && !AgreementConfig.getInstance().isAgreementChecked()) {
                        agreementPrivacyListener.onAgreementRequired(loginBean);
                        return;
                    }
                    performLogin(loginBean);
                }
            }
        });
    }

    public interface LoginAgreementPrivacyListener {
        /** 需要先同意协议：arg 是点下的登录方式，同意后交回 performLogin */
        void onAgreementRequired(Object arg);
    }

    private LoginAgreementPrivacyListener agreementPrivacyListener;

    public void setLoginAgreementPrivacyListener(LoginAgreementPrivacyListener listener) {
        this.agreementPrivacyListener = listener;
    }

    /**
     * 用给出的登录方式（OtherLoginBinder.OtherLoginBean）登录
     */
    public void performLogin(Object arg) {
        // Any other argument, including null, is ignored, so the agreement listener can hand back
        // a plain Object.
        if (!(arg instanceof OtherLoginBinder.OtherLoginBean)) {
            return;
        }
        OtherLoginBinder.OtherLoginBean loginBean = (OtherLoginBinder.OtherLoginBean) arg;
        switch (loginBean.getType()) {
            case 1:
                EventTracker.onEvent("click_QQ");
                com.google.android.gms.common.internal.AppPrefs.putString("LOGIN_TYPE", "qq");
                // With a valid session, the QQ session is logged out and then getQQUserInfo runs;
                // that method itself does nothing without a valid session.
                if (!tencent.isSessionValid()) {
                    // DisplayOptions.defaultFilter is passed as the requested permission scope.
                    tencent.login((Activity) getContext(), DisplayOptions.defaultFilter, qqListener);
                } else {
                    tencent.logout(getContext());
                    getQQUserInfo();
                }
                break;
            case 2:
                EventTracker.onEvent("LoginRegistration_wechat");
                com.google.android.gms.common.internal.AppPrefs.putString("LOGIN_TYPE", "weixin");
                loginWeChat();
                break;
            case 3:
                EventTracker.onEvent("click_weibo");
                com.google.android.gms.common.internal.AppPrefs.putString("LOGIN_TYPE", "weibo");
                // The Weibo result arrives in WeiboAuthListener.onSuccess.
                if (ssoHandler != null) {
                    ssoHandler.authorize(new WeiboAuthListener());
                }
                break;
        }
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        // The dialog is dismissed for every result, even one that is not a UserLoginInfo.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (baseBean instanceof UserLoginInfo) {
            UserLoginInfo userLoginInfo = (UserLoginInfo) baseBean;
            int errno = userLoginInfo.getErrno();
            switch (errno) {
                case 0: {
                    // When isblank is 0, the main tab opens. Any other value starts registration
                    // and fetches the profile for loginType, for example "qq" calls getQQUserInfo.
                    // In both cases the host Activity is finished.
                    if (ApplicationBase.defaultPrefs.getInt("isblank", 0) == 0) {
                        Intent intent = new Intent(getContext(), MainTabActivity.class);
                        getContext().startActivity(intent);
                    } else {
                        getContext();
                        com.google.android.gms.common.internal.AppPrefs.startRegistration();
                        if ("wx".equals(loginType)) {
                            getWXInfo();
                        } else if ("qq".equals(loginType)) {
                            getQQUserInfo();
                        } else if ("sina".equals(loginType)) {
                            if (accessToken != null) {
                                // Long.parseLong throws NumberFormatException if the Weibo uid is
                                // not numeric.
                                loginWeibo(accessToken, Long.parseLong(accessToken.getUid()));
                            }
                        }
                    }
                    ((Activity) getContext()).finish();
                    break;
                }
                // Codes 305, 312, 403 and any unlisted code all toast the server's content. Code
                // 612 instead shows a modal dialog, and only when the content is non-empty.
                case 305: {
                    ToastUtil.showToast(userLoginInfo.getContent());
                    break;
                }
                case 312: {
                    ToastUtil.showToast(userLoginInfo.getContent());
                    break;
                }
                case 403: {
                    ToastUtil.showToast(userLoginInfo.getContent());
                    break;
                }
                case 612: {
                    if (TextUtils.isEmpty(userLoginInfo.getContent())) {
                    } else {
                        showErrorDialog(userLoginInfo.getContent());
                    }
                    break;
                }
                default: {
                    ToastUtil.showToast(userLoginInfo.getContent());
                    break;
                }
            }

        }
    }


    /**
     * Base for QQ listeners. A null response or an empty JSON object is dropped, so handleResult
     * only ever sees real data; errors and cancels are ignored.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            if (null == response) {
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                return;
            }
            handleResult(jsonResponse);
        }

        protected void handleResult(JSONObject jsonResponse) {
        }

        @Override
        public void onError(UiError e) {

        }

        @Override
        public void onCancel() {
        }

    }

    /**
     * Only a non-null token with a valid session starts the login. The token is kept in
     * accessToken so that doAfterAscTask can fetch the Weibo profile for a new account.
     */
    public class WeiboAuthListener implements WbAuthListener {
        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            if ((token != null) && token.isSessionValid()) {
                accessToken = token;
                loginType = "sina";
                OtherLoginView.this.token = token.getToken();
                openId = token.getUid();
                getOtherLogin();
            }
        }

        @Override
        public void cancel() {
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {

        }
    }

    /**
     * Does nothing without a valid QQ session. The nickname, gender and avatar URL are copied into
     * ConfigStrings and RegisterInfoStore, and a broadcast then announces the update.
     */
    private void getQQUserInfo() {
        if (tencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {
                @Override
                public void onError(UiError e) {
                    AppLogs.log(5, "Morgan_", "error==" + e.errorMessage + "==errorDetail==+" + e.errorDetail +
                            e.errorCode);
                }

                @Override
                public void onComplete(final Object response) {
                    JSONObject jo1 = (JSONObject) response;
                    try {
                        if (jo1.has("nickname")) {
                            ConfigStrings.primaryValue = jo1.getString("nickname");
                        }
                        if (jo1.has("gender")) {
                            String gender = jo1.getString("gender");
                            // "m", "1" or "男" map to MAN, and "f", "2" or "女" map to WOMAN; any
                            // other value is stored as received. A missing key leaves the earlier
                            // ConfigStrings value, which is still written to RegisterInfoStore.
                            if ("m".equals(gender) || "1".equals(gender) || "男".equals(gender)) {
                                gender = com.obdario.user.model.UserInfo.MAN;
                            } else if ("f".equals(gender) || "2".equals(gender) || "女".equals(gender)) {
                                gender = com.obdario.user.model.UserInfo.WOMAN;
                            }

                            ConfigStrings.secondaryValue = gender;
                        }
                        if (jo1.has("figureurl_qq_2")) {
                            ConfigStrings.tertiaryValue = jo1.getString("figureurl_qq_2");
                        }
                        RegisterInfoStore.getInstance().setName(ConfigStrings.primaryValue);
                        RegisterInfoStore.getInstance().setSex(ConfigStrings.secondaryValue);
                        RegisterInfoStore.getInstance().setPhoto(ConfigStrings.tertiaryValue);
                        ApplicationBase.instance.sendBroadcast(new Intent(IntentActions.registerUserInfoUpdateAction));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel() {
                }
            };
            qqUserInfo = new UserInfo(getContext(), tencent.getQQToken());
            qqUserInfo.getUserInfo(listener);
        }
    }


    /**
     * Runs the HTTP call on a new thread so the request stays off the main thread. Only a
     * successful 200 response with a non-empty body updates the profile.
     */
    public void getWXInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpNet.HttpResult httpResult = ApiClient.getWxUserInfo(token, openId);
                if (httpResult.success && httpResult.code == 200) {
                    try {
                        String result = httpResult.body;
                        if (!com.obdario.control.util.StringUtils.isEmpty(result)) {
                            JSONObject returndata = AppHelper.parseJson(result, false);
                            String name = AppHelper.optStringValue(returndata, "nickname");
                            String photo = AppHelper.optStringValue(returndata, "headimgurl");
                            // sex defaults to 0 when absent. As a string, 1 becomes MAN, 2 becomes
                            // WOMAN, and 0 stays "0".
                            int sex = AppHelper.optIntValue(returndata, "sex", 0);
                            ConfigStrings.primaryValue = name;
                            ConfigStrings.tertiaryValue = StringUtils.emptyIfNull(photo);
                            String strrSex = String.valueOf(sex);
                            if ("m".equals(strrSex) || "1".equals(strrSex) || "男".equals(strrSex)) {
                                strrSex = com.obdario.user.model.UserInfo.MAN;
                            } else if ("f".equals(strrSex) || "2".equals(strrSex) || "女".equals(strrSex)) {
                                strrSex = com.obdario.user.model.UserInfo.WOMAN;
                            }
                            ConfigStrings.secondaryValue = strrSex;
                            RegisterInfoStore.getInstance().setName(ConfigStrings.primaryValue);
                            RegisterInfoStore.getInstance().setSex(ConfigStrings.secondaryValue);
                            RegisterInfoStore.getInstance().setPhoto(ConfigStrings.tertiaryValue);
                            ApplicationBase.instance.sendBroadcast(new Intent(IntentActions.registerUserInfoUpdateAction));
                        }
                    } catch (Exception e) {
                        AppLogs.logError(e);
                    }
                }
            }
        }).start();
    }

    public ImageView getIvQQ() {
        return ivQQ;
    }

    public void setIvQQ(ImageView ivQQ) {
        this.ivQQ = ivQQ;
    }

    public ImageView getIvWeChat() {
        return ivWeChat;
    }

    public void setIvWeChat(ImageView ivWeChat) {
        this.ivWeChat = ivWeChat;
    }

    public ImageView getLoginbutton_weibo() {
        return loginbutton_weibo;
    }

    public void setLoginbutton_weibo(ImageView loginbutton_weibo) {
        this.loginbutton_weibo = loginbutton_weibo;
    }

    public void registerLoginReceiver() {
        IntentFilter lFilter = new IntentFilter();
        lFilter.addAction(IntentActions.userLevelLoginWxAction);
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent from this app.
        ContextCompat.registerReceiver(getContext(), loginReceiver, lFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Sends the token, or an empty string when it is null, together with uid as a decimal string.
     * The task reports back to this view.
     */
    public void loginWeibo(final Oauth2AccessToken mAccessToken, Long uid) {
        if (mAccessToken != null) {
            new ThirdPartyUserInfoAsyncTask(this).executeTask(new String[]{StringUtils.emptyIfNull(mAccessToken.getToken()), String.valueOf(uid)});
        }
    }


    public void loginWeChat() {
        // A new WeChat API object is made on every tap. The request asks for the snsapi_userinfo
        // scope, and its result is handled by loginReceiver, not here.
        wxApi = WXAPIFactory.createWXAPI(getContext(), DisplayOptions.userKey, true);

        SendAuth.Req req = new com.tencent.mm.opensdk.modelmsg.SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        wxApi.sendReq(req);
    }

    public void release() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // unregisterReceiver throws IllegalArgumentException on a second call, so release should
        // run once per view.
        getContext().unregisterReceiver(loginReceiver);
    }

    public SsoHandler getmSsoHandler() {
        return ssoHandler;
    }

    /**
     * access_token, expires_in and openid must all be present and non-empty. getString throws on a
     * missing key, and the empty catch swallows it, so a partial response does nothing. The token
     * is stored on the Tencent instance after the login task has started.
     */
    public void handleQQToken(JSONObject object) {
        try {
            String accessToken0 = object.getString("access_token");
            String expiresIn0 = object.getString("expires_in");
            String openID0 = object.getString("openid");
            if (!TextUtils.isEmpty(accessToken0) && !TextUtils.isEmpty(expiresIn0) && !TextUtils.isEmpty(openID0)) {
                loginType = "qq";
                token = accessToken0;
                openId = openID0;
                getOtherLogin();
                tencent.setAccessToken(token, expiresIn0);
                tencent.setOpenId(openID0);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Shows a dialog that cannot be cancelled and has a single confirm button. Picking ok runs no
     * further code.
     */
    public void showErrorDialog(String toastContent) {
        ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
        confirmDialog.setTitle("温馨提示");
        confirmDialog.setContentText(StringUtils.emptyIfNull(toastContent));
        confirmDialog.setCancelable(false);
        confirmDialog.setButtonTexts("确认", (String) null, (String) null);
        confirmDialog.setDialogListener(CustomzieHelp.DialogType.ok, new ConfirmDialog.DialogPickListener() {
            @Override
            public void onPick(CustomzieHelp.DialogPick dialogPick, ConfirmDialog dialog, Object data, Object extra) {
                if (CustomzieHelp.DialogPick.ok.equals(dialogPick)) {
                }
            }
        });
        confirmDialog.setLayoutSize(121, 0);
        confirmDialog.show();
    }
}
