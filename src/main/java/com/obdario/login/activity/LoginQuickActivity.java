/*
 * Runs the quick-login screen. On first use it shows the agreement dialog. It pre-fetches the
 * device's number through OneLoginHelper. A login tap becomes either a token request sent to the
 * presenter or a jump to LoginActivity. Every entry point checks agreementRequired against
 * AgreementConfig first. If consent is missing, it goes through showAgreementDialog with an action
 * code, and that code's branch replays the click once the user agrees. The shared state is
 * loginConfig ("1" enables one-click login), agreementChecked and the loginSwitcher tag, which
 * picks the login path. The presenter reports back through onLoginSuccess or onLoginFailed, and
 * EventBus messages can close the screen or refresh the agreement text.
 */
package com.obdario.login.activity;

import android.Manifest;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.rensavio.android.sdk.utils.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.config.AppConstants;
import com.rensavio.obdario.commonlibrary.core.AppLogger;
import com.rensavio.obdario.commonlibrary.core.AppPreferences;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.utils.ErrorHandleUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.ControlCustomizeDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.lottie.LottieImageView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.geetest.onelogin.OneLoginHelper;
import com.geetest.onelogin.listener.AbstractOneLoginListener;
import com.obdario.R;
import com.obdario.account.config.AgreementConfig;
import com.obdario.account.login.LoginContract;
import com.obdario.account.login.LoginPresenterImpl;
import com.obdario.common.RegisterNavigator;
import com.obdario.common.asynctask.InitConfigTask;
import com.obdario.common.dialog.AgreementDialog;
import com.obdario.common.router.ActivityRouter;
import com.obdario.common.util.DialogUtils;
import com.obdario.common.util.NumberUtils;
import com.obdario.common.util.PermissionRequestUtils;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.StatisticsTools;
import com.obdario.control.util.ToastTool;
import com.obdario.data.local.store.PreferenceStore;
import com.obdario.login.view.LoginLoadingDialog;
import com.obdario.thirdparty.SdkInitializer;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.PermissionsActivity;
import com.obdario.view.custom.OtherLoginView;
import com.obdario.view.model.binder.OtherLoginBinder;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.tauth.Tencent;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 一键登录界面
 */
@BindEventMsg
public class LoginQuickActivity extends BaseObdaRioActivity implements View.OnClickListener, LoginContract.LoginView {

    /**
     * Serves as the login switcher's text and tag. onClick takes the one-click path only when the
     * tag equals this value. It is also used as a placeholder for dialog and carrier texts.
     */
    private static final String DEFAULT_EMPTY_A = "";
    private static final String DEFAULT_EMPTY_B = "";
    private SVGAImageView startSvgaView;
    private LoginLoadingDialog loadingDialog;
    private TextSwitcher loginSwitcher;
    private TextView phoneNumView;
    private ImageView editPhoneIcon;
    private ImageView agreementCheckBox;
    private TextView telecomView;
    private TextView otherLoginTextView;
    private TextView privacyTextView;
    private RelativeLayout loginLayout;
    private LoginContract.LoginPresenter presenter;
    private OtherLoginView otherLoginView;
    private LinearLayout phoneNumLayout;
    LottieImageView welcomeAnimView;
    private LottieImageView heartFlyAnimView;
    private LinearLayout quickPhoneLayout;
    /**
     * The first protocol name. highlightAgreementText finds it by indexOf inside displayText and
     * covers it with an AgreementSpan.
     */
    private String firstProtocolText = "";
    private ImageView appLogoTextView;
    private ImageView logoView;
    private String firstLoginFlag;
    private View defaultBgLayout;
    private ImageView catIcon;
    private String displayText;
    /**
     * Local copy of the checkbox state. toggleAgreementCheck flips it, and after each change it is
     * written back to AgreementConfig so the login gates see the same value.
     */
    private boolean agreementChecked;
    /**
     * True when AgreementConfig's switch is "1". When true, every login entry is blocked until
     * consent is recorded. refreshAgreementState sets it.
     */
    private boolean agreementRequired;
    /**
     * The carrier terms URL. applyPhoneNumberInfo sets it and ProtocolSpan reads it when its link
     * is tapped, so it stays package-private.
     */
    String protocolUrl;
    private String protocolName;
    /**
     * The second protocol name. highlightAgreementText finds it and covers it with a PrivacySpan.
     */
    private String secondProtocolText = "";
    /**
     * Cached copy of "common_key_login_config", where "1" enables one-click login and token
     * pre-fetch. applyLoginConfig compares against this cache so it pre-fetches only when the
     * stored value changes.
     */
    private String loginConfig = "";

    /**
     * Action codes for showAgreementDialog. Each one picks what the dialog listener does after the
     * user agrees. ACTION_BACK_HOME and ACTION_RESERVED are the first-launch variants and get
     * dialog type 0; the rest get type 1.
     */
    private static final int ACTION_ONE_CLICK_LOGIN = 1;
    private static final int ACTION_PASSWORD_LOGIN = 2;
    private static final int ACTION_EDIT_PHONE = 3;
    private static final int ACTION_PRIVACY_PROTOCOL = 4;
    private static final int ACTION_BACK_HOME = 5;
    private static final int ACTION_RESERVED = 6;
    private static final int ACTION_OTHER_LOGIN = 7;

