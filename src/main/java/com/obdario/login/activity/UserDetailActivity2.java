/*
 * Runs a profile-completion screen: the user supplies an avatar, nickname, sex, birthday and
 * optional invite code, the form is posted to the server, and on success the app opens the main
 * tab. onCreate gets a presenter and four config models, builds the views, and prefills the form
 * from third-party login data or config defaults through updateViews, selectMale or selectFemale,
 * applyNickname and handleAvatar. An avatar image passes from the picker to the crop activity,
 * then to an object-storage upload, then to a server call that records the uploaded URL. Network
 * callbacks run off the UI thread and report back through runOnUiThread and a Handler, whose
 * message codes drive the dialogs and the navigation. Fields such as gender, birthday, avatarPath
 * and avatarUploaded hold shared state that the submit checks read.
 */
package com.obdario.login.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import base.android.app.data.CollectionUtils;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.util.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.ControlCustomizeDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.common.activity.MyCameraQiniuActivity;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.common.dialog.LoadingDialog;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.roundedimageview.RoundedImageView;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.callback.ResultCallback;
import com.obdario.control.callback.ResultHolder;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.EventTracker;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ImageUtil;
import com.obdario.control.util.StringCheck;
import com.obdario.control.util.ToastHelper;
import com.obdario.control.util.ToastUtil;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.broadcast.IntentActions;
import com.obdario.core.constants.OtherLoginInfo;
import com.obdario.http.HttpClient;
import com.obdario.http.HttpNet;
import com.obdario.http.NetworkUtil;
import com.obdario.core.http.RequestApi;
import com.obdario.helper.AppHelper;
import com.obdario.data.user.UserDao;
import com.obdario.data.user.UserLoginDao;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.login.data.model.GenderConfigModel;
import com.obdario.login.data.model.ImageConfigModel;
import com.obdario.login.data.model.InvitionCodeConfigModel;
import com.obdario.login.data.model.NicknameConfigModel;
import com.obdario.model.entity.RecommendList;
import com.obdario.login.dialog.LogoutConfirmDialog;
import com.obdario.login.presenter.NicknameView;
import com.obdario.login.presenter.RegisterPresenter;
import com.obdario.login.presenter.RegisterPresenterImpl;
import com.obdario.callback.DataCallback;
import com.obdario.data.parser.JsonParser;
import com.obdario.share2.ShareUtils;
import com.obdario.task2.FetchIdTask;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.NewRecommendAnchorActivity;
import com.obdario.view.custom.invite.ShareOptionDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qiniu.pili.droid.rtcstreaming.RTCMediaStreamingManager;
import com.dorrerel.tools.SharePreferenceHelp;

import generated.outline.string.support.StringOutlines;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with the router under this path, so other modules can open the screen by path string
 * instead of by class reference.
 */
