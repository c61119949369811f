/*
 * Drives the phone-code step of login and registration: on creation it requests a code for the
 * username passed in the intent, then runs a 30-second countdown on the resend button before
 * another request is allowed. Async task results come back through doAfterAscTask, which branches
 * on the bean type: a code-sent result restarts the countdown, a code-comparison result opens the
 * password screen, and a login result goes to the main tabs or to registration. registerUser and
 * loginWithPassword send requests signed with device identifiers, and loginWithPassword also
 * stores the session in preferences, application globals and the login store. attemptCount and the
 * resend button's label together choose between text and voice delivery.
 */
package com.obdario.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.device.DeviceInfo;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.EventTracker;
import com.obdario.control.util.ToastHelper;
import com.obdario.control.util.ToastUtil;
import com.obdario.data.user.UserLoginDao;
import com.obdario.helper.AppHelper;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpClient;
import com.obdario.http.HttpNet;
import com.obdario.http.NetworkUtil;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.asynctask.VerifyCodeAsyncTask;
import com.obdario.view.asynctask.VerifyCodeComparisonAsyncTask;
import com.obdario.view.custom.LoginRegisterTitleView;
import com.obdario.view.model.bean.VerifycodeBean;
import com.ms.rensavio.R;
import com.tencent.bugly.crashreport.CrashReport;
import com.dorrerel.http.MyCrpty;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;

import generated.outline.text.builder.StringBuilderHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 输入验证码界面
 */
public class LoginEnterCodeActivity extends BaseLoginActivity implements View.OnClickListener, AsyncTaskCallback {
    private LoginRegisterTitleView titleView;
    /**
     * Input for the received code; a LoginCodeWatcher attached in onCreate watches its text.
     */
    private EditText  codeInput;
    private TextView  tipsView;
    /**
     * Doubles as the resend button and the countdown display, and its current label is read as
     * state: when it reads "语音收听", the next request asks for voice delivery.
     */
    TextView nextButton;
    ImageView clearButton;
    View bottomView;
    String     username;
    String     keyPassword;
    /**
     * Entered code; registerUser rejects an empty value, and on a successful comparison it is
     * forwarded to LoginEnterPasswordActivity.
     */
    String     verifyCode;
    /**
     * At most one countdown runs at a time: doAfterAscTask cancels any running timer before
     * starting a new one, and onFinish sets this back to null.
     */
    private CodeCountDownTimer countDownTimer;
    /**
     * Counts every call to sendVerifyCode, including the one from onCreate; onFinish compares it
     * with 2 to decide whether the next send is text or voice.
     */
    private int attemptCount = 0;
    /**
     * Taken from the "type_code" extra, default 2; sendVerifyCode maps 1, 2 and 3 to request types
     * "1", "2" and "4", and any other value sends nothing.
     */
    int    codeType;
    /**
     * Held in a field so the body read on the network thread is still available to the Runnable
     * posted to the UI thread.
     */
    String responseBody;

