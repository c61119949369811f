/*
 * Password screen with two modes, picked by the "type_password" extra. Mode 1 logs in with the
 * entered password through QuickLoginAsyncTask; mode 2 resets the password through
 * LostPwdAsyncTask, using the "verifycode" extra and a confirmation field. PasswordInputWatcher
 * and PasswordEnsureWatcher keep the buttons, clear icons and underline colours in step with the
 * two fields. Both tasks are given this activity, which implements AsyncTaskCallback, and
 * doAfterAscTask branches on the type of result bean. A successful reset immediately logs in with
 * the new password; a successful login opens the main screen or the registration flow and then
 * finishes.
 */
package com.obdario.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.EventTracker;
import com.obdario.control.util.ToastUtil;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.asynctask.LostPwdAsyncTask;
import com.obdario.view.asynctask.QuickLoginAsyncTask;
import com.obdario.view.custom.LoginRegisterTitleView;
import com.ms.rensavio.R;
import com.dorrerel.tools.SharePreferenceHelp;

/**
 *描述：输入密码界面
 *
 */
public class LoginEnterPasswordActivity extends BaseLoginActivity implements View.OnClickListener, AsyncTaskCallback {
    private LoginRegisterTitleView titleView;
    private ConstraintLayout ensureLayout;
    ImageView clearPasswordButton, clearEnsureButton;
    private TextView forgetButton;
    EditText passwordInput, passwordEnsureInput;
    TextView nextButton, nextEnsureButton;
    View bottomLine, bottomEnsureLine;
    /**
     * verifyCode is sent only by the reset path; password is captured on each next press and
     * reused by the errno 101 hand-off and by the login that follows a reset.
     */
    private String verifyCode, username, password;
    /**
     * 1 for login and 2 for reset; a missing extra defaults to 1.
     */
    private int passwordType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_enter_password);

        verifyCode = getIntent().getStringExtra("verifycode");
        username = getIntent().getStringExtra("username");
        passwordType = getIntent().getIntExtra("type_password", 1);
        titleView = findViewById(R.id.loginRegisterTitleView);
        ensureLayout = findViewById(R.id.rel_mobile_ensure);

        clearPasswordButton = findViewById(R.id.iv_clear);
        clearPasswordButton.setOnClickListener(this);

        clearEnsureButton = findViewById(R.id.iv_clear_ensure);
        clearEnsureButton.setOnClickListener(this);

        forgetButton = findViewById(R.id.tv_forget);
        forgetButton.setOnClickListener(this);

        passwordInput = findViewById(R.id.et_password);
        passwordEnsureInput = findViewById(R.id.et_password_ensure);
        passwordInput.addTextChangedListener(new PasswordInputWatcher(this));
        passwordEnsureInput.addTextChangedListener(new PasswordEnsureWatcher(this));
        nextButton = findViewById(R.id.tv_next);
        nextButton.setOnClickListener(this);
        nextEnsureButton = findViewById(R.id.tv_next_ensure);
        nextEnsureButton.setOnClickListener(this);
        bottomLine = findViewById(R.id.view_bottom);
        bottomEnsureLine = findViewById(R.id.view_bottom_ensure);

        // The field is empty on creation, so nextButton starts disabled; PasswordInputWatcher
        // enables it once 6 characters are typed.
        if (passwordInput.getText() != null && passwordInput.getText().length() < 6){
            nextButton.setEnabled(false);
        }else{
            nextButton.setEnabled(true);
        }

        // Any passwordType other than 1 or 2 leaves the layout's default title and visibility
        // untouched.
        if (passwordType == 1) {//当前页面是登录功能
            titleView.setTitle("输入密码");
            passwordInput.setHint("请填写密码");
            forgetButton.setVisibility(View.VISIBLE);
            ensureLayout.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
        } else if (passwordType == 2) { //当前页面是重置密码功能，找回密码
            titleView.setLogo("8~12位字母+数字");
            titleView.setTitle("重置密码");
            passwordInput.setHint("请填写新密码");
            forgetButton.setVisibility(View.GONE);
            // In reset mode the plain next button is hidden, and the confirmation block with
            // nextEnsureButton is shown in its place.
            ensureLayout.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                passwordInput.setText("");
                break;
            case R.id.iv_clear_ensure:
                passwordEnsureInput.setText("");
                break;
            case R.id.tv_forget: //跳转到重置密码
                // Opens the code screen in type 2 (reset) for the same username; this screen is
                // not finished.
                Intent intent = new Intent(this, LoginEnterCodeActivity.class);
                intent.putExtra("username", username);
                intent.putExtra("type_code", 2);
                startActivity(intent);
                break;
            case R.id.tv_next_ensure: //重置密码
            // Both next buttons share this case, and passwordType, not the pressed button, decides
            // between login and reset. The checksn preference and the loginVisible flag are
            // written on every press, even when reset validation stops below.
            case R.id.tv_next: { //登录密码
                com.google.android.gms.common.internal.AppPrefs.putString("checksn","0");
                LoginActivity.loginVisible = true;

                password = passwordInput.getText().toString();
                switch (passwordType) {
                    case 1: //登录密码
                        showProgress();
                        // onClick itself checks no length; the 6-character minimum comes from the
                        // button's enabled state.
                        new QuickLoginAsyncTask(this).execute("", username, password);

                        EventTracker.onEvent("Password_login");
                        break;
                    case 2: //重置密码
                        String ensure = passwordEnsureInput.getText().toString();
                        // An empty confirmation stops here; a non-empty mismatch shows a toast and
                        // falls through to break without starting a task.
                        if (StringUtils.isNullString(ensure)){
                            ToastUtils.showBottom("您还未输入确认新密码");
                            return;
                        }
                        if (!StringUtils.emptyIfNull(password).equals(ensure)) { //两次不相等
                            ToastUtils.showBottom("两次输入密码不一致，请重新输入");
                        }else{
                            showProgress();
                            // The arguments are ("", username, verifyCode, password), and the same
                            // password is reused for the login that follows a successful reset.
                            new LostPwdAsyncTask(this).execute("", username, verifyCode, password);
                        }
                        break;
                    default:
                        break;
                }
                break;
            }
            default:
                break;
        }
    }


    @Override
    public void doAfterAscTask(BaseBean bean) {
        // Progress is dismissed for every result bean before branching.
        dismissProgress();
        if (bean instanceof UserLoginInfo) {
            UserLoginInfo userLoginInfo = (UserLoginInfo) bean;
            switch (userLoginInfo.getErrno()) {
                case 0:
                    // A missing or 0 "isblank" preference opens MainTabActivity. Any other value
                    // calls AppPrefs.startRegistration() instead.
                    if (ApplicationBase.prefs.getInt("isblank", 0) == 0) {
                        // Clears the isFirstRegiser preference before opening MainTabActivity.
                        SharePreferenceHelp.getInstance(this).setStringValue("isFirstRegiser", "");
                        startActivity(new Intent(LoginEnterPasswordActivity.this, MainTabActivity.class));
                    } else {
                        com.google.android.gms.common.internal.AppPrefs.startRegistration();
                    }

                    // Both branches then send EVENT_CODE_0024 on the event bus and finish this
                    // screen.
                    EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0024"));
                    finish();
                    break;
                case 101:
                    // errno 101 hands over to the code screen in type 3, with the typed password
                    // as key_password; this screen is not finished.
                    Intent intent = new Intent(this, LoginEnterCodeActivity.class);
                    intent.putExtra("username", username);
                    intent.putExtra("key_password", password);
                    intent.putExtra("type_code", 3);
                    startActivity(intent);
                    break;
                case 305:
                // These codes show the server's content the same way as the default branch.
                case 312:
                case 403:
                    ToastUtil.show(userLoginInfo.getContent());
                    break;
                case 612:
                    // 612 shows the content in a non-cancelable dialog instead of a toast.
                    showNoticeDialog(userLoginInfo.getContent());
                    break;
                default:
                    ToastUtil.show(userLoginInfo.getContent());
                    break;
            }
        } else if (bean instanceof LostPwdAsyncTask.LostPwdBean) {
            // errno 0 means the reset succeeded, so the new password is used to log in, and its
            // UserLoginInfo result comes back through the first branch; any other errno shows the
            // content.
            if (bean.getErrno() == 0) {
                //快速登录
                new QuickLoginAsyncTask(this).execute("", username, password);
            } else {
                ToastUtil.show(bean.getContent());
            }
        }
    }

    public void showNoticeDialog(String text) {
        // An empty or null text shows nothing.
        if (!TextUtils.isEmpty(text)) {
            final ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.setTitle("温馨提示");
            confirmDialog.setMessage(text);
            confirmDialog.setCancelable(false);
            confirmDialog.setButton("确认", null, null);
            // The ok listener takes no action for the ok pick.
            confirmDialog.setDialogPickListener(CustomzieHelp.DialogType.ok, new ConfirmDialog.DialogPickListener() {
                @Override
                public void onPick(CustomzieHelp.DialogPick whichPick, ConfirmDialog dialog, Object onClickData, Object tag) {
                    if (CustomzieHelp.DialogPick.ok.equals(whichPick)) {
                    }
                }
            });
            confirmDialog.setStyle(121, 0);
            confirmDialog.show();
        }
    }
}