    /**
     * Only the ACTION_BACK_HOME and ACTION_RESERVED dialog branches assign this. onActivityResult
     * uses it to decide which panel reveal to repeat.
     */
    private int lastAgreementAction;

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request codes 11101 and 10102 are handed to Tencent with OtherLoginView's listener. For
        // request 9911 the panel reveal matching the last first-launch dialog is run again. Other
        // codes are ignored, and the superclass is not called.
        if (otherLoginView != null) {
            if (requestCode == 11101 || requestCode == 10102) {
                Tencent.onActivityResultData(requestCode, resultCode, data, otherLoginView.qqListener);
            }
        }
        if (requestCode == 9911) {
            if (lastAgreementAction == ACTION_BACK_HOME) {
                showQuickLoginPanel();
            } else if (lastAgreementAction == ACTION_RESERVED) {
                animatePhoneLayoutIn();
                onQuickLoginShown();
                logoView.setVisibility(View.VISIBLE);
                appLogoTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {

        // The login layout and the switcher share one handler. A missing tag, or one that is not a
        // String, makes the click do nothing.
        if (v.getId() == R.id.login_layout || v.getId() == R.id.login_tv) {
            if (loginSwitcher.getTag() == null || !(loginSwitcher.getTag() instanceof String)) {
                return;
            }
            // The tag picks the path: equal to DEFAULT_EMPTY_A means one-click login, anything
            // else means the password screen.
            if (TextUtils.equals(loginSwitcher.getTag().toString(), DEFAULT_EMPTY_A)) {
                StatisticsTools.onEvent(StatisticsTools.QUICK_LOGIN_CLICK);
                //一键登录
                if (agreementRequired && !AgreementConfig.getInstance().isAgreementChecked()) {
                    showAgreementDialog(ACTION_ONE_CLICK_LOGIN, null);//显示协议
                } else if (!DialogUtils.needCheckPhoneState() || PermissionUtils.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
                    // The loading dialog must be up before the request. Every failure path goes
                    // through clearOneLoginCache, which closes it.
                    showLoadingDialog();
                    requestOneLoginToken();//联网获取一键登录token，必须获取权限
                } else {
                    AppPreferences.getInstance().putLong("login_KEY_PHOE_STATE_PERMISSON_TIME", System.currentTimeMillis());
                    ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", Manifest.permission.READ_PHONE_STATE).navigation();
                }

            } else {
                // Any other tag opens LoginActivity, but only after the same agreement gate.
                if (agreementRequired && !AgreementConfig.getInstance().isAgreementChecked()) {
                    showAgreementDialog(ACTION_PASSWORD_LOGIN, null);//更新协议引导
                } else {
                    goToLoginActivity();
                }

            }
        } else if (v.getId() == R.id.edit_phone_iv) {
            // The edit icon and the other-login text also open LoginActivity. Each passes its own
            // action code so that, after consent, the dialog replays a click on the same view.
            if (agreementRequired && !AgreementConfig.getInstance().isAgreementChecked()) {
                showAgreementDialog(ACTION_EDIT_PHONE, null);//更新协议引导
            } else {
                goToLoginActivity();
            }

        } else if (v.getId() == R.id.other_login_tv) {
            if (agreementRequired && !AgreementConfig.getInstance().isAgreementChecked()) {
                showAgreementDialog(ACTION_OTHER_LOGIN, null);//更新协议引导
            } else {
                goToLoginActivity();
            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is not kept from this constructor call. The field is assigned only in
        // setPresenter, and no token request can start before the user taps.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_quick);
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.setup(this);
        // Defaults to "1", so one-click login is on unless the stored config says otherwise.
        loginConfig = AppPreferences.getInstance().getString("common_key_login_config", "1");
        new LoginPresenterImpl(this);
        initView();
        initData();
        firstLoginFlag = "0";

        // A false flag means the quick panel has never been shown, because showQuickLoginPanel
        // sets it to true. If the agreement was already accepted, SDKs start, the number is
        // pre-fetched when one-click is on, and the panel is revealed. Otherwise the first-launch
        // dialog is posted after 300 ms.
        boolean stopAnim = AppPreferences.getInstance().getBoolean("login_is_first_login_quick", false);
        if (!stopAnim) {
            welcomeAnimView.setVisibility(View.GONE);
            welcomeAnimView.setFrame(0);
            if (AppConfig.getBoolean("agreement_dialog_show", false)) {
                PermissionsActivity.permissionChecked = true;
                initSdkConfig();
                if ("1".equals(loginConfig)) {
                    preGetOneLoginToken();
                }
                showQuickLoginPanel();
            } else {
                //第一次登录，弹出隐私协议
                new Handler().postDelayed(new ShowAgreementDialogTask(this), 300);
            }
        } else {
            // Returning path: the default background is dropped. Either the panel animates in at
            // once with SDK setup and pre-fetch, or, without consent, the ACTION_RESERVED dialog
            // is posted after 300 ms.
            defaultBgLayout.setVisibility(View.GONE);
            if (AppConfig.getBoolean("agreement_dialog_show", false)) {
                animatePhoneLayoutIn();
                onQuickLoginShown();
                if ("1".equals(loginConfig)) {
                    preGetOneLoginToken();
                }
                logoView.setVisibility(View.VISIBLE);
                appLogoTextView.setVisibility(View.VISIBLE);
                initSdkConfig();
            } else {
                welcomeAnimView.setVisibility(View.GONE);
                welcomeAnimView.setFrame(0);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showAgreementDialog(ACTION_RESERVED, null);
                    }
                }, 300);
            }

        }
        PreferenceStore.getInstance().setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The other-login view is released here; the view may be null if layout inflation failed.
        if (otherLoginView != null) {
            otherLoginView.release();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        // EVENT_CODE_0024 closes the screen. EVENT_CODE_0087 reloads the agreement switch,
        // checkbox and text. Other codes only reach the superclass.
        String eventCode = event.getEventCode();
        switch (eventCode) {
            case "EVENT_CODE_0024":
                finish();
                break;
            case "EVENT_CODE_0087":
                refreshAgreementState();
                break;
            default:
                break;
        }
    }

    AnimatorListenerAdapter logoAnimationListener;


    /**
     * First records the statistic, then discards the cached pre-fetch and closes the loading
     * dialog through clearOneLoginCache. The toast and the fallback to LoginActivity happen only
     * when KEY_FAST_LOGIN_FAIL_DO is "1", and LoginActivity opens only if MainTabActivity has no
     * instance.
     */
    private void handleFastLoginFailure() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("flash_login_status", "");
        StatisticsTools.onEventWithParams(StatisticsTools.FLASH_LOGIN, map);
        clearOneLoginCache();
        if ("1".equals(AppPreferences.getInstance().getString("KEY_FAST_LOGIN_FAIL_DO", "0"))) {
            ToastUtils.show("一键登录失败，请使用其他方式登录");
            if (MainTabActivity.instance != null) {
                AppLogger.log("", "主页面存在，极验失败");
            } else {
                goToLoginActivity();
            }
        }
    }

    private void requestOneLoginToken() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("flash_login_status", "");
        StatisticsTools.onEventWithParams(StatisticsTools.FLASH_LOGIN, map);
        OneLoginHelper.with().requestToken(new AbstractOneLoginListener() {
            @Override
            public void onResult(JSONObject jsonObject) {
                // A non-empty token goes to presenter.oneLogin together with process_id and
                // authcode. An empty token, a null result or any exception is reported or logged,
                // and each ends in handleFastLoginFailure.
                if (jsonObject != null) {

                    try {
                        String token = jsonObject.optString("token");
                        String processId = jsonObject.optString("process_id");
                        String authcode = jsonObject.optString("authcode");

                        if (StringUtils.isNotEmpty(token)) {
                            //一键登录业务
                            presenter.oneLogin(token, processId, authcode);
                        } else {
                            String errorCode = jsonObject.optString("errorCode");
                            AppLogger.reportError("" + errorCode, "" + jsonObject.toString());
                            AppLogger.reportErrorCode("" + errorCode);
                            handleFastLoginFailure();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handleFastLoginFailure();
                    }

                } else {
                    handleFastLoginFailure();

                }

            }
        });
    }

    private void preGetOneLoginToken() {
        // The cached pre-fetch result is deleted before asking again. Status 200 fills the phone
        // row through applyPhoneNumberInfo. Other statuses are only reported, and a null result is
        // ignored.
        OneLoginHelper.with().deletePreResultCache();
        OneLoginHelper.with().preGetToken("", new AbstractOneLoginListener() {
            @Override
            public void onResult(JSONObject jsonObject) {
                if (jsonObject != null) {
                    int status = jsonObject.optInt("status");
                    if (status == 200) {
                        applyPhoneNumberInfo(jsonObject);
                    } else {
                        String errorCode = jsonObject.optString("errorCode");
                        AppLogger.reportError("" + errorCode, "" + jsonObject.toString());
                        AppLogger.reportErrorCode("" + errorCode);
                    }
                }

            }
        });
    }

    private void goToLoginActivity() {
        Intent intent = new Intent(LoginQuickActivity.this, LoginActivity.class);
        // intent_type_key 2 tells LoginActivity this screen opened it.
        intent.putExtra("intent_type_key", 2);
        startActivity(intent);
    }

    private void onPermissionsGranted() {
        // Runs after the first-launch agreement. When common_key_permission_first_to_show is "1",
        // it requests permissions and reveals the panel only if
        // PermissionsActivity.permissionChecked is already true; otherwise the panel shows at
        // once. The pre-fetch at the end runs without checking loginConfig.
        ApplicationBase.initAfterAgreement();
        initSdkConfig();
        AppPreferences.getInstance().putBoolean("common_key_permission_first", true);
        if ("1".equals(AppPreferences.getInstance().getString("common_key_permission_first_to_show", "0"))) {
            PermissionRequestUtils.request(LoginQuickActivity.this, false, true);
            AppPreferences.getInstance().putLong("login_KEY_PHOE_STATE_PERMISSON_TIME", System.currentTimeMillis());
            if (PermissionsActivity.permissionChecked) {
                showQuickLoginPanel();
            }
        } else {
            AppPreferences.getInstance().putLong("login_KEY_PHOE_STATE_PERMISSON_TIME", System.currentTimeMillis());
            showQuickLoginPanel();
        }
        preGetOneLoginToken();
    }

    private void refreshAgreementState() {
        // The checkbox is null until initView runs, so the call returns early in that case.
        if (agreementCheckBox == null) {
            return;
        }
        agreementRequired = "1".equals(AgreementConfig.getInstance().getAgreementSwitch());
        if (agreementRequired) {
            agreementCheckBox.setVisibility(View.VISIBLE);
        } else {
            agreementCheckBox.setVisibility(View.GONE);
        }
        if (agreementRequired) {
            refreshCheckBoxState();
        }

        // With the switch on, the text holds just the two protocol names. With it off, the "login
        // means you agree" sentence comes first. Either string is then highlighted, and the login
        // config is applied again.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(DEFAULT_EMPTY_B).append(firstProtocolText).append(DEFAULT_EMPTY_B).append(secondProtocolText);
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append("登录即代表已同意示例应用 ").append(firstProtocolText).append(DEFAULT_EMPTY_B).append(secondProtocolText);
        displayText = agreementRequired ? stringBuilder.toString() : stringBuilder2.toString();
        highlightAgreementText(displayText);
        applyLoginConfig();

    }


    private void refreshCheckBoxState() {
        // The persisted value is stored back into AgreementConfig so that isAgreementChecked, the
        // checkbox image and agreementChecked all match.
        boolean checked = AgreementConfig.getInstance().loadAgreementChecked();
        if (checked) {
            agreementCheckBox.setImageResource(R.drawable.icon_gx_tick);
        } else {
            agreementCheckBox.setImageResource(R.drawable.icon_gx_null);

        }
        AgreementConfig.getInstance().setAgreementChecked(checked);
        agreementChecked = checked;
    }

    private void initSdkConfig() {
        // Starts the third-party SDKs and the config task. Both agreement paths and the
        // already-accepted paths in onCreate call this.
        SdkInitializer.init(this, getPackageName());
        InitConfigTask.start();
    }

    private void applyLoginConfig() {
        // An empty stored value becomes DEFAULT_EMPTY_A. Any value other than "1" hides the phone
        // row and carrier line and resets the switcher text and tag. Example: with the cache at
        // "0" and "1" stored, the cache becomes "1" and a pre-fetch starts. A second call with "1"
        // returns early and does not fetch again.
        String loginConfig = AppPreferences.getInstance().getString("common_key_login_config", "1");
        if (StringUtils.isEmpty(loginConfig)) {
            loginConfig = DEFAULT_EMPTY_A;
        }
        if (!"1".equals(loginConfig)) {
            if (phoneNumLayout != null) {
                phoneNumLayout.setVisibility(View.GONE);
            }
            if (telecomView != null) {
                telecomView.setVisibility(View.GONE);
            }
            if (loginSwitcher != null) {
                loginSwitcher.setText(DEFAULT_EMPTY_A);
                loginSwitcher.setTag(DEFAULT_EMPTY_A);
            }

        }

        if (loginConfig.equals(this.loginConfig)) {
            return;
        }
        this.loginConfig = loginConfig;
        if (!StringUtils.isEmpty(this.loginConfig) && "1".equals(this.loginConfig)) {
            preGetOneLoginToken();
        }
    }

    private void clearOneLoginCache() {
        // The cached pre-fetch is discarded and a new one starts with an empty listener, so its
        // result does not touch the UI. The loading dialog closes last, whether or not it was
        // shown.
        OneLoginHelper.with().deletePreResultCache();
        OneLoginHelper.with().preGetToken("", new AbstractOneLoginListener() {
            @Override
            public void onResult(JSONObject jsonObject) {
            }
        });
        dismissLoadingDialog();
    }

    private void showQuickLoginPanel() {
        // Setting login_is_first_login_quick here sends later launches down the returning path in
        // onCreate.
        defaultBgLayout.setVisibility(View.GONE);
        AppPreferences.getInstance().putBoolean("login_is_first_login_quick", true);
        onQuickLoginShown();
        animatePhoneLayoutIn();
        appLogoTextView.setVisibility(View.VISIBLE);
        logoView.setVisibility(View.VISIBLE);
    }

    private void toggleAgreementCheck() {
        // Each tap flips the image and the flag, and the result is saved to AgreementConfig so the
        // login gates in onClick see it.
        if (agreementChecked) {
            agreementCheckBox.setImageResource(R.drawable.icon_gx_null);
            agreementChecked = false;
        } else {
            agreementCheckBox.setImageResource(R.drawable.icon_gx_tick);
            agreementChecked = true;
        }
        AgreementConfig.getInstance().setAgreementChecked(agreementChecked);
    }

    final void onQuickLoginShown() {

    }

    final void animateLogoTextIn() {
        // Starting the animation is posted to the view so it runs after the current layout pass.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.quick_show_login);
        appLogoTextView.post(new Runnable() {
            @Override
            public void run() {
                appLogoTextView.startAnimation(animation);
                appLogoTextView.setVisibility(View.VISIBLE);
            }
        });
    }

    final void animatePhoneLayoutIn() {
        // A hardware layer is kept only while the slide-in runs. onAnimationEnd drops it and
        // checks for null first, because the view field can be null if inflation failed.
        quickPhoneLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.quick_show_login);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (quickPhoneLayout != null)
                    quickPhoneLayout.setLayerType(View.LAYER_TYPE_NONE, null);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Visibility is set in the same posted step as the animation start, so the panel appears
        // with its animation and not before it.
        quickPhoneLayout.post(new Runnable() {
            @Override
            public void run() {
                quickPhoneLayout.startAnimation(animation);
                quickPhoneLayout.setVisibility(View.VISIBLE);
            }
        });

    }