    /**
     * Single callback for every async task started here; it dismisses loading first, then branches
     * on the result's concrete type, so a new task type needs its own branch or its result is
     * ignored.
     */
    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        dismissLoading();
        UserLoginInfo  message;
        if (baseBean instanceof VerifycodeBean) {
            // 更新 “下次发送” 文本
            if (baseBean.getErrno() == 0) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                // 30 000 ms with 1 000 ms ticks, so the button shows 30 down to 1 seconds and then
                // turns back into the resend button.
                countDownTimer = new CodeCountDownTimer(30 * 1000, 1000);
                countDownTimer.start();
                // The voice-call notice appears only if the button still carries the voice label
                // at this point; otherwise the tip is cleared.
                tipsView.setText("语音收听".equals(nextButton.getText().toString())?StringBuilderHelper.appendPairToString(StringBuilderHelper.newBuilder("已向+86 "), username, "呼出语音验证码电话"):"");
            }
            // The server message is toasted whether or not the send succeeded, so failures are
            // reported only through this toast.
            com.obdario.control.util.ToastUtil.showToast(baseBean.getContent());
        } else if (baseBean instanceof VerifyCodeComparisonAsyncTask.VerifyCodeComparisonBean) {
            if(baseBean.getErrno()==0) {
                // 验证验证码
                Intent intent = new Intent(this, LoginEnterPasswordActivity.class);
                intent.putExtra("username", username);
                intent.putExtra("verifycode", verifyCode);
                // Value 2 is passed on as "type_password" to the next screen, together with the
                // code it must submit with the password.
                intent.putExtra("type_password", 2);
                startActivity(intent);
            } else {
                // A wrong code clears the input so the user types it again from empty.
                codeInput.setText("");
                com.obdario.control.util.ToastUtil.showToast(baseBean.getContent());
            }
        } else if (baseBean instanceof UserLoginInfo) {
            // 登录结果处理
            message = (UserLoginInfo) baseBean;
            switch (message.getErrno()) {
                case 0:
                    // 登录成功
                    if(ApplicationBase.defaultPrefs.getInt("isblank", 0)==0){
                        startActivity(new Intent(this, MainTabActivity.class));
                    }else{
                        com.google.android.gms.common.internal.AppPrefs.startRegistration();
                    }
                    // Other screens listening on the event bus receive this event before this
                    // screen finishes.
                    EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0024"));
                    finish();
                    break;
                case 305:
                    com.obdario.control.util.ToastUtil.showToast(message.getContent());
                    break;
                case 312:
                    com.obdario.control.util.ToastUtil.showToast(message.getContent());
                    break;
                case 612:
                    // Only code 612 gets a modal dialog; 305, 312, 403 and every other code just
                    // toast the server content.
                    showTipDialog(message.getContent());
                    break;
                case 403:
                    com.obdario.control.util.ToastUtil.showToast(message.getContent());
                    break;
                default:
                    com.obdario.control.util.ToastUtil.showToast(message.getContent());
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                codeInput.setText("");
                break;
            case R.id.tv_next:
                // 重新发送验证码
                EventTracker.onEvent("VerificationCode_Resend");
                // Each resend increments attemptCount inside sendVerifyCode, which over several
                // rounds switches delivery to voice.
                sendVerifyCode();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_enter_code);
        username = getIntent().getStringExtra("username");
        keyPassword = getIntent().getStringExtra("key_password");
        // When the extra is missing, 2 selects request type "2" in sendVerifyCode.
        codeType = getIntent().getIntExtra("type_code", 2);
        titleView = findViewById(R.id.loginRegisterTitleView);
        titleView.setTitle("输入验证码");
        if (codeType == 3) {
            titleView.setLogo("为了保障您的账号安全，请输入验证码");
        } else {
            titleView.setLogo("验证码已发送至您的手机");
        }
        clearButton = findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(this);
        codeInput = findViewById(R.id.et_code);
        codeInput.addTextChangedListener(new LoginCodeWatcher(this));
        tipsView = findViewById(R.id.tv_tips);
        nextButton = findViewById(R.id.tv_next);
        nextButton.setOnClickListener(this);
        bottomView = findViewById(R.id.view_bottom);
        // A code is requested as soon as the screen opens, so attemptCount is already 1 before the
        // user taps anything.
        sendVerifyCode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, not just the first display.
        EventTracker.onEvent("VerificationCode");
    }

    /**
     * 使用验证码提交注册请求
     */
    final void registerUser() {
        // Steps run in order: network check, empty-code check, then loading and the request, so a
        // failed check shows a toast without a spinner.
        EventTracker.recordAction(5);
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastHelper.getInstance().showToast(this, "网络异常，请检查网络");
            return;
        }
        if (com.obdario.control.util.StringUtils.isEmpty(verifyCode)) {
            ToastUtil.showToast("请输入验证码");
            return;
        }
        showLoading();
        String url = StringBuilderHelper.appendToString(StringBuilderHelper.newBuilder("https://user."), "/register.php");
        HttpNet.ParamList paramList = new HttpNet.ParamList();
        paramList.add("areacode", "");
        paramList.add("mobile", username);
        paramList.add("verifycode", verifyCode);
        paramList.add("imei", DeviceInfo.getImei());
        paramList.add("imsi", DeviceInfo.getSimSerialNumber());
        paramList.add("mac", NetworkUtil.getMacAddress());
        // The device info string is encrypted with the fixed key and then used twice: sent as
        // "devicestr" and included in the pwd signature.
        String deviceStr = MyCrpty.serverCrptyEncrypt( ApplicationBase.getDeviceInfo(""), "CRYPTO_KEY_PLACEHOLDER");
        paramList.add("devicestr", deviceStr);
        paramList.add("udid", DeviceInfo.getSerial());
        // pwd = MD5(MD5(username + code + serial + IMEI + MAC + SIM serial + devicestr) + key);
        // any field whose order or value changes here no longer matches the one sent, so the
        // server's check fails.
        paramList.add("pwd", MyCrpty.MD5(MyCrpty.MD5(StringBuilderHelper.newBuilder("").append(username).append(verifyCode).append(DeviceInfo.getSerial()).append(DeviceInfo.getImei()).append(NetworkUtil.getMacAddress()).append(DeviceInfo.getSimSerialNumber()).append(deviceStr).toString()) + "CRYPTO_KEY_PLACEHOLDER"));
        paramList.add("did", CommonUtils.getDeviceId());
        paramList.add("oaid", com.google.android.gms.common.internal.AppPrefs.getOaid());
        paramList.add("deviceToken", com.google.android.gms.common.internal.AppPrefs.getDeviceToken());
        paramList.add("have_sim", DeviceInfo.hasSimCard() ? "1" : "0");

        // The response is handled by VerifyCodeCallback, which receives this activity.
        HttpClient.sendRequest(url, paramList, new VerifyCodeCallback(this));
    }

    /**
     * 请求用户手机验证码
     */
    private void sendVerifyCode() {
        // Incremented before the switch, so it counts a codeType that sends nothing as well.
        attemptCount++;
        switch (codeType) {
            case 1:
                // Arguments are an empty area code, the phone number, the request type and
                // delivery mode, "2" when the button reads "语音收听" and "1" otherwise.
                new VerifyCodeAsyncTask(this).startTask(new String[]{"", username, "1", "语音收听".equals(nextButton.getText().toString())?"2":"1"});
                break;
            case 2:
                new VerifyCodeAsyncTask(this).startTask(new String[]{"", username, "2", "语音收听".equals(nextButton.getText().toString())?"2":"1"});
                break;
            case 3:
                new VerifyCodeAsyncTask(this).startTask(new String[]{"", username, "4", "语音收听".equals(nextButton.getText().toString())?"2":"1"});
                break;
        }
    }

    public void showTipDialog(String tip) {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle("温馨提示");
        dialog.setContentText(StringUtils.emptyIfNull(tip));
        // Not cancelable, so the user must press the single confirm button to leave it.
        dialog.setCancelable(false);
        dialog.setButtonTexts("确认", null, null);
        dialog.setDialogPickListener(CustomzieHelp.DialogType.ok, new ConfirmDialog.DialogPickListener() {
            @Override
            public void onPick(CustomzieHelp.DialogPick dialogPick, final ConfirmDialog confirmDialog, Object o, Object o2) {
                if (CustomzieHelp.DialogPick.ok.equals(dialogPick)) {
                }
            }
        });
        dialog.setWindowParams(121, 0);
        dialog.show();
    }

    /**
     * 短信倒计时
     */

    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The outer field is cleared so the next send starts a new timer rather than
            // cancelling one that has already ended.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // Example: the send from onCreate makes attemptCount 1 and the first resend makes it
            // 2, so both countdowns end on "重新发送"; after the second resend it is 3, the label
            // becomes "语音收听", and the next tap asks for voice delivery.
            nextButton.setText(attemptCount <= 2?"重新发送":"语音收听");
            nextButton.setEnabled(true);
            tipsView.setText("");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds down, e.g. 29 980 ms left shows "29秒"; the button stays
            // disabled on every tick.
            nextButton.setText((millisUntilFinished / 1000) + "秒");
            nextButton.setEnabled(false);
        }
    }

    /**
     * 解密密码后调用登录接口，登录成功后保存用户信息
     *
     * @param pwd 登录密码，解密前
     */
    final void loginWithPassword(String pwd) {

        // Any exception during decryption or URL building is caught by the outer handler, which
        // only prints it, so no request is sent and no message is shown.
        try {
            final String password = MyCrpty.serverCrptyDecryp(pwd, "CRYPTO_KEY_PLACEHOLDER");
            // The decrypted password and a first-registration flag are written before the request
            // is made, so they remain stored even if login later fails.
            SharePreferenceHelp.getInstance(this).setStringValue("setPassword", password);
            SharePreferenceHelp.getInstance(this).setStringValue("isFirstRegiser", "true");
            com.google.android.gms.common.internal.AppPrefs.putBoolean("last_login_type",false);
            // The password is encrypted again with the same key and used both in the signature and
            // in the "password" query parameter.
            String authCode = (new StringBuilder()).append(this.username).append(MyCrpty.serverCrptyEncrypt(password, "CRYPTO_KEY_PLACEHOLDER")).append(DeviceInfo.getSerial()).append(DeviceInfo.getImei()).append(NetworkUtil.getMacAddress()).append(DeviceInfo.getSimSerialNumber()).toString();
            // Signature = MD5(MD5(username + encrypted password + serial + IMEI + MAC + SIM
            // serial) + key), sent as "pwd".
            authCode = MyCrpty.MD5(MyCrpty.MD5(authCode) + "CRYPTO_KEY_PLACEHOLDER");
            // Credentials and identifiers go in the query string, while the parameter list below
            // carries only oaid, did and deviceToken.
            String requestUrl = (new StringBuilder()).append("https://user.").append(ApiClient.getDomain()).append("/login.php").append("?areacode=").append("").append("&mobile=").append(this.username).append("&password=").append(MyCrpty.serverCrptyEncrypt(password, "CRYPTO_KEY_PLACEHOLDER")).append("&udid=").append(DeviceInfo.getSerial()).append("&imei=").append(DeviceInfo.getImei()).append("&imsi=").append(DeviceInfo.getSimSerialNumber()).append("&mac=").append(NetworkUtil.getMacAddress()).append("&pwd=").append(authCode).toString();

            HttpNet.ParamList paramList = new HttpNet.ParamList();
            paramList.add("oaid", com.google.android.gms.common.internal.AppPrefs.getOaid());
            paramList.add("did", CommonUtils.getDeviceId());
            paramList.add("deviceToken", com.google.android.gms.common.internal.AppPrefs.getDeviceToken());

            HttpClient.sendRequest(requestUrl, paramList, new Callback() {

                @Override
                public void onFailure(Call call, final IOException e) {
                    // UI work is posted to the main thread because this callback runs off it;
                    // loading is dismissed on both the failure and the response path.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            ToastUtil.showToast("网络异常");
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read here, before posting to the UI thread, and an empty string
                    // stands in when there is no response or no body.
                    responseBody = (response != null && response.body() != null) ? response.body().string() : "";
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            UserLoginInfo info;
                            try {
                                responseBody = HttpNet.verifyResponse(responseBody);
                                if (com.obdario.control.util.StringUtils.isNotEmpty(responseBody)) {
                                    JSONObject jsonObject = AppHelper.parseJson(responseBody, false);
                                    if (jsonObject == null) {
                                        // A body that does not parse returns silently, with
                                        // loading already dismissed and no message shown.
                                        return;
                                    }
                                    // A missing errno becomes -1 and falls to the default branch,
                                    // which toasts the content.
                                    int errno = AppHelper.optIntValue(jsonObject, "errno", -1);
                                    switch (errno) {
                                        case 0:
                                            try {
                                                info = new UserLoginInfo();
                                                String     content = AppHelper.optStringValue(jsonObject, "content");
                                                info.setErrno(errno);
                                                info.setContent(content);
                                                String userid = AppHelper.optStringValue(jsonObject, "userid");
                                                String token = AppHelper.optStringValue(jsonObject, "token");
                                                String isblank = AppHelper.optStringValue(jsonObject, "isblank");
                                                String gender = AppHelper.optStringValue(jsonObject, "gender");
                                                String avatar = AppHelper.optStringValue(jsonObject, "avatar");
                                                // Session data is saved only when both userid and
                                                // token are non-empty; otherwise the code below
                                                // still calls startRegistration and finish without
                                                // any saved login.
                                                if (!com.obdario.control.util.StringUtils.isEmpty(userid) && !com.obdario.control.util.StringUtils.isEmpty(token)) {
                                                    info.setUserCountry("");
                                                    info.setLoginUserName(username);
                                                    info.setUserPassword(password);
                                                    info.setUserid(userid);
                                                    info.setToken(token);
                                                    info.setGender(gender);
                                                    info.setAvatar(avatar);
                                                    info.setIsblank(isblank);
                                                    // A gender that is not numeric throws here; the
                                                    // inner catch logs it and skips startRegistration
                                                    // and finish, so the screen stays open with a partly
                                                    // saved session.
                                                    com.google.android.gms.common.internal.AppPrefs.putBoolean("isGirl", Integer.parseInt(gender) != 1);
                                                    // commit writes synchronously, so the "isblank"
                                                    // value is on disk before the later steps run.
                                                    ApplicationBase.defaultPrefs.edit().putInt("isblank", Integer.parseInt(isblank)).commit();
                                                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("setArea", "", "setUserName", username, "setPassword", password);
                                                    ApplicationBase.userLoginInfo = info;
                                                    // The userid is written to preferences first because
                                                    // each UserLoginDao lookup below reads it back from
                                                    // there.
                                                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("userid", ApplicationBase.getUserLoginInfo().getUserid());
                                                    UserConfig.getInstance().setUserId(ApplicationBase.getUserLoginInfo().getUserid());
                                                    UserConfig.getInstance().setUserToken(ApplicationBase.getUserLoginInfo().getToken());
                                                    DorrerelInterface.loginSip(info.getLoginUserName(), info.getToken(), info.getUserid());
                                                    String userId = info.getUserid();
                                                    UserLoginDao loginDao = UserLoginDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
                                                    // If removeLogin reports true the stored entry for
                                                    // this user is deleted; otherwise the current info
                                                    // is saved.
                                                    if (loginDao != null ? loginDao.removeLogin(userId) : false) {
                                                        UserLoginDao deleteDao = UserLoginDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
                                                        if (deleteDao != null) {
                                                            deleteDao.deleteLogin(info);
                                                        }
                                                    } else {
                                                        UserLoginDao saveDao = UserLoginDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
                                                        if (saveDao != null) {
                                                            saveDao.saveLogin(info);
                                                        }
                                                    }
                                                    AppHelper.onLoginSuccess();
                                                    CrashReport.setUserId(ApplicationBase.instance, userid);
                                                    // The crash-report scene tag is set only in debug
                                                    // builds, and any failure there is ignored.
                                                    if (AppUtils.isDebugMode(ApplicationBase.instance)) {
                                                        try {
                                                            CrashReport.setUserSceneTag(ApplicationBase.instance, 7);
                                                        } catch (Exception e) {
                                                        }
                                                    }
                                                }
                                                com.google.android.gms.common.internal.AppPrefs.startRegistration();
                                                finish();
                                            } catch (Exception e) {
                                                AppLogs.printException(e);
                                            }
                                            break;
                                        case 612:
                                            String temContent = AppHelper.optStringValue(jsonObject, "content");
                                            if (!TextUtils.isEmpty(temContent)) {
                                                // A 612 response with empty content shows nothing.
                                                showTipDialog(temContent);
                                            }
                                            break;
                                        default:
                                            ToastUtil.showToast(AppHelper.optStringValue(jsonObject, "content"));
                                    }
                                }
                            } catch (Exception e) {
                                AppLogs.printException(e);
                            }
                        }
                    });
                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
