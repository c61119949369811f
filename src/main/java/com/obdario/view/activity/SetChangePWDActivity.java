/*
 * Lets the user set a first password or change an existing one. It checks the two entries on the
 * device and sends the change to the server on a background task. RegisterInfoStore's
 * pending-registration flag picks the title and layout in onCreate, and later the request type in
 * changePassword. A commit tap runs commitClickListener's checks, then changePassword starts
 * ChangePwdTask, whose JSON result comes back to the activity's listener. On success the new
 * password is stored, cached login data is cleared when the KEY_NEEDGOLOGIN extra is 0, an event
 * is posted and the activity closes.
 */
package com.obdario.view.activity;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import base.build.app.api.SupportHelper;

import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.view.button.CommonButton;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.asynctask.ListenerTask;
import com.obdario.common.manager.ActivityManager2;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.toast.PopupDialog;
import com.obdario.control.tools.AppLogs;
import com.obdario.data.user.UserLoginDao;
import com.obdario.login.cache.RegisterInfoStore;
import com.obdario.pushlib.RomDetector;
import com.obdario.contact.cache.AlbumDbHelper;
import com.obdario.broadcast.ConfigStrings;
import com.obdario.helper.AppHelper;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.view.BaseActivity;
import com.obdario.view.PwdView;
import com.obdario.view.custom.ModifyPwdView;
import com.ms.rensavio.R;
import com.dorrerel.tools.SharePreferenceHelp;

import org.json.JSONException;
import org.json.JSONObject;

public class SetChangePWDActivity extends BaseActivity {
    PwdView newPwdView;
    private PwdView confirmPwdView;
    private CommonButton commitButton;
    private RelativeLayout pwdLayout;
    private ModifyPwdView modifyPwdView;
    private CommonTitleView titleView;
    /**
     * Read from the KEY_NEEDGOLOGIN extra, 0 when absent. Only 0 makes a successful change send
     * the error-contact broadcast and clear cached login state.
     */
    private int needLogin;

    /**
     * Runs only after the server accepted the change. It updates the loaded login record when one
     * exists, keeps the password under setPassword, clears isFirstRegiser and sets
     * login_KEY_LOGIN_OUT_PWD to false. A missing login record skips only the first update.
     */
    private void savePassword(String pwd) {
        String userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        UserLoginDao userLoginInfo = SupportHelper.loadOtherInfo(ApplicationBase.instance, "userid");
        if (userLoginInfo != null) {
            userLoginInfo.setLoginField(pwd, userId);
        }
        SharePreferenceHelp.getInstance(this).setStringValue("setPassword", pwd);
        SharePreferenceHelp.getInstance(this).setStringValue("isFirstRegiser", "");
        PreferenceHelper.getInstance().putBoolean("login_KEY_LOGIN_OUT_PWD", false);
    }

    final void showNextGift() {
    }

    /**
     * Only on a ROM reported as sys_emui with SDK 28 or newer is the first password field's
     * keyboard hidden before the bottom toast, so newPwdView must already be bound.
     */
    final void showToast2(String toast) {
        if ("sys_emui".equals(RomDetector.getRomType())) {
            if (Build.VERSION.SDK_INT >= 28) {
                AppPrefs.hideKeyboard(this, newPwdView.pwdEditText);
            }
        }
        ToastUtils.showBottom(toast);
    }

    /**
     * Drops the cached login and user objects and resets three ConfigStrings values to empty.
     */
    private void clearPwdCache() {
        ActivityManager2.cachedData = null;
        ApplicationBase.userLoginInfo = null;
        ApplicationBase.userInfo = null;
        ConfigStrings.primaryValue = "";
        ConfigStrings.tertiaryValue = "";
        ConfigStrings.secondaryValue = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initialize(savedInstanceState, false);
        setContentView(R.layout.change_password);
        needLogin = getIntent().getIntExtra("KEY_NEEDGOLOGIN", 0);
        titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        // The pending-registration flag picks "set password" or "change password" here, and the
        // same flag chooses the visible layout below and the request type in changePassword.
        titleView.getTv_title().setText(RegisterInfoStore.getInstance().isRegisterPending() ? "设置密码" : "修改密码");

        pwdLayout = (RelativeLayout) findViewById(R.id.rel_set_pwd);
        modifyPwdView = (ModifyPwdView) findViewById(R.id.modifyView);
        commitButton = (CommonButton) findViewById(R.id.commonButton);
        newPwdView = (PwdView) findViewById(R.id.pwdView);
        newPwdView.pwdTextView.setText("创建密码");
        newPwdView.pwdEditText.setHint("请注意区分大小写");
        confirmPwdView = (PwdView) findViewById(R.id.pwdView_ensure);
        confirmPwdView.pwdTextView.setText("确认密码");
        confirmPwdView.pwdEditText.setHint("8~12位字母+数字");

        // A disabled commit button gets its background at half alpha (127 of 255) and an enabled
        // one at full alpha; a null background is left untouched.
        if (!commitButton.isEnabled()) {
            if (commitButton.getView_next().getBackground() != null) {
                commitButton.getView_next().getBackground().setAlpha(127);
            }
        } else if (commitButton.getView_next().getBackground() != null) {
            commitButton.getView_next().getBackground().setAlpha(255);
        }

        newPwdView.setOnPwdViewClickListenre(new SetChangePwdTextWatcher(this));
        confirmPwdView.setOnPwdViewClickListenre(new SetChangePwdAfterTextWatcher(this));
        modifyPwdView.setOnModifyPwdClickListener(new SetChangePwdSubmitListener(this));

        // With registration pending, the set-password layout is shown and the focus task is posted
        // after 450 ms; otherwise only the modify view is shown.
        if (RegisterInfoStore.getInstance().isRegisterPending()) {
            pwdLayout.setVisibility(View.VISIBLE);
            modifyPwdView.setVisibility(View.GONE);
            new Handler().postDelayed(new SetChangePwdFocusTask(this), 450L);
        } else {
            pwdLayout.setVisibility(View.GONE);
            modifyPwdView.setVisibility(View.VISIBLE);
        }

        commitButton.setOnClickListener(commitClickListener);
    }