    private void showLoadingDialog() {
        // The dialog is created once and reused. A touch outside it does not cancel it, so the
        // token request cannot be dismissed by accident.
        if (loadingDialog == null) {
            loadingDialog = new LoginLoadingDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    private void initData() {

        // Must run after initView, because it uses the checkbox and privacy views.
        // refreshAgreementState at the end builds the first agreement text.
        agreementCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleAgreementCheck();
            }
        });
        // LinkMovementMethod is what passes taps to the ClickableSpan objects set by
        // highlightAgreementText and applyPhoneNumberInfo. The highlight color hides the press
        // background.
        privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        privacyTextView.setHighlightColor(getResources().getColor(R.color.translucent_background));

        refreshAgreementState();
    }

    private void initView(){
        phoneNumView = (TextView) findViewById(R.id.quick_phone_tv);
        telecomView = (TextView) findViewById(R.id.quick_telecom_tv);
        loginSwitcher = (TextSwitcher) findViewById(R.id.login_tv);
        loginSwitcher.setOnClickListener(this);
        welcomeAnimView = (LottieImageView) findViewById(R.id.welcom_anmtion_lv);
        quickPhoneLayout = (LinearLayout) findViewById(R.id.quick_phone_layout);
        heartFlyAnimView = (LottieImageView) findViewById(R.id.heart_fly_lv);
        otherLoginView = (OtherLoginView) findViewById(R.id.otherLoginView);
        privacyTextView = (TextView) findViewById(R.id.tv_privacy);
        phoneNumLayout = (LinearLayout) findViewById(R.id.phone_num_layout);
        editPhoneIcon = (ImageView) findViewById(R.id.edit_phone_iv);
        editPhoneIcon.setOnClickListener(this);
        agreementCheckBox = (ImageView) findViewById(R.id.checkBox);
        loginLayout = (RelativeLayout) findViewById(R.id.login_layout);
        loginLayout.setOnClickListener(this);
        appLogoTextView = (ImageView) findViewById(R.id.app_logo_text_iv);
        logoView = (ImageView) findViewById(R.id.logo_iv);
        defaultBgLayout = findViewById(R.id.default_bg_layout);
        catIcon = (ImageView) findViewById(R.id.cat_icon);
        startSvgaView = (SVGAImageView) findViewById(R.id.svga_start);
        otherLoginTextView = (TextView) findViewById(R.id.other_login_tv);
        otherLoginTextView.setOnClickListener(this);
        // The welcome Lottie animation is loaded here from the asset path, but it is not started
        // in this method.
        welcomeAnimView.setAnimation("login/logo_slogan.json");
        // The factory builds the two TextViews the switcher alternates between. Each is bold, 17dp
        // and centered.
        loginSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(LoginQuickActivity.this);
                textView.setTextColor(Color.parseColor(""));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                textView.setGravity(Gravity.CENTER);
                return textView;
            }
        });
        // The starting tag matches the one-click marker, so onClick takes the one-click branch
        // until applyLoginConfig or onLoginFailed resets it.
        loginSwitcher.setCurrentText(DEFAULT_EMPTY_A);
        loginSwitcher.setTag(DEFAULT_EMPTY_A);

        // Third-party logins in OtherLoginView ask for consent through ACTION_PRIVACY_PROTOCOL.
        // The login argument is passed on so performLogin can resume the chosen login.
        otherLoginView.setLoginAgreementPrivacyListener(new OtherLoginView.LoginAgreementPrivacyListener() {
            @Override
            public void onAgreementRequired(Object arg){
                showAgreementDialog(ACTION_PRIVACY_PROTOCOL, arg);
            }
        });
    }

    /**
     * Base span for the agreement links. It underlines its text, and its click does nothing, so
     * subclasses add the navigation.
     */
    class UnderlineSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint textPaint) {
            textPaint.setUnderlineText(true);
        }

        @Override
        public void onClick(View view) {
        }
    }

    /**
     * 显示更新协议同意引导
     */
    final void showAgreementDialog(final int type, final Object arg) {
        // Clearing permissionChecked here means the first-launch branches reveal the panel only if
        // PermissionsActivity sets it again. Dialog type 0 is for the two first-launch actions and
        // type 1 for everything else.
        PermissionsActivity.permissionChecked = false;
        int dialogType = type == ACTION_BACK_HOME || type == ACTION_RESERVED ? 0 : 1;
        final AgreementDialog dialog = new AgreementDialog(this, dialogType);
        dialog.setAgreementListener(new AgreementDialog.AgreementDialogListener() {
            @Override
            public void onAgreementDialogClick(boolean agree) {
                // For the login actions, agreeing ticks the box, stores consent and replays the
                // original click. Because isAgreementChecked is now true, the replayed click
                // passes the gate. Refusing only closes the dialog.
                switch (type) {
                    case ACTION_ONE_CLICK_LOGIN:
                        //一键登录
                        dialog.dismiss();
                        if (agree) {
                            if (agreementCheckBox != null) {
                                agreementCheckBox.setImageResource(R.drawable.icon_gx_tick);
                            }
                            AgreementConfig.getInstance().setAgreementChecked(true);
                            if (loginLayout != null) {
                                loginLayout.performClick();
                            }
                        }
                        break;
                    case ACTION_PASSWORD_LOGIN:
                        dialog.dismiss();
                        if (agree) {
                            if (agreementCheckBox != null) {
                                agreementCheckBox.setImageResource(R.drawable.icon_gx_tick);
                            }
                            AgreementConfig.getInstance().setAgreementChecked(true);
                            if (loginLayout != null) {
                                loginLayout.performClick();
                            }
                        }
                        break;
                    case ACTION_EDIT_PHONE:
                        //编辑手机号，更新协议点击
                        dialog.dismiss();
                        if (agree) {
                            if (agreementCheckBox != null) {
                                agreementCheckBox.setImageResource(R.drawable.icon_gx_tick);
                            }
                            AgreementConfig.getInstance().setAgreementChecked(true);
                            if (editPhoneIcon != null) {
                                editPhoneIcon.performClick();
                            }
                        }
                        break;
                    case ACTION_PRIVACY_PROTOCOL:
                        dialog.dismiss();
                        //隐私
                        if (agree) {
                            // performLogin receives the same argument OtherLoginView or
                            // onLoginFailed gave, so the chosen third-party login continues.
                            if (otherLoginView != null) {
                                otherLoginView.performLogin(arg);
                            }
                            if (agreementCheckBox != null) {
                                agreementCheckBox.setImageResource(R.drawable.icon_gx_tick);
                            }
                            AgreementConfig.getInstance().setAgreementChecked(true);
                        }
                        break;
                    case ACTION_BACK_HOME:
                        // On refusal the dialog stays open and the launcher is brought forward. An
                        // exception from starting it is only logged.
                        lastAgreementAction = ACTION_BACK_HOME;
                        if (agree) {
                            dialog.dismiss();
                            if ("0".equals(firstLoginFlag)) {
                                onPermissionsGranted();
                            } else {
                                onPermissionsGranted();
                            }

                        } else {
                            StatisticsTools.onEvent(StatisticsTools.AGREEMENT_REFUSE);
                            try {
                                Intent goHome = new Intent(Intent.ACTION_MAIN);
                                goHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                goHome.addCategory(Intent.CATEGORY_HOME);
                                startActivity(goHome);
                            } catch (Exception e) {
                                AppLogger.log("", "返回桌面异常" + e.getLocalizedMessage());
                            }
                        }
                        break;
                    case ACTION_RESERVED:
                        // Agreeing runs the same setup as onPermissionsGranted. The panel reveal
                        // here does not set login_is_first_login_quick.
                        lastAgreementAction = ACTION_RESERVED;
                        if (agree) {
                            dialog.dismiss();
                            ApplicationBase.initAfterAgreement();
                            initSdkConfig();
                            AppPreferences.getInstance().putBoolean("common_key_permission_first", true);
                            PermissionRequestUtils.request(LoginQuickActivity.this, false, true);
                            AppPreferences.getInstance().putLong("login_KEY_PHOE_STATE_PERMISSON_TIME", System.currentTimeMillis());
                            if (PermissionsActivity.permissionChecked) {
                                animatePhoneLayoutIn();
                                onQuickLoginShown();
                                logoView.setVisibility(View.VISIBLE);
                                appLogoTextView.setVisibility(View.VISIBLE);
                            }
                            preGetOneLoginToken();
                        } else {
                            StatisticsTools.onEvent(StatisticsTools.AGREEMENT_REFUSE);
                            try {
                                Intent goHome = new Intent(Intent.ACTION_MAIN);
                                goHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                goHome.addCategory(Intent.CATEGORY_HOME);
                                startActivity(goHome);
                            } catch (Exception e) {
                                AppLogger.log("", "返回桌面异常" + e.getLocalizedMessage());
                            }
                        }
                        break;

                    case ACTION_OTHER_LOGIN:
                        dialog.dismiss();
                        //其他登录，更新协议点击
                        if (agree) {
                            if (agreementCheckBox != null) {
                                agreementCheckBox.setImageResource(R.drawable.icon_gx_tick);
                            }
                            AgreementConfig.getInstance().setAgreementChecked(true);
                            if (otherLoginTextView != null) {
                                otherLoginTextView.performClick();
                            }
                        }
                        break;
                    default:break;
                }
            }
        });

        dialog.show();
    }

    private void highlightAgreementText(String text){
        // Each protocol name is found with indexOf, and a span is set only when the name fits
        // before the end. Example: text length 10 with a 4-character name at index 6 gives 6 < 7,
        // so the span covers 6 to 10.
        if (privacyTextView == null) {
            return;
        }
        int index = text.indexOf(firstProtocolText);
        int index2 = text.indexOf(secondProtocolText);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        if (index < text.length() - firstProtocolText.length() + 1) {
            spannableStringBuilder.setSpan(new AgreementSpan(this), index, index + firstProtocolText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (index2 < text.length() - secondProtocolText.length() + 1) {
            spannableStringBuilder.setSpan(new PrivacySpan(this), index2, index2 + secondProtocolText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        privacyTextView.setText(spannableStringBuilder);

    }

    public void showErrorDialog(String str) {
        // Builds a non-cancelable OK/cancel dialog with the error text formatted by NumberUtils.
        // Only the cancel pick has handling, which routes onward.
        ControlCustomizeDialog dlgBase = new ControlCustomizeDialog(this, null);
        dlgBase.setTitle(DEFAULT_EMPTY_A);
        dlgBase.setMessage(NumberUtils.formatText(str));
        dlgBase.setCancelable(false);
        dlgBase.setButtonText(DEFAULT_EMPTY_A, DEFAULT_EMPTY_A, null);
        dlgBase.setDialogType(DialogEnum.DialogType.ok_cancel, new ControlCustomizeDialog.OnDialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick dlgPick, ControlCustomizeDialog dialog, Object nouse, Object object) {
                if (DialogEnum.DialogPick.ok.equals(dlgPick)) {

                } else if (DialogEnum.DialogPick.cancel.equals(dlgPick)) {
                    ActivityRouter.route(DEFAULT_EMPTY_A + ((AppConstants.RouteConfig) null).ACCOUNT_ERROR_ROUTE, LoginQuickActivity.this);
                }
            }
        });
        dlgBase.show();
    }

    private void applyPhoneNumberInfo(JSONObject jsonObject) {
        // Runs from the pre-fetch callback. It does nothing if the activity is finishing or
        // destroyed, or if any view it writes is null.
        if (jsonObject != null && !isFinishing() && !isDestroyed() && phoneNumView != null && telecomView != null && privacyTextView != null && loginSwitcher != null && phoneNumLayout != null) {
            try {
                String number = jsonObject.optString("number");
                String operator = jsonObject.optString("operator");
                protocolName = jsonObject.optString("protocolName");
                protocolUrl = jsonObject.optString("protocolUrl");
                if (!TextUtils.isEmpty(operator)) {
                    // c starts at 65535, meaning no match. The hashCode switch narrows the
                    // operator and equals confirms it. The second switch then sets the carrier
                    // text, icon, protocol name and URL. An unmatched operator hides the carrier
                    // line.
                    char c = 65535;
                    switch (operator.hashCode()) {
                        case 2154:
                            if (operator.equals("")) {
                                c = 0;
                            }
                            break;
                        case 2161:
                            if (operator.equals("")) {
                                c = 2;
                            }
                            break;
                        case 2162:
                            if (operator.equals("")) {
                                c = 1;
                            }
                            break;
                        default:
                            break;
                    }
                    switch (c) {
                        case 0:
                            telecomView.setCompoundDrawables(null, null, null, null);
                            telecomView.setText("中国移动提供认证服务");
                            protocolName = "中国移动认证服务条款";
                            protocolUrl = "https://wap.cmpassport.com/resources/html/contract.html";
                            break;
                        case 1:
                            telecomView.setCompoundDrawables(null, null, null, null);
                            telecomView.setText(DEFAULT_EMPTY_A);
                            protocolName = DEFAULT_EMPTY_A;
                            protocolUrl = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
                            break;
                        case 2:
                            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icon_tianyi);
                            telecomView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                            telecomView.setText(DEFAULT_EMPTY_A);
                            protocolName = DEFAULT_EMPTY_A;
                            protocolUrl = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true";
                            break;
                        default:
                            telecomView.setVisibility(View.GONE);
                            break;
                    }
                }
                // The carrier protocol is appended as a ProtocolSpan only in one-click mode, only
                // when agreement text already exists, and only when it does not already contain
                // the name, so repeated pre-fetches add it once.
                if (!TextUtils.isEmpty(protocolName) && !TextUtils.isEmpty(protocolUrl)) {
                    if ("1".equals(loginConfig)) {
                        if (privacyTextView != null && !StringUtils.isEmpty(privacyTextView.getText().toString())
                                && !privacyTextView.getText().toString().contains(protocolName)) {
                            SpannableString spannableString = new SpannableString(protocolName);
                            spannableString.setSpan(new ProtocolSpan(this), 0, protocolName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            highlightAgreementText(privacyTextView.getText().toString().replace("", "").replace("", ""));
                            privacyTextView.append("");
                            privacyTextView.append(spannableString);
                        }

                    }
                }

                // A number switches the button to the one-click tag and shows the phone row. The
                // fade-in plays only if the panel is already visible; otherwise the row just
                // becomes visible.
                if (!TextUtils.isEmpty(number)) {
                    phoneNumView.setText(number);
                    loginSwitcher.setText(DEFAULT_EMPTY_A);
                    loginSwitcher.setTag(DEFAULT_EMPTY_A);
                    if (quickPhoneLayout != null && quickPhoneLayout.getVisibility() == View.VISIBLE) {
                        Animation animation = AnimationUtils.loadAnimation(this, R.anim.quick_show_phone_num);
                        phoneNumLayout.startAnimation(animation);
                    }
                    phoneNumLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(telecomView.getText())) {
                        if (quickPhoneLayout != null && quickPhoneLayout.getVisibility() == View.VISIBLE) {
                            Animation animation = AnimationUtils.loadAnimation(this, R.anim.quick_show_phone_num);
                            telecomView.startAnimation(animation);
                        }
                        telecomView.setVisibility(View.VISIBLE);
                    }
                }
                // The config is applied again after the row is shown, so a non-"1" config hides
                // the row right away.
                applyLoginConfig();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLoginSuccess(UserLoginInfo loginUserInfo) {
        // Consent to the agreement was already recorded. An isblank value of 0 opens
        // MainTabActivity; any other value marks a first registration and starts the registration
        // flow. The screen finishes in both cases.
        HashMap<String, Object> map = new HashMap<>();
        map.put("flash_login_status", "");
        StatisticsTools.onEventWithParams(StatisticsTools.FLASH_LOGIN, map);
        dismissLoadingDialog();
        // Storing 0 records one-click as the last login type.
        AppPreferences.getInstance().putInt("login_KEY_LAST_OTHER_LOGIN_TYPE", 0);
        DialogUtils.afterLogin();
        if (ApplicationBase.userSettings.getInt("isblank", 0) == 0) {
            startActivity(new Intent(LoginQuickActivity.this, MainTabActivity.class));
        } else {
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("isFirstRegiser", "true");
            StatisticsTools.onEvent(StatisticsTools.NEW_REGISTER);
            RegisterNavigator.start(this, 1);
        }
        finish();
    }

    @Override
    public void setPresenter(LoginContract.LoginPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 登录失败
     */
    @Override
    public void onLoginFailed(NetError error) {
        //登录失败，清除登录缓存
        clearOneLoginCache();
        if (ErrorHandleUtils.isHandled(error)) {
            return;
        }
        HashMap map = new HashMap();
        map.put("flash_login_status", "");
        map.put("flash_login_code", "" + error.getErrorCode());
        StatisticsTools.onEventWithParams(StatisticsTools.FLASH_LOGIN, map);
        // Error 612 shows the dialog only when a message is present; with no message nothing is
        // shown.
        if (error.getErrorCode() == 612) {
            if (!TextUtils.isEmpty(error.getErrorMsg())) {
                showErrorDialog(error.getErrorMsg());
            }
        } else if (error.getErrorCode() == 5001) {
            // Error 5001 turns one-click off for good by storing "0". refreshAgreementState then
            // reaches applyLoginConfig, which reads "0", sees a difference from the cache, stores
            // "0" and skips the pre-fetch. After that the phone row, carrier line and one-click
            // tag are cleared.
            ToastTool.show(error.getErrorMsg());
            loginConfig = DEFAULT_EMPTY_A;
            AppPreferences.getInstance().putString("common_key_login_config", "0");
            refreshAgreementState();
            if (phoneNumLayout != null) {
                phoneNumLayout.setVisibility(View.GONE);
                if (phoneNumView != null) {
                    phoneNumView.setVisibility(View.GONE);
                }
                if (editPhoneIcon != null) {
                    editPhoneIcon.setVisibility(View.GONE);
                }

            }
            if (telecomView != null) {
                telecomView.setVisibility(View.GONE);
            }
            if (loginSwitcher != null) {
                loginSwitcher.setText(DEFAULT_EMPTY_A);
                loginSwitcher.setTag(DEFAULT_EMPTY_A);
            }
        } else if (error.getErrorCode() == 5002) {
            // Error 5002 falls back to other-login entry 4 with the phone icon. If consent is
            // missing, it goes through the agreement dialog first, and performLogin runs there.
            final OtherLoginBinder.OtherLoginBean otherLoginBean = new OtherLoginBinder.OtherLoginBean(4, R.drawable.phone, DEFAULT_EMPTY_A);
            if ("1".equals(AgreementConfig.getInstance().getAgreementSwitch()) && !AgreementConfig.getInstance().isAgreementChecked()) {
                showAgreementDialog(ACTION_PRIVACY_PROTOCOL, otherLoginBean);
            } else {
                if (otherLoginView != null)
                    otherLoginView.performLogin(otherLoginBean);
                ToastTool.show(error.getErrorMsg());
            }
        } else if (error.getErrorCode() == 1010) {
            ToastUtils.show(error.getErrorMsg());
            // Error 1010 opens LoginActivity only when MainTabActivity has no instance; otherwise
            // the case is just logged.
            if (MainTabActivity.instance != null) {
                AppLogger.log("", "主页面存在，极验接口失败");
            } else {
                goToLoginActivity();
            }
        } else {
            ToastTool.show(error.getErrorMsg());
        }
    }
}