@Route(path = "/app/UserDetailActivity2")
public class UserDetailActivity2 extends BaseLoginActivity implements DataCallback,
        KeyboardChangeListener.OnKeyboardChangeListener, NicknameView, View.OnClickListener {
    /**
     * Invite code field. It may be left empty unless isInviteCodeRequired returns true, and a
     * non-empty code shorter than 6 characters is refused before submit.
     */
    EditText inviteCodeInput;
    private LinearLayout inviteCodeLayout;
    private ImageView backButton;
    private TextView titleView;
    private TextView subtitleView;
    /**
     * Assigned through setPresenter while RegisterPresenterImpl is being constructed in onCreate.
     * Several methods cast it back to RegisterPresenterImpl, so it must be that class and must be
     * set before those casts run.
     */
    RegisterPresenter presenter;
    private boolean birthdaySet;
    /**
     * Guards requestNicknameBySex so that only one nickname request is pending at a time;
     * showNickname and onError clear it.
     */
    boolean sexSubmitting;
    /**
     * True while the nickname field differs from initialNickname, as the nickname text watcher
     * computes it on every edit.
     */
    boolean nicknameChanged;
    boolean headerChanged;
    /**
     * The nickname most recently suggested by the config or the presenter; the nickname watcher
     * compares the field against it, with null treated as an empty string.
     */
    private String initialNickname;
    private ImageConfigModel imageConfig;
    private NicknameConfigModel nicknameConfig;
    GenderConfigModel genderConfig;
    private InvitionCodeConfigModel inviteConfig;
    /**
     * Preference value read in onCreate with default "1"; only the exact string "1" lets a
     * third-party nickname fill the field.
     */
    String showThirdNickname;
    /**
     * Written on the HTTP callback thread in submitUserInfo and then read inside the runnable that
     * is posted to the UI thread after the write.
     */
    private String responseBody;
    /**
     * Set just before an avatar upload or a form submit; only the elapsed-time log lines read it.
     */
    private long startTime;
    private long submitTime;
    /**
     * The first thing the submit click checks. uploadAvatar sets it once the local avatar file
     * exists, and handleAvatar sets it once a remote default image finishes loading.
     */
    private boolean avatarUploaded;
    private View submitButton;
    View lineOne;
    View lineTwo;
    private View lineThree;
    View lineFour;
    private EditText nicknameInput;
    private TextView birthdayView;
    TextView sexView;
    TextView nameView;
    private RoundedImageView avatarView;
    private RelativeLayout sexLayout;
    private RelativeLayout birthdayLayout;
    private RelativeLayout userDetailLayout;
    private ScrollView scrollView;
    private KeyboardChangeListener permissionHelper;
    /**
     * Both loading dialogs are dismissed and set to null by the static helpers, so either may be
     * null at any moment and every use checks for that.
     */
    private LoadingDialog progressDialog;
    private LoadingDialog submitDialog;
    private Bitmap avatarBitmap = null;
    /**
     * Target file for a camera capture; a result under request code 1 is cropped from this path.
     */
    private String photoPath = null;
    /**
     * Starts as the crop output file and can later hold a remote URL from handleAvatar, the
     * server's avatar_large value after an upload, or "" after a failed upload. submitUserInfo
     * sends whatever it holds as the avatar parameter.
     */
    private String avatarPath = null;
    /**
     * 0 means no sex chosen yet and blocks submit; 1 stands for the first sex option label and 2
     * for any other label. isInviteCodeRequired and the isGirl flag both read it.
     */
    int gender = 0;
    /**
     * Set only by dateSetListener, in year-month-day form without zero padding; submitUserInfo
     * sends it as given.
     */
    private String birthday = "";
    String defaultSex = "\u7537";
    /**
     * A single listener shared by most form views that dispatches on view id; the back arrow uses
     * the activity's own onClick instead.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case com.ms.rensavio.R.id.button_pic: {
                    // Fresh temp paths are made for each pick so that the later crop writes to a
                    // new avatarPath. The chooser result comes back under request code 2.
                    UserDetailActivity2.this.photoPath = MediaManager.createTempJpgPath();
                    UserDetailActivity2.this.avatarPath = MediaManager.createTempJpgPath();
                    com.google.android.gms.common.internal.AppPrefs.prepareFile(UserDetailActivity2.this.avatarPath);
                    Intent intent = new Intent("android.intent.action.PICK");
                    intent.setType("image/*");
                    UserDetailActivity2 activity = UserDetailActivity2.this;
                    activity.startActivityForResult(Intent.createChooser(intent,
                            activity.getResources().getString(com.ms.rensavio.R.string.public_user_head_set_photo)),
                            2);
                    break;
                }
                // The birthday text and its row both open the same date picker.
                case com.ms.rensavio.R.id.et_birthday:
                case com.ms.rensavio.R.id.layout_birthday: {
                    EventTracker.onEvent("data_Birthday");
                    UserDetailActivity2.this.showBirthdayPicker();
                    break;
                }
                // Tapping the avatar opens the gallery picker instead of the system chooser that
                // button_pic uses.
                case com.ms.rensavio.R.id.imIcon: {
                    EventTracker.onEvent("data_Photo");
                    UserDetailActivity2.this.pickAvatarFromGallery();
                    break;
                }
                // Type 0 makes the picker offer the two sex option labels.
                case com.ms.rensavio.R.id.layout_sex:
                case com.ms.rensavio.R.id.tv_sex2: {
                    EventTracker.onEvent("data_sex");
                    UserDetailActivity2.showSexPicker(UserDetailActivity2.this, 0);
                    break;
                }
                // Tapping anywhere on the invite code row brings up the keyboard for the invite
                // field.
                case com.ms.rensavio.R.id.ll_invite_code: {
                    UserDetailActivity2 activity = UserDetailActivity2.this;
                    com.google.android.gms.common.internal.AppPrefs.showKeyboard(activity, activity.inviteCodeInput);
                    break;
                }
                // Tapping the page background hides the keyboard opened for the nickname field.
                case com.ms.rensavio.R.id.rel_userdetail: {
                    UserDetailActivity2 activity = UserDetailActivity2.this;
                    com.google.android.gms.common.internal.AppPrefs.hideKeyboard(activity, activity.nicknameInput);
                    break;
                }
                // Checks run in a fixed order and the first failure ends the click: network,
                // avatar, nickname, sex, birthday, required invite code, invite code length. The
                // tips dialog type numbers are the same ones showTipsDialog switches on, so
                // confirming a tip opens the control for the field that failed.
                case com.ms.rensavio.R.id.view_login: {
                    EventTracker.onEvent("data_Submission");
                    // gender is refreshed from the visible label before the checks, because
                    // isInviteCodeRequired depends on it. An empty label leaves gender unchanged,
                    // so a 0 still fails the sex check below.
                    String sex = UserDetailActivity2.this.sexView.getText().toString().trim();
                    if (!StringCheck.isEmpty(sex)) {
                        UserDetailActivity2.this.gender = sex.equals("\u7537") ? 1 : 2;
                    }
                    EventTracker.trackStep(6);
                    // With no network, a toast is shown and no request is sent.
                    if (!NetworkUtil.isNetworkAvailable()) {
                        ToastHelper.getInstance().show(UserDetailActivity2.this,
                                "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc", 1);
                        break;
                    }
                    if (!UserDetailActivity2.this.avatarUploaded) {
                        UserDetailActivity2.this.showTipsDialog(4, "\u8bf7\u4e0a\u4f20\u9753\u7167");
                        break;
                    }
                    // The nickname is trimmed for this check, so a nickname of only spaces counts
                    // as missing.
                    if (StringCheck.isNullOrEmpty(UserDetailActivity2.this.nicknameInput.getText().toString().trim())) {
                        UserDetailActivity2.this.showTipsDialog(1, "\u8bf7\u8f93\u5165\u6635\u79f0");
                        break;
                    }
                    if (UserDetailActivity2.this.gender == 0) {
                        UserDetailActivity2.this.showTipsDialog(2, "\u8bf7\u9009\u62e9\u6027\u522b");
                        break;
                    }
                    if (StringCheck.isNullOrEmpty(UserDetailActivity2.this.birthdayView.getText().toString())) {
                        UserDetailActivity2.this.showTipsDialog(3, "\u8bf7\u9009\u62e9\u4f60\u7684\u51fa\u751f\u5e74\u6708");
                        break;
                    }
                    // When the config requires a code for the current gender and none is given,
                    // the invite dialog opens and a bottom toast is shown as well.
                    if (UserDetailActivity2.this.isInviteCodeRequired()
                            && StringCheck.isEmpty(UserDetailActivity2.this.inviteCodeInput.getText().toString())) {
                        UserDetailActivity2.this.showInviteCodeDialog();
                        ToastUtils.showBottom("\u8bf7\u8f93\u5165\u9080\u8bf7\u7801");
                        break;
                    }
                    // A non-empty code of 1 to 5 characters is rejected here; this path checks no
                    // upper limit.
                    if (StringCheck.isNotEmpty(UserDetailActivity2.this.inviteCodeInput.getText().toString())
                            && UserDetailActivity2.this.inviteCodeInput.getText().length() < 6) {
                        ToastUtil.show("\u9080\u8bf7\u7801\u5fc5\u987b\u4e3a6-9\u4f4d\u7684\u5b57\u7b26");
                        break;
                    }
                    // A new loading dialog is made for each submit. Handler messages 0, 1, 3, 4
                    // and 319 all dismiss it.
                    UserDetailActivity2.this.submitDialog = new LoadingDialog(UserDetailActivity2.this);
                    UserDetailActivity2.this.submitDialog.prepare();
                    UserDetailActivity2.this.submitDialog.showLoading();
                    UserDetailActivity2.this.submitForm();
                    // The analytics events fire after the request has started and have no effect
                    // on it.
                    if (!StringCheck.isNullOrEmpty(UserDetailActivity2.this.nicknameInput.getText().toString().trim())) {
                        EventTracker.onEvent("data_name");
                    }
                    if (!StringCheck.isNullOrEmpty(UserDetailActivity2.this.inviteCodeInput.getText().toString().trim())) {
                        EventTracker.onEvent("data_InvitationCode");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * DatePicker months are 0-based, so month + 1 is stored: picking day 5 of the third month of
     * 1995 arrives as month 2 and becomes "1995-3-5".
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            UserDetailActivity2.this.birthday = year + "-" + (month + 1) + "-" + dayOfMonth;
            UserDetailActivity2.this.birthdayView.setText(UserDetailActivity2.this.birthday);
            UserDetailActivity2.this.birthdaySet = true;
            // The third divider line is recolored once a date has been picked.
            UserDetailActivity2.this.lineThree.setBackgroundColor(UserDetailActivity2.this.getResources()
                    .getColor(com.ms.rensavio.R.color.purple13));
        }
    };
    private Handler handler;
    private int pendingPermissionRequest;
    private InputFilter nicknameFilter;
    private BroadcastReceiver receiver;

    /**
     * Builds the handler, the nickname input filter and the broadcast receiver. initViews and
     * registerReceivers in onCreate rely on these fields already being set.
     */
    public UserDetailActivity2() {
        new ResultCallback() {
            @Override
            public void onResult(ResultHolder holder) {
                if (((Integer) holder.getResult()).intValue() == 4) {
                    RecommendList list = null;
                    HttpNet.HttpResult result = RequestApi.getRecommendList();
                    if (result.code == 200 && !StringCheck.isEmpty(result.body)) {
                        String content = result.body;
                        if (!StringCheck.isEmpty(content)) {
                            list = new JsonParser().parseRecommendList(content);
                            com.google.android.gms.common.internal.AppPrefs.putString("RecommendListInfo", content);
                        }
                        if (list != null && list.getRecommendEntities() != null
                                && list.getRecommendEntities().size() > 0) {
                            Message message = Message.obtain();
                            message.what = 5;
                            message.obj = list;
                            UserDetailActivity2.this.handler.sendMessage(message);
                        } else {
                            UserDetailActivity2.this.goToMainTab();
                        }
                    } else {
                        UserDetailActivity2.this.goToMainTab();
                    }
                    return;
                }
                UserDetailActivity2.this.submitTime = System.currentTimeMillis();
                UserInfo info = new UserInfo();
                info.setInvite_code(UserDetailActivity2.this.inviteCodeInput.getText().toString().trim());
                info.setNickname(UserDetailActivity2.this.nicknameInput.getText().toString());
                info.setBirthday(UserDetailActivity2.this.birthday);
                info.setGender(String.valueOf(UserDetailActivity2.this.gender));
                if (StringCheck.isEmpty(UserDetailActivity2.this.avatarPath)) {
                    info.setAvatar_large("");
                } else {
                    info.setAvatar_large(UserDetailActivity2.this.avatarPath);
                }
                if (!holder.cancelled && ((Integer) holder.getResult()).intValue() == 0) {
                    ResultHolder response = AppHelper.submitUserInfo(info);
                    AppLogs.logMessage(StringOutlines.newBuilder("\u6ce8\u518c\u4e0a\u4f20\u7684\u8d44\u6599\u672a=time2======")
                            .append(System.currentTimeMillis() - UserDetailActivity2.this.submitTime).toString());
                    if ((Boolean) response.getResult()) {
                        String data = (String) response.getData();
                        try {
                            if (!StringCheck.isNullOrEmpty(data)) {
                                JSONObject object = AppHelper.parseJson(data, false);
                                String content = object.getString("content");
                                if (AppHelper.getInt(object, "errno", -1) == 0) {
                                    UserDetailActivity2.this.handler.sendEmptyMessage(0);
                                } else if (AppHelper.getInt(object, "errno", -1) == 303) {
                                    UserDetailActivity2.this.sendHandlerMessage(1, content);
                                } else {
                                    UserDetailActivity2.this.sendHandlerMessage(3, "\u7f51\u7edc\u5f02\u5e38");
                                }
                            } else {
                                UserDetailActivity2.this.sendHandlerMessage(3, "\u7f51\u7edc\u5f02\u5e38");
                            }
                        } catch (JSONException e) {
                        }
                    } else {
                        UserDetailActivity2.this.sendHandlerMessage(3, "\u7f51\u7edc\u5f02\u5e38");
                    }
                }
            }
        };
        // Created with the no-argument Handler constructor, so it is bound to the looper of the
        // thread that constructs the activity, which is the main thread, and every message is
        // handled there. Codes 1, 3 and 319 carry a text in obj, 5 carries a RecommendList, and 0
        // and 4 carry nothing.
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                switch (message.what) {
                    case 0: {  // profile submitted successfully
                        UserDetailActivity2.dismissSubmitDialog(UserDetailActivity2.this);
                        // Both edits are committed synchronously, so the flags are stored before
                        // goToMainTab finishes this screen.
                        SharedPreferences.Editor editor = ApplicationBase.defaultPrefs.edit();
                        editor.putInt("isblank", 0).commit();
                        PreferenceHelper.getInstance().putBoolean("login_KEY_LOGIN_OUT_PWD", true);
                        // The user data is copied and the navigation happens only inside this
                        // check; when either global user object is null, this case only dismisses
                        // the dialog.
                        if (ApplicationBase.getUserInfo() != null && ApplicationBase.getUserLoginInfo() != null) {
                            ApplicationBase.getUserInfo().setUserid(ApplicationBase.getUserLoginInfo().getUserid());
                            ApplicationBase.getUserInfo().setNickname(UserDetailActivity2.this.nicknameInput.getText().toString());
                            ApplicationBase.getUserInfo().setBirthday(UserDetailActivity2.this.birthday);
                            ApplicationBase.getUserInfo().setGender(String.valueOf(UserDetailActivity2.this.gender));
                            ApplicationBase.getUserLoginInfo().setGender(String.valueOf(UserDetailActivity2.this.gender));
                            // isGirl is true for every gender other than 1, so a 2 stores true.
                            com.google.android.gms.common.internal.AppPrefs.putBoolean("isGirl", UserDetailActivity2.this.gender != 1);
                            UserInfo info = ApplicationBase.getUserInfo();
                            AppLogs.logWithLevel(5, "Tobin",
                                    StringOutlines.newBuilder("=insertUserInfo=")
                                            .append(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"))
                                            .toString());
                            // The user record is saved under the user id read from
                            // SharePreferenceHelp, not under the id in the login info.
                            UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance)
                                    .getStringValue("userid")).saveUser(info);
                            String genderValue = String.valueOf(UserDetailActivity2.this.gender);
                            String userId = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                                    .getStringValue("userid");
                            UserLoginDao loginDao = StringOutlines.loginDaoFor(ApplicationBase.instance, "userid");
                            // The login DAO may be missing, in which case only the gender update
                            // to it is skipped.
                            if (loginDao != null) {
                                loginDao.updateLoginField(genderValue, userId);
                            }
                            ApplicationBase.defaultPrefs.edit().putBoolean("isFirstPop", true).commit();
                            UserDetailActivity2.this.goToMainTab();
                        }
                        break;
                    }
                    case 1: {  // server rejected the profile (errno 303)
                        UserDetailActivity2.dismissSubmitDialog(UserDetailActivity2.this);
                        // obj holds the server's content text that submitUserInfo passed along
                        // with errno 303.
                        String text = (String) message.obj;
                        ToastHelper.getInstance().show(UserDetailActivity2.this, text, 1);
                        break;
                    }
                    case 2:
                        break;
                    case 3: {  // generic error
                        // The generic error case closes both dialogs because it is sent from both
                        // the submit and the avatar upload paths.
                        UserDetailActivity2.dismissProgressDialog(UserDetailActivity2.this);
                        UserDetailActivity2.dismissSubmitDialog(UserDetailActivity2.this);
                        String text = (String) message.obj;
                        ToastHelper.getInstance().show(UserDetailActivity2.this, text, 1);
                        break;
                    }
                    case 4: {  // avatar uploaded
                        UserDetailActivity2.dismissProgressDialog(UserDetailActivity2.this);
                        UserDetailActivity2.dismissSubmitDialog(UserDetailActivity2.this);
                        // The avatar upload finished on the server; the form stays open for the
                        // user to submit.
                        UserDetailActivity2.this.updateSubmitButton();
                        break;
                    }
                    case 5: {  // open the recommended anchors page
                        RecommendList list = (RecommendList) message.obj;
                        Activity activity = UserDetailActivity2.this;
                        // This page is finished right
                        // after the start.
                        activity.startActivity(new Intent(activity, NewRecommendAnchorActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("recommend", list));
                        // Called directly after startActivity, so this screen closes once the
                        // recommendation page has been launched.
                        UserDetailActivity2.this.finish();
                        break;
                    }
                    case 319: {  // invite code needed (errno 319)
                        // Both loading dialogs are closed first, then the server text is toasted
                        // and the invite dialog opens so a code can be entered.
                        UserDetailActivity2.dismissProgressDialog(UserDetailActivity2.this);
                        UserDetailActivity2.dismissSubmitDialog(UserDetailActivity2.this);
                        ToastUtils.showBottom((String) message.obj);
                        UserDetailActivity2.this.showInviteCodeDialog();
                        break;
                    }
                    default:
                        break;
                }
            }
        };
        this.pendingPermissionRequest = -1;
        // Rejects any edit that would push the GB18030 byte count of the current text plus the
        // inserted text above 20. The whole current text counts, including any range being
        // replaced. Common CJK characters take 2 bytes in GB18030 and ASCII 1, so ten CJK
        // characters (20 bytes) fit, while an eleventh (22 bytes) is dropped whole, not trimmed,
        // because returning "" discards the insertion.
        this.nicknameFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                try {
                    if (dest.toString().getBytes("GB18030").length + source.toString().getBytes("GB18030").length
                            > 20) {
                        return "";
                    }
                    // A deletion (empty source) is kept as it is, so the whole range is removed.
                    return source;
                } catch (UnsupportedEncodingException e) {
                    // If the charset cannot be used, the edit is rejected.
                    return "";
                }
            }
        };
        // Listens for three app actions: a profile refresh, a photo path coming back from the
        // camera page, and a request to open that camera page.
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                // The refresh is skipped until initViews has assigned the views that updateViews
                // touches.
                if (IntentActions.ACTION_REFRESH_PROFILE.equals(intent.getAction())) {
                    if (UserDetailActivity2.this.nicknameInput != null && UserDetailActivity2.this.avatarView != null) {
                        UserDetailActivity2.this.updateViews();
                    }
                } else if (intent.getAction().equals(IntentActions.ACTION_PICTURE_RESULT)) {
                    String path = intent.getStringExtra("path");
                    if (StringCheck.isNotEmpty(path)) {
                        // A returned camera path goes into the same crop step as the picker
                        // results; an empty path shows a toast instead.
                        UserDetailActivity2.this.cropPhoto(Uri.parse("file://" + path));
                    } else {
                        ToastHelper.getInstance().show(UserDetailActivity2.this,
                                "\u62cd\u7167\u56fe\u7247\u8def\u5f84\u8fd4\u56de\u4e3a\u7a7a", 1);
                    }
                } else if (intent.getAction().equals(IntentActions.ACTION_OPEN_CAMERA)) {
                    // Opens the in-app camera activity with the slide-in animation.
                    UserDetailActivity2 activity = UserDetailActivity2.this;
                    activity.startActivityWithAnim(new Intent(activity, MyCameraQiniuActivity.class));
                }
            }
        };
    }

    /**
     * Shows the invite code dialog with the invite config. Two options copy the config's share
     * text to the clipboard and launch a share target app; the confirm option moves focus to the
     * invite field.
     */
    private void showInviteCodeDialog() {
        final ShareOptionDialog dialog = new ShareOptionDialog(this);
        dialog.setConfig(inviteConfig);
        dialog.setListener(new ShareOptionDialog.OnDialogClickListener<InvitionCodeConfigModel>() {
            @Override
            public void onDialogClick(View view, InvitionCodeConfigModel model) {
                // The dialog is dismissed before any option is handled, so every option also
                // closes it.
                dialog.dismiss();
                switch (view.getId()) {
                    case com.ms.rensavio.R.id.ll_qq: {
                        // A null copy text becomes "", so the clipboard is still set.
                        AppUtils.copyToClipboard(UserDetailActivity2.this, StringUtils.nullToEmpty(model.getCopy_text()));
                        ToastUtils.showBottom("\u5206\u4eab\u6587\u6848\u5df2\u590d\u5236\uff0c\u5feb\u53bb\u7c98\u8d34\u5427~");
                        ShareUtils.launchQQ();
                        break;
                    }
                    case com.ms.rensavio.R.id.ll_wechat: {
                        AppUtils.copyToClipboard(UserDetailActivity2.this, StringUtils.nullToEmpty(model.getCopy_text()));
                        ToastUtils.showBottom("\u5206\u4eab\u6587\u6848\u5df2\u590d\u5236\uff0c\u5feb\u53bb\u7c98\u8d34\u5427~");
                        ShareUtils.launchWeixin();
                        break;
                    }
                    case com.ms.rensavio.R.id.tv_ok: {
                        // The invite field is made focusable first, because requestFocus has no
                        // effect on a view that cannot take focus.
                        UserDetailActivity2.this.inviteCodeInput.setFocusable(true);
                        UserDetailActivity2.this.inviteCodeInput.setFocusableInTouchMode(true);
                        UserDetailActivity2.this.inviteCodeInput.requestFocus();
                        // The keyboard is requested 200 ms later, after focus has moved to the
                        // invite field.
                        UserDetailActivity2.this.inviteCodeInput.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                UserDetailActivity2 activity = UserDetailActivity2.this;
                                com.google.android.gms.common.internal.AppPrefs.showKeyboard(activity, activity.inviteCodeInput);
                            }
                        }, 200L);
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Static so that inner callbacks can close the dialog. The null check and the reset make
     * repeat calls harmless.
     */
    static void dismissProgressDialog(UserDetailActivity2 activity) {
        Dialog dialog = activity.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
            activity.progressDialog = null;
        }
    }

    /**
     * Releases the RTC streaming manager set up in onCreate. goToMainTab, handler case 5 and the
     * exit dialog all close the screen through this override.
     */
    @Override
    public void finish() {
        RTCMediaStreamingManager.deinit();
        super.finish();
    }

    /**
     * Request codes: 1 is a camera capture, 2 a picker result, 3 a crop result. A result code of 0
     * (RESULT_CANCELED) returns before any code is looked at, so cancelling leaves the form
     * unchanged. Codes 1 to 3 return without calling super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 0) {
            return;
        }
        if (requestCode == 1) {
            try {
                // The captured file at photoPath is sent to be cropped into avatarPath.
                this.cropPhoto(Uri.fromFile(new File(this.photoPath)));
            } catch (Exception ex) {
            }
            return;
        }
        if (requestCode == 3) {
            try {
                // Needs both a result intent and a non-empty avatarPath, since the crop wrote its
                // output to avatarPath.
                if (data != null && !StringCheck.isEmpty(this.avatarPath)) {
                    if (Uri.fromFile(new File(this.avatarPath)) == null) {
                        CollectionUtils.logInfo("\u6ce8\u518c",
                                "uri == null,m_camerHeaderPathTemp:" + this.avatarPath);
                        return;
                    }
                    // headerChanged is set only after the upload has started without throwing.
                    this.updateSubmitButton();
                    this.uploadAvatar();
                    this.headerChanged = true;
                }
            } catch (Exception ex) {
            }
            return;
        }
        if (requestCode == 2) {
            if (data != null) {
                try {
                    // Every selected item is sent to cropPhoto, and each crop writes to the same
                    // avatarPath file.
                    Iterator iterator = PictureSelector.obtainMultipleResult(data).iterator();
                    while (iterator.hasNext()) {
                        cropPhoto(Uri.parse("file://" + ((LocalMedia) iterator.next()).getPath()));
                    }
                } catch (Exception ex) {
                }
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The back key asks for confirmation through the exit dialog instead of closing the screen.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Only the back arrow is handled here; the other views use clickListener.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == com.ms.rensavio.R.id.iv_left) {
            this.showExitDialog();
        }
    }

    /**
     * Order matters: the presenter must be set through setPresenter before the config getters run,
     * and the configs must be loaded before initViews, because updateViews and its callees read
     * inviteConfig, nicknameConfig and imageConfig. The FetchIdTask reports back to onResult with
     * request code 1000.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(com.ms.rensavio.R.layout.layout_user_detail2);
        this.showThirdNickname = PreferenceHelper.getInstance().getString("common_key_show_third_nickname", "1");
        // the presenter registers itself through setPresenter
        new RegisterPresenterImpl(this);
        RTCMediaStreamingManager.init(this.getApplicationContext(), 0);
        AppUtils.dpToPx(this, 10.0F);
        this.imageConfig = ((RegisterPresenterImpl) this.presenter).getImageConfig();
        this.nicknameConfig = ((RegisterPresenterImpl) this.presenter).getNicknameConfig();
        this.genderConfig = ((RegisterPresenterImpl) this.presenter).getGenderConfig();
        this.inviteConfig = ((RegisterPresenterImpl) this.presenter).getInvitationCodeConfig();
        this.initViews();
        this.registerReceivers();
        EventTracker.trackStep(97);
        new FetchIdTask(this, 1000).executeTask(new String[0]);
        // The keyboard listener calls back into onKeyboardChanged whenever the keyboard is shown
        // or hidden.
        this.permissionHelper = new KeyboardChangeListener(this);
        this.permissionHelper.setKeyboardChangeListener(this);
    }

    /**
     * Stops the presenter, closes any open loading dialogs and unregisters the receiver that
     * registerReceivers added. The receiver is set to null afterwards so that a later call does
     * not unregister it again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.stop();
        Dialog progress = this.progressDialog;
        if (progress != null) {
            progress.dismiss();
            this.progressDialog = null;
        }
        Dialog submit = this.submitDialog;
        if (submit != null) {
            submit.dismiss();
            this.submitDialog = null;
        }
        BroadcastReceiver receiver = this.receiver;
        if (receiver != null) {
            this.unregisterReceiver(receiver);
            this.receiver = null;
        }
    }

    /**
     * onResume and onPostResume both call handlePermissionRequest; the first call resets
     * pendingPermissionRequest to -1, so a stored request is acted on at most once.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        handlePermissionRequest();
    }

    /**
     * Only records the request code; the grant array is not read, and handlePermissionRequest
     * checks the permission again on the next resume.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        pendingPermissionRequest = requestCode;
    }

    /**
     * The page-view event fires on every resume, not only the first.
     */
    @Override
    protected void onResume() {
        super.onResume();
        handlePermissionRequest();
        EventTracker.onEvent("DataPage");
    }

    /**
     * Opens a date picker limited to dates between 80 and 18 years before today, with a starting
     * date taken from the birthday text or from defaults.
     */
    private void showBirthdayPicker() {
        Date date = new Date();
        // Date.getYear returns years since 1900 and new Date(y, m, d) takes the same offset, so
        // year - 80 and year - 18 below give dates exactly 80 and 18 years before today.
        int year = date.getYear();
        int month = date.getMonth();
        int day = date.getDate();
        String text = this.birthdayView.getText().toString();
        int defaultYear = 1995;
        int pickDay;
        int pickMonth;
        int pickYear;
        // With an empty field, the picker opens on today's month and day in 1990 when the sex
        // label equals the first option, and in 1995 for any other label.
        if (StringCheck.isEmpty(text)) {
            if ("\u7537".equals(this.sexView.getText().toString())) {
                pickDay = day;
                pickMonth = month;
                pickYear = 1990;
            } else {
                "\u5973".equals(this.sexView.getText().toString());
                pickDay = day;
                pickMonth = month;
                pickYear = 1995;
            }
        } else {
            // A stored "1995-3-5" splits into three parts and opens at 1995, month index 2, day 5.
            // A year of 0 or less falls back to 1995, a month below 1 to the current month, and a
            // day of 0 or less to today's day. Text with fewer than three parts opens at 1995 on
            // today's month and day.
            String[] parts = text.split("-");
            if (CollectionUtils.isNotEmpty(parts) && parts.length >= 3) {
                int parsedYear = StringUtils.toInt(parts[0]);
                pickYear = parsedYear > 0 ? parsedYear : defaultYear;
                int parsedMonth = StringUtils.toInt(parts[1]) - 1;
                // January is stored as 1, i.e. month index 0
                pickMonth = parsedMonth < 0 ? month : parsedMonth;
                int parsedDay = StringUtils.toInt(parts[2]);
                pickDay = parsedDay <= 0 ? day : parsedDay;
            } else {
                pickDay = day;
                pickMonth = month;
                pickYear = 1995;
            }
        }
        // The parsed values are only the starting selection; the chosen date reaches
        // dateSetListener.
        DatePickerDialog dialog = new DatePickerDialog(this, 3, this.dateSetListener, pickYear, pickMonth, pickDay);
        DatePicker datePicker = dialog.getDatePicker();
        // users must be between 18 and 80 years old
        Date minDate = new Date(year - 80, month, day);
        Date maxDate = new Date(year - 18, month, day);
        datePicker.setMinDate(minDate.getTime());
        datePicker.setMaxDate(maxDate.getTime());
        dialog.show();
    }

    /**
     * Decodes the cropped file at avatarPath, saves it as the user's avatar file, shows it, and
     * uploads it to object storage; on success the URL goes to uploadAvatarFile.
     */
    private void uploadAvatar() {
        this.startTime = System.currentTimeMillis();
        final Bitmap bitmap = ImageUtil.decodeBitmapFile(this.avatarPath);
        // The avatar is saved under the login user's id, so getUserLoginInfo must not be null
        // here.
        String fileName = com.google.android.gms.common.internal.AppPrefs.saveAvatar(bitmap,
                ApplicationBase.getUserLoginInfo().getUserid());
        AppLogs.logMessage("=====fileName_big====" + fileName);
        if (CollectionUtils.isEmpty(fileName)) {
            CollectionUtils.logInfo("\u6ce8\u518c", "fileName_big isEmpty");
        }
        if (fileName != null) {
            this.avatarView.setImageBitmap(BitmapFactory.decodeFile(fileName));
            // avatarUploaded becomes true as soon as the local file is ready; the remote steps
            // that follow report through handler messages 3 and 4.
            this.avatarUploaded = true;
            // The object key is built from the fixed avatar prefix and the saved file name, and
            // the upload is tagged with the avatar type.
            String objectKey = AliOssHelper.getInstance().buildObjectKey("avatar_194/l", fileName);
            AliOssHelper.getInstance().upload("type_avatar", objectKey, fileName, new AliOssHelper.UploadCallback() {
                @Override
                public void onSuccess(String first, String second, String url) {
                    // The decoded bitmap is handed on to uploadAvatarFile, which recycles it once
                    // the server reply has been handled.
                    UserDetailActivity2.this.uploadAvatarFile(url, bitmap);
                }

                // A failed OSS upload clears avatarPath and shows an error.
                @Override
                public void onFailure(String first, String second) {
                    UserDetailActivity2.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UserDetailActivity2.this.avatarPath = "";
                            UserDetailActivity2.this.sendHandlerMessage(3,
                                    "\u56fe\u7247\u4fdd\u5b58\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5!");
                        }
                    });
                }
            });
        } else {
            CollectionUtils.logInfo("\u6ce8\u518c", "fileName_big == null");
        }
    }

    /**
     * Keeps defaultSex and the visible label in step. gender is not changed here; the submit click
     * derives it from the label.
     */
    static void setSexText(UserDetailActivity2 activity, String sex) {
        activity.defaultSex = sex;
        activity.sexView.setText(sex);
    }

    /**
     * True only when the third-party login gave a nickname and the show-third-party-nickname pref
     * is "1".
     */
    private boolean isShowThirdNickname() {
        return !StringCheck.isEmpty(OtherLoginInfo.nickname) && "1".equals(this.showThirdNickname);
    }

    /**
     * The submit button ends up enabled on every call; the checks are done in the submit click
     * handler.
     */
    private void updateSubmitButton() {
        if (!"".equals(this.birthdayView.getText()) && !"".equals(this.nicknameInput.getText().toString().replace("+", ""))) {
            int currentGender = this.gender;
        }
        submitButton.setEnabled(true);
    }

    /**
     * Clears the uploaded-avatar pref that handleAvatar reads first, opens the main tab with the
     * slide animation, and finishes this screen.
     */
    private void goToMainTab() {
        PreferenceHelper.getInstance().putString("login_KEY_USERDETAIL_UPLOAD_AVATAR", "");
        startActivityWithAnim(new Intent(this, MainTabActivity.class));
        finish();
    }

    /**
     * Chooses a default avatar in priority order: an avatar stored in prefs after an upload, then
     * the third-party head image when the show-third-party pref is "1", then the config image for
     * the current sex label, using the boy image for any label other than the two options. When
     * the chosen value is empty nothing changes.
     */
    final void handleAvatar() {
        String showThird = PreferenceHelper.getInstance().getString("login_KEY_CONFIG_SHOW_THIRD_PARTY", "1");
        Logger.debugWithTag(TAG, StringOutlines.concatBuilder("showThird==", showThird, "OtherLoginInfo.headImage==")
                .append(OtherLoginInfo.headImage).toString());
        PreferenceHelper preferences = PreferenceHelper.getInstance();
        String avatar = "";
        String uploadedAvatar = preferences.getString("login_KEY_USERDETAIL_UPLOAD_AVATAR", "");
        if (!StringUtils.isEmpty(uploadedAvatar)) {
            avatar = uploadedAvatar;
        } else if ("1".equals(showThird) && !StringUtils.isEmpty(OtherLoginInfo.headImage)) {
            avatar = OtherLoginInfo.headImage;
        } else if (imageConfig != null) {
            if ("\u7537".equals(sexView.getText().toString())) {
                avatar = imageConfig.getBoy();
            } else if ("\u5973".equals(sexView.getText().toString())) {
                avatar = imageConfig.getGirl();
            } else {
                avatar = imageConfig.getBoy();
            }
        }
        if (!StringCheck.isEmpty(avatar)) {
            // avatarPath takes the chosen value, so a remote default avatar is what submitUserInfo
            // sends.
            avatarPath = avatar;
            String tag = TAG;
            StringOutlines.appendWithTag(StringOutlines.newBuilder("handleAvatar==m_camerHeaderPathTemp"), avatarPath, tag);
            if (!StringCheck.isEmpty(avatarPath) && (avatarPath.contains("http://") || avatarPath.contains("https://"))) {
                Logger.debugWithTag(TAG,
                        StringOutlines.newBuilder("handleAvatar==m_camerHeaderPathTemp2").append(avatarPath).toString());
                // The URL is also stored on the global user info, with null turned into "".
                ApplicationBase.getUserInfo().setAvatar(StringUtils.nullToEmpty(avatarPath));
                ImageLoader.getInstance().displayImage(avatar, avatarView, DisplayOptions.avatarOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        UserDetailActivity2.this.avatarBitmap = bitmap;
                        UserDetailActivity2.this.avatarUploaded = true;
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason reason) {
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }
                });
            } else {
                Logger.debugWithTag(TAG, "handleAvatar==setImageResource");
                avatarView.setImageResource(com.ms.rensavio.R.drawable.setting_user_photo_selector);
            }
            updateSubmitButton();
        }
    }

    /**
     * Hides the keyboard, makes fresh temp paths in the same way button_pic does, and opens the
     * gallery picker with a camera tile. Cropping inside the picker is off; results come back
     * under request code 2 and onActivityResult sends them to cropPhoto.
     */
    private void pickAvatarFromGallery() {
        EventTracker.trackStep(102);
        EditText input = this.nicknameInput;
        if (input != null) {
            com.google.android.gms.common.internal.AppPrefs.hideKeyboard(this, input);
        }
        this.photoPath = MediaManager.createTempJpgPath();
        this.avatarPath = MediaManager.createTempJpgPath();
        com.google.android.gms.common.internal.AppPrefs.prepareFile(this.avatarPath);
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                .theme(com.ms.rensavio.R.style.picture_default_style).maxSelectNum(9).minSelectNum(1).imageSpanCount(4)
                .selectionMode(1).isCamera(true).isZoomAnim(true).enableCrop(false).compress(false).synOrAsy(true)
                .glideOverride(160, 160).withAspectRatio(1, 1).minimumCompressSize(100).forResult(2);
    }

    /**
     * Posts the form to the setinfo.php endpoint. Invite code and nickname come from the live
     * fields, while birthday, gender and avatarPath come from fields set earlier. Signtext, hobby
     * and job are read from the newly created UserInfo, so they carry whatever values it holds by
     * default.
     */
    public void submitUserInfo() {
        String url = StringOutlines.appendAndBuild(StringOutlines.newBuilder("https://user."), "/setinfo.php");
        this.startTime = System.currentTimeMillis();
        UserInfo info = new UserInfo();
        info.setInvite_code(this.inviteCodeInput.getText().toString().trim());
        String nickname = this.nicknameInput.getText().toString();
        try {
            // Line breaks are removed from the nickname, so "a\nb" is sent as "ab"; other
            // characters are kept.
            if (StringCheck.isNotEmpty(nickname)) {
                nickname = nickname.replace("\n", "");
            }
        } catch (Exception ex) {
        }
        info.setNickname(nickname);
        info.setBirthday(this.birthday);
        info.setGender(String.valueOf(this.gender));
        if (StringCheck.isEmpty(this.avatarPath)) {
            info.setAvatar_large("");
        } else {
            info.setAvatar_large(this.avatarPath);
        }
        HttpNet.ParamList params = new HttpNet.ParamList();
        params.add("nickname", info.getNickname());
        params.add("birthday", info.getBirthday());
        params.add("gender", info.getGender());
        params.add("signtext", info.getSigntext());
        params.add("avatar", info.getAvatar_large());
        params.add("hobby", info.getHobby());
        params.add("job", info.getJob());
        params.add("inviter", info.getInvite_code());
        params.add("imei", AppUtils.getDeviceId());
        params.add("oaid", com.google.android.gms.common.internal.AppPrefs.getOaid());
        // Both callbacks run on the HTTP client's thread, so every UI step is posted through
        // runOnUiThread.
        HttpClient.post(url, params, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                UserDetailActivity2.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UserDetailActivity2.dismissProgressDialog(UserDetailActivity2.this);
                        // A transport failure closes the progress dialog and reports the generic
                        // error through message 3, which also closes the submit dialog.
                        UserDetailActivity2.this.sendHandlerMessage(3, "\u7f51\u7edc\u5f02\u5e38");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body stream is read here, on the callback thread, and can be read only once;
                // a missing response or body becomes "".
                UserDetailActivity2.this.responseBody = response != null && response.body() != null
                        ? response.body().string() : "";
                AppLogs.logMessage(StringOutlines.newBuilder("===goToSubmit===time1==")
                        .append(System.currentTimeMillis() - UserDetailActivity2.this.startTime).append("=backStr========")
                        .append(UserDetailActivity2.this.responseBody).toString());
                UserDetailActivity2.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UserDetailActivity2.dismissProgressDialog(UserDetailActivity2.this);
                        try {
                            // The body is decoded before parsing; any failure in decoding or
                            // parsing ends in the generic error message 3.
                            UserDetailActivity2.this.responseBody = HttpNet.decode(UserDetailActivity2.this.responseBody);
                            boolean hasBody = StringCheck.isNotEmpty(UserDetailActivity2.this.responseBody);
                            String fallback = "\u7f51\u7edc\u5f02\u5e38";
                            if (hasBody) {
                                JSONObject object = AppHelper.parseJson(UserDetailActivity2.this.responseBody, false);
                                String content = object.optString("content");
                                int errno = AppHelper.getInt(object, "errno", -1);
                                // errno 0 sends message 0 and sets the playUserVoice flag, 303
                                // sends message 1, 319 sends message 319, and any other value
                                // sends message 3 with the server's content or, when that is
                                // empty, the fallback text.
                                if (errno == 0) {
                                    UserDetailActivity2.this.handler.sendEmptyMessage(0);
                                    SharePreferenceHelp.getInstance(ApplicationBase.instance)
                                            .setBooleanValue("playUserVoice", true);
                                } else if (errno == 303) {
                                    UserDetailActivity2.this.sendHandlerMessage(1, content);
                                } else if (errno == 319) {
                                    UserDetailActivity2.this.sendHandlerMessage(319, content);
                                } else {
                                    UserDetailActivity2.this.sendHandlerMessage(3,
                                            StringCheck.isNotEmpty(content) ? content : fallback);
                                }
                            } else {
                                UserDetailActivity2.this.sendHandlerMessage(3, "\u7f51\u7edc\u5f02\u5e38");
                            }
                        } catch (Exception e) {
                            AppLogs.logException(e);
                            UserDetailActivity2.this.sendHandlerMessage(3, "\u7f51\u7edc\u5f02\u5e38");
                        }
                    }
                });
            }
        });
    }

    /**
     * Finds and wires every view, then calls updateViews to prefill the form. All fields that
     * updateViews, selectMale, selectFemale and handleAvatar touch must be assigned before that
     * last call.
     */
    public void initViews() {
        this.nameView = (TextView) findViewById(com.ms.rensavio.R.id.tv_getName);
        this.nameView.setOnTouchListener(new ScaleTouchListener(this));
        this.lineOne = findViewById(com.ms.rensavio.R.id.layout_line_one);
        this.lineTwo = findViewById(com.ms.rensavio.R.id.layout_line_two);
        this.lineThree = findViewById(com.ms.rensavio.R.id.layout_line_3);
        this.lineFour = findViewById(com.ms.rensavio.R.id.layout_line_4);
        this.scrollView = (ScrollView) findViewById(com.ms.rensavio.R.id.scrollView);
        this.userDetailLayout = (RelativeLayout) findViewById(com.ms.rensavio.R.id.rel_userdetail);
        this.userDetailLayout.setOnClickListener(this.clickListener);
        this.backButton = (ImageView) findViewById(com.ms.rensavio.R.id.iv_left);
        this.backButton.setOnClickListener(this);
        this.titleView = (TextView) findViewById(com.ms.rensavio.R.id.tv_title);
        this.subtitleView = (TextView) findViewById(com.ms.rensavio.R.id.tv_logo);
        TextView rightView = (TextView) this.findViewById(com.ms.rensavio.R.id.tv_right);
        this.backButton.setVisibility(View.VISIBLE);
        // The title and subtitle come from prefs, with built-in default texts when no value is
        // stored.
        String title = PreferenceHelper.getInstance()
                .getString("login_KEY_CONFIG_MAIN_TITLE", "\u5b8c\u5584\u4e2a\u4eba\u8d44\u6599");
        String subtitle = PreferenceHelper.getInstance()
                .getString("login_KEY_CONFIG_SUB_TITLE", "\u586b\u5199\u771f\u5b9e\u8d44\u6599\u4e0d\u9519\u8fc7\u7f18\u5206~");
        this.titleView.setText(title);
        this.subtitleView.setText(subtitle);
        this.inviteCodeLayout = (LinearLayout) findViewById(com.ms.rensavio.R.id.ll_invite_code);
        this.inviteCodeLayout.setOnClickListener(this.clickListener);
        this.sexLayout = (RelativeLayout) findViewById(com.ms.rensavio.R.id.layout_sex);
        this.birthdayLayout = (RelativeLayout) findViewById(com.ms.rensavio.R.id.layout_birthday);
        this.birthdayLayout.setOnClickListener(this.clickListener);
        this.sexView = (TextView) findViewById(com.ms.rensavio.R.id.tv_sex2);
        this.sexView.setOnClickListener(this.clickListener);
        this.sexLayout.setOnClickListener(this.clickListener);
        this.submitButton = findViewById(com.ms.rensavio.R.id.view_login);
        // The submit button starts enabled; updateSubmitButton keeps it that way.
        this.submitButton.setEnabled(true);
        this.nicknameInput = (EditText) findViewById(com.ms.rensavio.R.id.et_nickname);
        this.nicknameInput.addTextChangedListener(new ProfileColorWatcher(this));
        this.birthdayView = (TextView) findViewById(com.ms.rensavio.R.id.et_birthday);
        this.avatarView = (RoundedImageView) findViewById(com.ms.rensavio.R.id.imIcon);
        this.inviteCodeInput = (EditText) findViewById(com.ms.rensavio.R.id.et_invitecode);
        this.inviteCodeInput.addTextChangedListener(new ProfileLengthWatcher(this));
        this.inviteCodeInput.setOnFocusChangeListener(new FocusLogListener(this));
        this.birthdayView.setOnClickListener(this.clickListener);
        this.avatarView.setOnClickListener(this.clickListener);
        this.nicknameInput.setOnClickListener(this.clickListener);
        this.submitButton.setOnClickListener(this.clickListener);
        // The byte filter runs on every edit first; the watcher added next then caps the text at
        // 10 characters.
        this.nicknameInput.setFilters(new InputFilter[]{this.nicknameFilter});
        this.nicknameInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null) {
                    // Text longer than 10 characters, such as a 12-character paste, is cut to its
                    // first 10 and the cursor moved to the end. setText fires this watcher again,
                    // which then finds 10 or fewer characters and does not cut again.
                    if (editable.length() > 10) {
                        UserDetailActivity2.this.nicknameInput.setText(editable.toString().substring(0, 10));
                        UserDetailActivity2.this.nicknameInput.setSelection(UserDetailActivity2.this.nicknameInput.getText().toString().length());
                    }
                    UserDetailActivity2.this.updateSubmitButton();
                    // nicknameChanged is false whenever the field equals initialNickname, so a
                    // prefill set through applyNickname or showNickname does not count as a
                    // change.
                    if (!StringUtils.nullToEmpty(UserDetailActivity2.this.initialNickname).equals(editable.toString())) {
                        UserDetailActivity2.this.nicknameChanged = true;
                    } else {
                        UserDetailActivity2.this.nicknameChanged = false;
                    }
                }
            }
        });
        // A new birthday text from dateSetListener runs updateSubmitButton again.
        this.birthdayView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                UserDetailActivity2.this.updateSubmitButton();
            }
        });
        this.updateViews();
    }

    /**
     * Gender 1 reads the boy flag; any other value, 0 included, reads the girl flag. Only the
     * string "1" means required, and a missing config or flag object means not required.
     */
    public boolean isInviteCodeRequired() {
        InvitionCodeConfigModel config = this.inviteConfig;
        if (config != null && config.getIs_required_new() != null) {
            InvitionCodeConfigModel.IsRequiredNew required = this.inviteConfig.getIs_required_new();
            if (this.gender == 1) {
                if ("1".equals(required.getBoy())) {
                    return true;
                }
                return false;
            }
            if ("1".equals(required.getGirl())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Registered as not exported, so only broadcasts sent from within the app reach the receiver.
     * It is registered once here and removed in onDestroy.
     */
    public void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(IntentActions.ACTION_REFRESH_PROFILE);
        filter.addAction(IntentActions.ACTION_PICTURE_RESULT);
        filter.addAction(IntentActions.ACTION_OPEN_CAMERA);
        ContextCompat.registerReceiver(this, this.receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * gender and the label are set only when a third-party head image exists; otherwise they keep
     * their values and the user must pick a sex. The boy variants of the nickname and avatar
     * defaults are then applied.
     */
    public void selectMale() {
        if (!StringUtils.isEmpty(OtherLoginInfo.headImage)) {
            gender = 1;
            defaultSex = "\u7537";
            sexView.setText("\u7537");
        }
        // When no third-party nickname is shown, the boy nickname comes from nicknameConfig, so
        // the config must be loaded by this point.
        applyNickname(isShowThirdNickname() ? CollectionUtils.nullToEmpty(OtherLoginInfo.nickname) : nicknameConfig.getBoy());
        updateSubmitButton();
        handleAvatar();
    }

    /**
     * An upload-box pref of "0" hides the avatar view; any other value, including a missing one,
     * shows it. A third-party gender of "f", "2" or the second sex label selects the female
     * defaults, and every other value, empty included, selects the male ones.
     */
    public void updateViews() {
        if ("0".equals(PreferenceHelper.getInstance().getString("login_KEY_CONFIG_UPLOAD_BOX", ""))) {
            avatarView.setVisibility(View.GONE);
        } else {
            avatarView.setVisibility(View.VISIBLE);
        }
        InvitionCodeConfigModel config = inviteConfig;
        if (config != null) {
            // The invite field hint comes from the config, with null shown as "".
            inviteCodeInput.setHint(StringUtils.nullToEmpty(config.getInput_desc()));
        }
        if (!StringCheck.isEmpty(OtherLoginInfo.gender)) {
            if (!"m".equals(OtherLoginInfo.gender) && !"1".equals(OtherLoginInfo.gender)
                    && !"\u7537".equals(OtherLoginInfo.gender)) {
                if (!"f".equals(OtherLoginInfo.gender) && !"2".equals(OtherLoginInfo.gender)
                        && !"\u5973".equals(OtherLoginInfo.gender)) {
                    selectMale();
                } else {
                    selectFemale();
                }
            } else {
                selectMale();
            }
        } else {
            selectMale();
        }
    }

    /**
     * Mirror of selectMale for gender 2 and the second label, using the girl variants from the
     * config.
     */
    public void selectFemale() {
        if (!StringUtils.isEmpty(OtherLoginInfo.headImage)) {
            gender = 2;
            defaultSex = "\u5973";
            sexView.setText("\u5973");
        }
        if (StringUtils.isEmpty(OtherLoginInfo.nickname)) {
            nicknameConfig.getGirl();
        }
        applyNickname(isShowThirdNickname() ? CollectionUtils.nullToEmpty(OtherLoginInfo.nickname) : nicknameConfig.getGirl());
        updateSubmitButton();
        handleAvatar();
    }

    /**
     * Any action reported with an extra opens LoginActivity and finishes this screen; the
     * single-argument callback does nothing, so that path leaves the user on the form.
     */
    public void showExitDialog() {
        LogoutConfirmDialog dialog = new LogoutConfirmDialog(this);
        dialog.setListener(new BaseDialog.DialogListener() {
            @Override
            public void onAction(int action, Object extra) {
                Intent intent = new Intent(UserDetailActivity2.this, LoginActivity.class);
                UserDetailActivity2.this.startActivity(intent);
                UserDetailActivity2.this.finish();
            }

            @Override
            public void onAction(int action) {
            }
        });
        dialog.show();
    }

    /**
     * Entry point called by the submit click; it only delegates to submitUserInfo.
     */
    public void submitForm() {
        submitUserInfo();
    }

    /**
     * When the third-party nickname is shown, the argument is ignored and initialNickname stays as
     * it was. Otherwise the argument becomes initialNickname before the text is set, so the
     * watcher sees no change and nicknameChanged ends up false. With no nicknameConfig, the field
     * is left untouched.
     */
    private void applyNickname(String nickname) {
        if (isShowThirdNickname()) {
            setNicknameText(CollectionUtils.nullToEmpty(OtherLoginInfo.nickname));
        } else if (nicknameConfig != null) {
            initialNickname = nickname;
            setNicknameText(initialNickname);
        }
    }

    /**
     * An empty message shows nothing. The dialog has a single button, and pressing it dismisses
     * the dialog.
     */
    final void showNoticeDialog(String message) {
        if (!StringUtils.isEmpty(message)) {
            final ControlCustomizeDialog dialog = new ControlCustomizeDialog(this, null);
            dialog.setMessage(message);
            dialog.setTitle("\u6e29\u99a8\u63d0\u793a");
            dialog.setButtonTexts("\u6211\u77e5\u9053\u4e86", null, null);
            dialog.setDialogEventListener(DialogEnum.DialogType.ok, new ControlCustomizeDialog.EventListener() {
                @Override
                public void EventActivated(DialogEnum.DialogPick pick, ControlCustomizeDialog source, Object first, Object second) {
                    dialog.dismissDialog(true);
                }
            });
            dialog.show();
        }
    }

    /**
     * null becomes "". The new text passes through nicknameFilter and the nickname watcher, and
     * the cursor is moved to its end.
     */
    private void setNicknameText(String nickname) {
        this.nicknameInput.setText(StringUtils.nullToEmpty(nickname));
        EditText input = this.nicknameInput;
        input.setSelection(input.length());
    }

    /**
     * Acts on a permission result stored by onRequestPermissionsResult; only request code 1, the
     * camera, is handled, and the stored code is cleared afterwards whatever it was.
     */
    private void handlePermissionRequest() {
        if (pendingPermissionRequest == 1) {
            // 0 is PERMISSION_GRANTED. When granted, the capture writes to photoPath under request
            // code 1, which onActivityResult crops; when denied, a dialog explains how to grant
            // the permission.
            if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == 0) {
                AppUtils.startCameraCapture(this, photoPath, 1);
            } else {
                ImageUtils.showPermissionDialog(this, 1,
                        "\u7231\u804a\u9700\u8981\u83b7\u53d6\u7167\u76f8\u673a\u6743\u9650\uff0c\u624d\u80fd\u62cd\u7167\u3002\n\n\u8bf7\u5728\u8bbe\u7f6e-\u5e94\u7528-\u7231\u804a-\u6743\u9650\u4e2d\u5f00\u542f\u76f8\u5173\u6743\u9650",
                        new String[]{"android.permission.CAMERA"});
            }
        }
        pendingPermissionRequest = -1;
    }

    /**
     * Shows a one-button tip dialog. On confirm, type 1 focuses the nickname field and opens the
     * keyboard, 2 opens the sex picker, 3 the birthday picker and 4 the avatar picker; any other
     * type only closes it.
     */
    public void showTipsDialog(final int type, String message) {
        LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
        dialog.setTitleText("\u6e29\u99a8\u63d0\u793a");
        dialog.setContent(message);
        dialog.setConfirmText("\u786e\u5b9a");
        dialog.setListener(new LiveTipsFragmentDialog.TipsListener() {
            @Override
            public void onConfirm(String text) {
                switch (type) {
                    case 1: {
                        UserDetailActivity2.this.nicknameInput.requestFocus();
                        // The keyboard is requested 200 ms after the focus request, the same
                        // pattern used for the invite field.
                        UserDetailActivity2.this.nicknameInput.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                UserDetailActivity2 activity = UserDetailActivity2.this;
                                com.google.android.gms.common.internal.AppPrefs.showKeyboard(activity, activity.nicknameInput);
                            }
                        }, 200L);
                        break;
                    }
                    case 2: {
                        UserDetailActivity2.showSexPicker(UserDetailActivity2.this, 0);
                        break;
                    }
                    case 3: {
                        UserDetailActivity2.this.showBirthdayPicker();
                        break;
                    }
                    case 4: {
                        UserDetailActivity2.this.pickAvatarFromGallery();
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public void cancel() {
            }
        });
        // Shown as a fragment through a new transaction with a fixed tag.
        dialog.show(getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    /**
     * Same pattern as dismissProgressDialog, for the dialog opened by the submit click.
     */
    static void dismissSubmitDialog(UserDetailActivity2 activity) {
        Dialog dialog = activity.submitDialog;
        if (dialog != null) {
            dialog.dismiss();
            activity.submitDialog = null;
        }
    }

    /**
     * Hides the keyboard and opens a wheel picker; type 0 fills it with the two sex labels, and
     * ProfilePickListener receives the same options list to handle the pick. Colors are passed as
     * packed ARGB ints.
     */
    static void showSexPicker(UserDetailActivity2 activity, int type) {
        com.google.android.gms.common.internal.AppPrefs.hideKeyboard(activity, activity.nicknameInput);
        List<String> options = new ArrayList<>();
        if (type == 0) {
            options.add("\u7537");
            options.add("\u5973");
        }
        com.bigkoo.pickerview.OptionsPickerView.Builder builder = new com.bigkoo.pickerview.OptionsPickerView.Builder(activity,
                new ProfilePickListener(activity, type, options));
        builder.setSubmitText("\u786e\u5b9a");
        builder.setCancelText("\u53d6\u6d88");
        builder.setSubCalSize(18);
        builder.setTitleColor(-16777216);
        builder.setSubmitColor(-16776961);
        builder.setCancelColor(-16776961);
        builder.setTitleBgColor(-789517);
        builder.setBgColor(-1);
        builder.setContentTextSize(18);
        builder.isCenterLabel(false);
        builder.setCyclic(false, false, false);
        builder.setOutSideCancelable(true);
        builder.isDialog(false);
        if (type == 0) {
            // The wheel starts on the current label: a label equal to the second option selects
            // index 1, and no match leaves index 0.
            int selected = 0;
            if (CollectionUtils.isNotEmptyList(options)) {
                String current = activity.sexView.getText().toString();
                for (int index = 0; index < options.size(); index++) {
                    if (StringUtils.nullToEmpty(current).equals(options.get(index))) {
                        selected = index;
                        break;
                    }
                }
            }
            builder.setSelectOptions(selected, 1);
        }
        com.bigkoo.pickerview.OptionsPickerView<String> picker = new com.bigkoo.pickerview.OptionsPickerView<>(builder);
        picker.setPicker(options);
        picker.show();
    }

    /**
     * Passes the failure to handleErrorAction and clears sexSubmitting so that another nickname
     * request can be made.
     */
    @Override
    public void onError(NetResult netResult) {
        handleErrorAction(netResult);
        this.sexSubmitting = false;
    }

    /**
     * Maps the first label to UserInfo.MAN, the second to WOMAN and anything else to UNKNOWN_SEX,
     * then asks the presenter for a nickname. Calls made while a request is pending are ignored.
     */
    static void requestNicknameBySex(UserDetailActivity2 activity, String sex) {
        if (!activity.sexSubmitting) {
            activity.sexSubmitting = true;
            String sexValue = UserInfo.UNKNOWN_SEX;
            if ("\u7537".equals(sex)) {
                sexValue = UserInfo.MAN;
            } else if ("\u5973".equals(sex)) {
                sexValue = UserInfo.WOMAN;
            }
            ((RegisterPresenterImpl) activity.presenter).loadNickname(sexValue);
        }
    }

    /**
     * The message is queued, so the handler runs it after the current UI work returns, even when
     * called from the UI thread.
     */
    public void sendHandlerMessage(int what, Object obj) {
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        this.handler.sendMessage(message);
    }

    /**
     * Starts the crop activity for a square image of getMaxImageSize pixels on each side at
     * quality 85, writing the result to the avatarPath file instead of returning data; avatarPath
     * must already be set. The result arrives under request code 3. If no activity handles the
     * intent, nothing starts.
     */
    public void cropPhoto(Uri uri) {
        int size = ApplicationBase.getMaxImageSize();
        try {
            Intent intent = new Intent(this, CropPhoto.class);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", true);
            intent.putExtra("quality", 85);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", size);
            intent.putExtra("outputY", size);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra("output", Uri.fromFile(new File(this.avatarPath)));
            this.startActivityForResult(intent, 3);
        } catch (ActivityNotFoundException ex) {
        }
    }

    /**
     * Sends the object-storage URL to the server and handles its JSON reply on the UI thread.
     * Success updates the global user, the user DAO and the uploaded-avatar pref and sends message
     * 4; errno 313 and other failures clear avatarPath and send message 3.
     */
    private void uploadAvatarFile(String url, final Bitmap bitmap) {
        HttpClient.submitAvatar(StringUtils.nullToEmpty(url), new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread, before the reply is handled on the UI
                // thread.
                final String body = response.body().string();
                AppLogs.logMessage(StringOutlines.newBuilder("=====\u5934\u50cf===time1===")
                        .append(System.currentTimeMillis() - UserDetailActivity2.this.startTime)
                        .append("===upImg====backStr========").append(body).toString());
                UserDetailActivity2.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UserDetailActivity2.dismissProgressDialog(UserDetailActivity2.this);
                        try {
                            if (StringCheck.isNotEmpty(body)) {
                                JSONObject object = AppHelper.parseJson(body, false);
                                int errno = AppHelper.getInt(object, "errno", -1);
                                String content = AppHelper.getString(object, "content");
                                String avatar = AppHelper.getString(object, "avatar");
                                String avatarLarge = AppHelper.getString(object, "avatar_large");
                                // Index 0 holds errno as text, 1 avatar_large, 2 avatar, 3
                                // content.
                                String[] values = {String.valueOf(errno), avatarLarge, avatar, content};
                                // Success needs errno 0, a non-null avatar_large and an avatar
                                // that is not "".
                                if ("0".equals(values[0]) && values[1] != null && !"".equals(values[2])) {
                                    if (ApplicationBase.getUserInfo() != null) {
                                        ApplicationBase.getUserInfo().setAvatar_large(values[1]);
                                        ApplicationBase.getUserInfo().setAvatar(values[2]);
                                        ApplicationBase.getUserInfo().setUserid(ApplicationBase.getUserLoginInfo().getUserid());
                                        UserInfo info = ApplicationBase.getUserInfo();
                                        AppLogs.logWithLevel(5, "Tobin",
                                                "=insertUserInfo="
                                                        + SharePreferenceHelp.getInstance(ApplicationBase.instance)
                                                        .getStringValue("userid"));
                                        UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance)
                                                .getStringValue("userid")).saveUser(info);
                                        // This pref is the first source handleAvatar checks, and
                                        // goToMainTab clears it.
                                        PreferenceHelper.getInstance()
                                                .putString("login_KEY_USERDETAIL_UPLOAD_AVATAR", StringUtils.nullToEmpty(values[2]));
                                    }
                                    // From here on avatarPath holds the server's avatar_large
                                    // value, which submitUserInfo sends.
                                    UserDetailActivity2.this.avatarPath = values[1];
                                    if (UserDetailActivity2.this.handler != null) {
                                        UserDetailActivity2.this.handler.sendEmptyMessage(4);
                                    }
                                    String fileName = MediaManager.getFileName(values[2]);
                                    // When the bitmap saves under a name taken from the avatar
                                    // value, the cached avatarBitmap is reloaded from the
                                    // user-head path; otherwise the cached bitmap is recycled and
                                    // cleared.
                                    if (AppHelper.saveBitmap(bitmap, fileName, false)) {
                                        new File(UserDetailActivity2.this.avatarPath)
                                                .renameTo(new File(MediaManager.getUserHeadPath(fileName, true)));
                                        UserDetailActivity2.this.avatarBitmap = BitmapFactory.decodeFile(MediaManager.getUserHeadPath(fileName, false));
                                    } else {
                                        ImageUtil.recycleBitmap(UserDetailActivity2.this.avatarBitmap);
                                        UserDetailActivity2.this.avatarBitmap = null;
                                    }
                                } else if ("313".equals(values[0])) {
                                    UserDetailActivity2.this.avatarBitmap = null;
                                    UserDetailActivity2.this.avatarPath = "";
                                    UserDetailActivity2.this.sendHandlerMessage(3,
                                            "\u56fe\u7247\u4fdd\u5b58\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5!(313)");
                                } else {
                                    UserDetailActivity2.this.avatarPath = "";
                                    UserDetailActivity2.this.sendHandlerMessage(3,
                                            "\u56fe\u7247\u4fdd\u5b58\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5!");
                                }
                                AppLogs.logMessage("===upImg====m_camerHeaderPathTemp========" + UserDetailActivity2.this.avatarPath);
                                // On every branch that received a body, the file at avatarPath is
                                // deleted and the bitmap from uploadAvatar is recycled; an empty
                                // body only recycles the bitmap.
                                com.google.android.gms.common.internal.AppPrefs.deleteFile(UserDetailActivity2.this.avatarPath);
                                ImageUtil.recycleBitmap(bitmap);
                            } else {
                                ImageUtil.recycleBitmap(bitmap);
                            }
                        } catch (Exception e) {
                            AppLogs.logException(e);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure clears avatarPath and reports the generic error on the UI
                // thread.
                UserDetailActivity2.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UserDetailActivity2.this.avatarPath = "";
                        UserDetailActivity2.this.sendHandlerMessage(3, "\u7f51\u7edc\u5f02\u5e38");
                    }
                });
            }
        });
    }

    /**
     * Starts the intent with a right-to-left slide in and a fade out.
     */
    public void startActivityWithAnim(Intent intent) {
        this.startActivity(intent);
        this.overridePendingTransition(com.ms.rensavio.R.anim.activity_right_to_left,
                com.ms.rensavio.R.anim.fade_out);
    }

    /**
     * 1000 is the request code FetchIdTask was started with in onCreate.
     */
    @Override
    public void onResult(int resultCode, Map<String, Object> resultObj) {
        // resultStr from the task's result map is passed to SchemeRouter.handleBeautyConfig; other
        // result codes are ignored.
        if (resultCode == 1000) {
            String resultStr = (String) resultObj.get("resultStr");
            new SchemeRouter().handleBeautyConfig(resultStr, false);
        }
    }

    /**
     * Runs on every keyboard show or hide, but only when the invite field has focus.
     */
    @Override
    public void onKeyboardChanged(boolean isShowing, int keyboardHeight) {
        if (this.scrollView != null) {
            EditText input = this.inviteCodeInput;
            if (input != null && input.hasFocus()) {
                // Scrolling to the bottom keeps the invite field
                // visible above the keyboard. fullScroll can move focus, so the field requests it
                // back.
                this.scrollView.fullScroll(View.FOCUS_DOWN);
                this.inviteCodeInput.requestFocus();
            }
        }
    }

    /**
     * Called by the presenter while it is being constructed in onCreate.
     */
    @Override
    public void setPresenter(RegisterPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * initialNickname is set before the text so that the watcher leaves nicknameChanged false, and
     * clearing sexSubmitting allows the next nickname request.
     */
    @Override
    public void showNickname(String nickname) {
        this.initialNickname = nickname;
        this.setNicknameText(nickname);
        this.sexSubmitting = false;
    }

    final void noOp() {
    }

    @Override
    public void onSuccess() {
    }
}