    /**
     * The type argument is empty while registration is pending and "1" otherwise. onResult cancels
     * the popup dialog on every path, including when it rethrows.
     */
    void changePassword(String oldPassword, String newPassword) {
        ChangePwdTask changePwdTask = new ChangePwdTask(oldPassword, newPassword, RegisterInfoStore.getInstance().isRegisterPending() ? "" : "1");
        changePwdTask.setListener(new ListenerTask.TaskListener() {
            @Override
            protected void onCancel() {
                // Shows the shared popup dialog so that neither the back key nor a touch outside
                // can close it.
                PopupDialog popupDialog = SetChangePWDActivity.this.getPopupDialog();
                popupDialog.setCancelable(false);
                popupDialog.setCanceledOnTouchOutside(false);
                popupDialog.show();
            }

            @Override
            protected void onResult(Object objResult) {
                // A null result (failed call, non-200 status or an unparseable body from
                // ChangePwdTask) goes straight to cancelling the dialog.
                JSONObject json = (JSONObject) objResult;
                if (json != null) {
                    try {
                        // errno defaults to -1 when missing, so only an explicit 0 counts as
                        // success. The server's content text is preferred over the local success
                        // string.
                        if (AppHelper.optIntValue(json, "errno", -1) == 0) {
                            AlbumDbHelper.refreshUser(ApplicationBase.getUserInfo().getUserid());
                            if (json.has("content")) {
                                SetChangePWDActivity.this.showToast2(AppHelper.optStringValue(json, "content"));
                            } else {
                                SetChangePWDActivity.this.showToast2(SetChangePWDActivity.this.getResources().getString(R.string.set_password_success));
                            }
                            // The password is saved before the optional cache clearing and the
                            // event, and finish runs last.
                            SetChangePWDActivity.this.savePassword(newPassword);
                            if (SetChangePWDActivity.this.needLogin == 0) {
                                AppHelper.sendErrorContactBroadcast("", 0);
                                SetChangePWDActivity.this.clearPwdCache();
                            }
                            EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0047"));
                            SetChangePWDActivity.this.finish();
                        } else if (json.has("content")) {
                            SetChangePWDActivity.this.showToast(AppHelper.optStringValue(json, "content"));
                        }
                    } catch (Resources.NotFoundException e) {
                    } catch (Throwable th) {
                        // The dialog is cancelled before rethrowing so it does not stay on screen.
                        // A missing string resource is caught and still reaches the cancel below.
                        SetChangePWDActivity.this.getPopupDialog().cancel();
                        throw th;
                    }
                }
                SetChangePWDActivity.this.getPopupDialog().cancel();
            }
        });
        changePwdTask.executeTask(new String[0]);
    }

    /**
     * changePassword passes the old password as pwd and the new one as pwdConfirm. Both become
     * empty strings when null before sending.
     */
    private class ChangePwdTask extends ListenerTask {
        private String pwd;
        private String pwdConfirm;
        private String type = "";

        public ChangePwdTask(String pwd, String pwdConfirm, String type) {
            this.pwd = pwd;
            this.pwdConfirm = pwdConfirm;
            this.type = type;
        }

        @Override
        protected Object doInBackground(Object[] objects) throws JSONException {
            HttpNet.HttpResult httpResult = ApiClient.changePassword(StringUtils.emptyIfNull(this.pwd), StringUtils.emptyIfNull(this.pwdConfirm), this.type);
            // Only a successful call with HTTP 200 is parsed. Any other response, or a body that
            // is not a JSON object, returns null.
            if (httpResult.success && httpResult.code == 200) {
                try {
                    return new JSONObject(httpResult.body);
                } catch (JSONException e) {
                }
            }
            return null;
        }
    }

    /**
     * Stops at the first problem with a toast, in this order: new password empty, length outside 8
     * to 12 (7 fails, 12 passes), confirmation empty, entries differ. The confirmation needs no
     * length check of its own because it must equal the new password.
     */
    View.OnClickListener commitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.commonButton) {
                try {
                    String pwd = SetChangePWDActivity.this.newPwdView.pwdEditText.getText().toString();
                    String pwdConfirm = SetChangePWDActivity.this.confirmPwdView.pwdEditText.getText().toString();
                    if (StringUtils.isEmpty(pwd)) {
                        SetChangePWDActivity.this.showToast2("您还未输入密码");
                    } else if (pwd.length() < 8 || pwd.length() > 12) {
                        SetChangePWDActivity.this.showToast2("输入密码必须为8-12位");
                    } else if (StringUtils.isEmpty(pwdConfirm)) {
                        SetChangePWDActivity.this.showToast2("您还未输入确认密码");
                    } else if (!pwd.equals(pwdConfirm)) {
                        SetChangePWDActivity.this.showToast2("两次输入密码不一致，请重新输入");
                    } else {
                        AppPrefs.hideKeyboard(SetChangePWDActivity.this, SetChangePWDActivity.this.newPwdView.pwdEditText);
                        // The stored login password is sent as the old one. If no login info is
                        // loaded, the call throws, the exception is only logged and no request
                        // starts.
                        SetChangePWDActivity.this.changePassword(ApplicationBase.getUserLoginInfo().getUserPassword(), pwd);
                    }
                } catch (Exception e) {
                    AppLogs.logException(e);
                }
            }
        }
    };
}
