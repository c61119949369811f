/*
 * Phone-number entry screen of the login flow. It prefills the last saved number, checks it on the
 * server in a CheckLoginAsyncTask and, from the result delivered to doAfterAscTask, opens either
 * the password screen or the verification-code screen. The typed number is kept in the mobile
 * field between the click and the result. Extras passed in at launch can make it show an error
 * dialog right away. Event bus messages can close it or trigger the third-party login buttons in
 * OtherLoginView, and activity results from those logins are forwarded to their SDK handlers.
 */
package com.obdario.login.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.device.DeviceInfo;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.EventTracker;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.activity.LoginNewActivity;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.asynctask.CheckLoginAsyncTask;
import com.obdario.view.custom.LoginRegisterTitleView;
import com.obdario.view.custom.OtherLoginView;
import com.ms.rensavio.R;
import com.tencent.tauth.Tencent;

import base.android.app.util.CollectionUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录界面
 */
@BindEventMsg
public class LoginActivity extends BaseLoginActivity implements View.OnClickListener, AsyncTaskCallback {

    TextView nextButton;

    EditText mobileInput;

    View bottomView;

    ImageView clearButton;
    private LoginRegisterTitleView titleView;
    private String errorContact; //错误信息
    /**
     * Error code from the launching intent; 0 when the extra is absent.
     */
    private int errorIndex; //错误码
    private OtherLoginView otherLoginView;
    private TextView privacyText;
    public static boolean loginVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login_new);
        // Both extras are read under these exact keys; when errorContact is empty, errorIndex has
        // no effect.
        errorContact = getIntent().getStringExtra("erronContact");
        errorIndex = getIntent().getIntExtra("erronIndex", 0);
        titleView = findViewById(R.id.loginRegisterTitleView);
        titleView.setTitle("注册/登录");
        // A stored slogan is used if present; only a missing or empty one falls back to the
        // built-in text.
        String sloganText = com.google.android.gms.common.internal.AppPrefs.getString("slogan", "");
        if ( TextUtils.isEmpty( sloganText ) ) {
            sloganText = app.text.CommonUtils.concatStrings( "想脱单，上", "星语" );
        }
        titleView.setLogo(sloganText);
        titleView.setIv_leftVisible(View.VISIBLE);
        otherLoginView = findViewById(R.id.otherLoginView);
        mobileInput = findViewById(R.id.et_mobile);
        privacyText = findViewById(R.id.tv_privacy);
        nextButton = findViewById(R.id.tv_next);
        nextButton.setOnClickListener(this);
        bottomView = findViewById(R.id.view_bottom);
        clearButton = findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(this);
        mobileInput.addTextChangedListener(new LoginPasswordWatcher(this));
        String desc = PreferenceHelper.getInstance().getStringWithDefault("common_key_login_input_desc", "手机号");
        mobileInput.setHint(StringUtils.emptyIfNull(desc));
        // Prefills the last saved user name and moves the cursor after it so typing continues at
        // the end; the empty default leaves the field blank.
        String mobile = PreferenceHelper.getInstance().getStringWithDefault("common_key_login_username", "");
        mobileInput.setText(StringUtils.emptyIfNull(mobile));
        if (!StringUtils.isNullString(mobile)) {
            mobileInput.setSelection(mobile.length());
        }
        // The offsets are character indexes into this literal: 11 to 15 covers the agreement words
        // and 18 to the end covers the privacy-policy words, so any change to the text must move
        // them too.
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder("登录即代表你同意星语 用户协议 和 隐私权政策");
        AgreeHelpClickListener helpClickListener = new AgreeHelpClickListener(this);
        spanBuilder.setSpan(helpClickListener, 11, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        UrlHelpClickListener helpClickListener2 = new UrlHelpClickListener(this);
        spanBuilder.setSpan(helpClickListener2, 18, spanBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        privacyText.setText(spanBuilder);
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setHighlightColor(getResources().getColor(R.color.translucent_background));

        //处理错误，如果存在错误信息，直接提示该错误
        if (!TextUtils.isEmpty(errorContact)) {
            // Only error codes 5 and 6 reset the checksn preference to "0"; every error clears
            // last_login_type before the dialog is shown.
            if (errorIndex == 5 || errorIndex == 6) {
                com.google.android.gms.common.internal.AppPrefs.putString("checksn", "0");
            }
            com.google.android.gms.common.internal.AppPrefs.putBoolean("last_login_type", false);
            showTipDialog(errorContact);
        }

        "1".equals(com.google.android.gms.common.internal.AppPrefs.getString("open_shanyan", "0"));
        // Requested on every creation of this screen, independent of any error shown above.
        CommonUtils.requestYidunToken();

    }

    @Override
    public void onBackPressed() {
        // Opens LoginNewActivity before the default back handling closes this screen.
        startActivity(new Intent(this, LoginNewActivity.class));
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on each resume, not only on first creation.
        EventTracker.onEvent("LoginRegistration");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                EventTracker.onEvent("LoginRegistration_next");
                // When the phone-state check is due and the permission is missing, the time is
                // saved and the permission screen opens. The click ends there, so the number is
                // not checked until the user taps again.
                if (CommonUtils.isPhoneStatePermissionExpired() && !CollectionUtils.hasPermission(this, Manifest.permission.READ_PHONE_STATE)){
                    PreferenceHelper.getInstance().putLong("login_KEY_PHOE_STATE_PERMISSON_TIME", System.currentTimeMillis());
                    ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", Manifest.permission.READ_PHONE_STATE).navigation();
                    break;
                }
                // Stored in a field because doAfterAscTask needs the number to pass on to the next
                // screen.
                mobile = mobileInput.getText().toString();
                // An empty number does nothing: no progress indicator and no request.
                if (!TextUtils.isEmpty(mobile)) {
                    showProgress();
                    // This activity, an AsyncTaskCallback, is handed to the task, and
                    // doAfterAscTask hides the progress shown above.
                    new CheckLoginAsyncTask(LoginActivity.this, mobile, DeviceInfo.getSerial()).execute(new String[0]);
                }

                break;
            case R.id.iv_clear:
                mobileInput.setText("");
                // Also clears the saved user name, so the field is not prefilled on the next
                // launch.
                PreferenceHelper.getInstance().putString("common_key_login_username", "");
                break;
        }
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        switch (event.getTag()) {
            // Closes this screen whenever an event with this tag arrives.
            case "EVENT_CODE_0024":
                finish();
                break;
            case "EVENT_CODE_0035":
                //触发对应的微信、微博、QQ登录按钮
                if (event.getValue() instanceof View) {
                    // The posted view's id selects which login button in OtherLoginView to click.
                    // A missing button is skipped, and other ids do nothing.
                    switch (((View) event.getValue()).getId()) {
                        case R.id.ll_wechat:
                            if (otherLoginView.getIvWeChat() != null) {
                                otherLoginView.getIvWeChat().performClick();
                            }
                            break;
                        case R.id.ll_QQ:
                            if (otherLoginView.getIvQQ() != null) {
                                otherLoginView.getIvQQ().performClick();
                            }
                            break;
                        case R.id.ll_weibo:
                            if (otherLoginView.getLoginbutton_weibo() != null) {
                                otherLoginView.getLoginbutton_weibo().performClick();
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Set on each next-button click before the request starts and read when the result arrives.
     */
    private String mobile;

    /**
     * 异步处理完成
     *
     * @param result 对象
     */
    @Override
    public void doAfterAscTask(BaseBean result) {
        // Ends the progress shown before the request, whatever type the result has.
        dismissProgress();
        if (result instanceof CheckLoginAsyncTask.CheckMobileBean) {
            CheckLoginAsyncTask.CheckMobileBean checkMobileBean = (CheckLoginAsyncTask.CheckMobileBean) result;
            // Errno 0 sends the number to the password screen and 103 sends it to the
            // verification-code screen; 303 shows the server text, and any other code is dropped
            // without feedback.
            switch (checkMobileBean.getErrno()) {
                case 0:
                    Intent intent = new Intent(LoginActivity.this, LoginEnterPasswordActivity.class);
                    intent.putExtra("username", mobile);
                    intent.putExtra("type_password", 1);
                    startActivity(intent);
                    break;
                case 103:
                    intent = new Intent(LoginActivity.this, LoginEnterCodeActivity.class);
                    intent.putExtra("username", mobile);
                    intent.putExtra("type_code", 1);
                    startActivity(intent);
                    break;
                case 303:
                    com.rensavio.android.sdk.toast.ToastUtils.showBottom(checkMobileBean.getContent());
                    break;
                default:
                    break;
            }
        } else if (result instanceof UserLoginInfo) {
            UserLoginInfo userLoginInfo = (UserLoginInfo) result;
            switch (userLoginInfo.getErrno()) {
                case 0:
                    // After a successful login, the isblank flag chooses between the main tabs (0
                    // or absent) and the registration flow; either way this screen finishes.
                    if (ApplicationBase.defaultPrefs.getInt("isblank", 0) == 0) {
                        startActivity(new Intent(LoginActivity.this, MainTabActivity.class));
                    } else {
                        com.google.android.gms.common.internal.AppPrefs.startRegistration();
                    }
                    finish();
                    break;
                // 403, 305, 312 and any unlisted code all show the server message as a toast; only
                // 612 uses the modal dialog.
                case 403:
                    com.rensavio.android.sdk.toast.ToastUtils.showBottom(userLoginInfo.getContent());
                    break;
                case 305:
                    com.rensavio.android.sdk.toast.ToastUtils.showBottom(userLoginInfo.getContent());
                    break;
                case 312:
                    com.rensavio.android.sdk.toast.ToastUtils.showBottom(userLoginInfo.getContent());
                    break;
                case 612:
                    showTipDialog(userLoginInfo.getContent());
                    break;
                default:
                    com.rensavio.android.sdk.toast.ToastUtils.showBottom(userLoginInfo.getContent());
                    break;
            }

        }
    }

    /**
     * Called when an activity, which was launched with startActivityForResult(), exits.
     *
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param data        An Intent, which can return result data to the caller
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results for these two request codes go to the QQ SDK with OtherLoginView's listener.
        // Every result is also offered to the SSO handler when OtherLoginView has one.
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, otherLoginView.qqListener);
        }
        if (otherLoginView != null && otherLoginView.getmSsoHandler() != null) {
            otherLoginView.getmSsoHandler().authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        otherLoginView.release();
    }

    /**
     * show error dialog
     *
     * @param msg error message
     */
    public void showTipDialog(String msg) {
        // A null or empty message shows no dialog.
        if (!TextUtils.isEmpty(msg)) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setTitle("温馨提示");
            dialog.setMessage(msg);
            dialog.setCancelable(false);
            dialog.setButton("确认", null, null);
            dialog.setOnDialogPick(CustomzieHelp.DialogType.ok, new ConfirmDialog.DialogPickListener() {
                @Override
                public void onPick(CustomzieHelp.DialogPick dialogPick, ConfirmDialog dialog, Object view, Object obj) {
                    if (CustomzieHelp.DialogPick.ok.equals(dialogPick)) {
                    }
                }
            });
            dialog.setDialogStyle(121, 0);
            dialog.show();
        }
    }

    static class PrivacySpan extends ClickableSpan {
        PrivacySpan() {
        }

        @Override
        public void onClick(View widget) {

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true); //显示超链接的下划线
        }
    }

}
