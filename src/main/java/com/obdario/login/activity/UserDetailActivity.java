/*
 * Drives the post-registration profile screen, where the user must supply an avatar, nickname,
 * gender and birthday, plus an optional invite code, before entering the main app. An avatar flows
 * from the picker or the camera into the crop screen, then into a local save, an OSS upload and a
 * follow-up GET whose JSON reply updates the shared user record. Submission checks the fields in
 * order and posts them to the setinfo endpoint. Network callbacks hop back to the UI thread and
 * report through one Handler, keyed by message codes 0, 1, 3, 4 and 5, which closes dialogs, shows
 * toasts or navigates onward. onCreate must wire the presenter, views and broadcast receiver
 * before any other method here runs, and onDestroy undoes the receiver and dialogs.
 */
package com.obdario.login.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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

import base.android.app.debug.CollectionUtils;
import app.text.CommonUtils;

import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.util.KeyboardChangeListener;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.gms.common.internal.AppPrefs;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.common.activity.MyCameraQiniuActivity;
import com.obdario.common.dialog.LoadingDialog;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.common.util.AppUtil;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.StringHelper;
import com.obdario.common.view.roundedimageview.RoundedImageView;
import com.obdario.control.callback.ResultCallback;
import com.obdario.control.callback.ResultHolder;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.EventTracker;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ImageUtil;
import com.obdario.control.util.StringUtils;
import com.obdario.control.util.ToastHelper;
import com.obdario.control.util.ToastUtils;
import com.obdario.broadcast.ConfigStrings;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.broadcast.IntentActions;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpClient;
import com.obdario.http.HttpNet;
import com.obdario.http.NetworkUtil;
import com.obdario.helper.AppHelper;
import com.obdario.data.user.UserDao;
import com.obdario.data.user.UserLoginDao;
import com.obdario.task2.FetchIdTask;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.login.presenter.RegisterPresenter;
import com.obdario.login.presenter.RegisterPresenterImpl;
import com.obdario.login.presenter.RegisterView;
import com.obdario.model.entity.RecommendList;
import com.obdario.callback.DataCallback;
import com.obdario.data.parser.JsonParser;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.NewRecommendAnchorActivity;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qiniu.pili.droid.rtcstreaming.RTCMediaStreamingManager;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p><strong>完善注册资料界面</strong></p>
 */
@Route(path = "/app/UserDetailActivity")
public class UserDetailActivity extends BaseLoginActivity implements DataCallback, KeyboardChangeListener.OnKeyboardChangeListener, RegisterView, View.OnClickListener {
    View lineOne;
    View lineTwo;
    private View lineThree;
    View lineFour;
    private EditText etNickname;
    private RoundedImageView imIcon;
    private ImageView iv_left;
    private TextView tv_title;
    private TextView tv_logo;
    private LinearLayout ll_invite_code;
    EditText et_invitecode;

    private Bitmap headBitmap = null;
    /**
     * Becomes true once a local avatar is saved or a remote avatar finishes loading, and false
     * again when either upload stage fails; submission refuses to proceed while it is false.
     */
    private boolean avatarUploaded;
    private RelativeLayout layout_birthday;
    private RelativeLayout layout_sex;
    private View viewLogin;
    private RelativeLayout rel_userdetail;
    /**
     * Fresh image paths are made each time the picker opens; the camera result (request code 1) is
     * read back from cameraPath.
     */
    private String cameraPath = null;
    /**
     * Serves as the crop output file and the source for the upload. After a successful avatar
     * reply it holds the large avatar URL, and it is set to empty after a failed reply.
     */
    private String avatarPath = null;
    /**
     * Written on the OkHttp callback thread and then read and decoded on the UI thread inside the
     * same response.
     */
    private String responseString;
    private ScrollView scrollView;
    private KeyboardChangeListener keyboardWatcher;
    TextView birthdayText;
    TextView sexText;
    RegisterPresenter presenter;

    /**
     * 0 means not chosen yet, 1 male and 2 female; the submit branch refuses to post while it is
     * still 0.
     */
    int gender = 0;
    /**
     * Sent to the server as is, in the form year-month-day with no zero padding, as built in
     * onDateSet.
     */
    String birthday = "";
    boolean birthdaySet = false;

    /**
     * The two start times are used only to log how long a request took.
     */
    private long requestStartTime, uploadStartTime;
    private LoadingDialog uploadDialog, loadingDialog;

    /* 页面点击事件 */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Dispatches clicks for the views that initViews routes here; the back arrow goes to
            // the activity's own onClick instead.
            switch (view.getId()) {
                // Opens a system chooser for any image under request code 2. onActivityResult then
                // handles it like a PictureSelector result and hands each chosen file to
                // cropAvatar.
                case R.id.button_pic: {
                    // Both paths have to exist before the picker returns, because cropAvatar
                    // writes its output to avatarPath.
                    cameraPath = MediaManager.newImagePath();
                    avatarPath = MediaManager.newImagePath();
                    AppPrefs.prepareFile(avatarPath);
                    Intent intent = new Intent("android.intent.action.PICK");
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent,
                            getResources().getString(R.string.public_user_head_set_photo)), 2);
                    break;
                }
                case R.id.et_birthday:
                case R.id.layout_birthday:
                    EventTracker.onEvent("data_Birthday");
                    // Id 0 is the only dialog that onCreateDialog builds: the birthday
                    // DatePickerDialog.
                    showDialog(0);
                    break;
                case R.id.imIcon:
                    EventTracker.onEvent("data_Photo");
                    openPhotoPicker();
                    break;
                case R.id.layout_sex:
                case R.id.tv_sex2:
                    EventTracker.onEvent("data_sex");
                    showGenderPicker(0);
                    break;
                case R.id.ll_invite_code:
                    AppPrefs.showKeyboard(UserDetailActivity.this, et_invitecode);
                    break;
                case R.id.rel_userdetail:
                    AppPrefs.hideKeyboard(UserDetailActivity.this, etNickname);
                    break;
                // Submit button: validates the fields in a fixed order and stops at the first one
                // that fails, so the user is guided one field at a time.
                case R.id.view_login: {
                    EventTracker.onEvent("data_Submission");
                    // Gender is read back from the visible label: "男" gives 1, and any other
                    // non-empty text gives 2; an empty label leaves the earlier value untouched.
                    String sex = sexText.getText().toString().trim();
                    if (!StringUtils.isEmpty(sex)) {
                        gender = sex.equals("男") ? 1 : 2;
                    }
                    EventTracker.onAction(6);
                    if (!NetworkUtil.isNetworkAvailable()) {
                        ToastHelper.getInstance().show(UserDetailActivity.this, "网络异常，请检查网络", 1);
                        break;
                    }
                    // The tip types 4, 1, 2 and 3 match the cases in showTipDialog, which reopens
                    // the picker or input for the field that is missing.
                    if (!avatarUploaded) {
                        showTipDialog(4, "请上传靓照");
                        break;
                    }
                    if (StringUtils.isBlank(etNickname.getText().toString().trim())) {
                        showTipDialog(1, "请输入昵称");
                        break;
                    }
                    if (gender == 0) {
                        showTipDialog(2, "请选择性别");
                        break;
                    }
                    if (StringUtils.isBlank(birthdayText.getText().toString())) {
                        showTipDialog(3, "请选择你的出生年月");
                        break;
                    }
                    // Only the lower bound is enforced here: a 5-character code is blocked and a
                    // 6-character one passes.
                    if (StringUtils.isNotEmpty(et_invitecode.getText().toString())
                            && et_invitecode.getText().length() < 6) {
                        ToastUtils.show("邀请码必须为6-9位的字符");
                        break;
                    }
                    // The loading dialog is dismissed later by Handler message 0, 1 or 3,
                    // depending on how the server replies.
                    loadingDialog = new LoadingDialog(UserDetailActivity.this);
                    loadingDialog.prepare();
                    loadingDialog.showLoading();
                    submit();
                    if (!StringUtils.isBlank(etNickname.getText().toString().trim())) {
                        EventTracker.onEvent("data_name");
                    }
                    if (!StringUtils.isBlank(et_invitecode.getText().toString().trim())) {
                        EventTracker.onEvent("data_InvitationCode");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    //销毁RTC拍照功能
    @Override
    public void finish() {
        // Paired with RTCMediaStreamingManager.init in onCreate, so the streaming manager is torn
        // down however the screen closes.
        RTCMediaStreamingManager.deinit();
        super.finish();
    }

    /**
     * Looks up every view and attaches the listeners. It must run before fillFromCache and before
     * any watcher fires, because those use the view fields.
     */
    public void initViews() {
        lineOne = findViewById(R.id.layout_line_one);
        lineTwo = findViewById(R.id.layout_line_two);
        lineThree = findViewById(R.id.layout_line_3);
        lineFour = findViewById(R.id.layout_line_4);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        rel_userdetail = (RelativeLayout) findViewById(R.id.rel_userdetail);
        rel_userdetail.setOnClickListener(clickListener);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_logo = (TextView) findViewById(R.id.tv_logo);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        iv_left.setVisibility(View.VISIBLE);
        tv_title.setText("完善个人资料");
        tv_logo.setText("填写真实资料不错过缘分~");


        ll_invite_code = (LinearLayout) findViewById(R.id.ll_invite_code);
        ll_invite_code.setOnClickListener(clickListener);

        layout_sex = (RelativeLayout) findViewById(R.id.layout_sex);
        layout_birthday = (RelativeLayout) findViewById(R.id.layout_birthday);

        layout_birthday.setOnClickListener(clickListener);
        sexText = (TextView) findViewById(R.id.tv_sex2);
        sexText.setOnClickListener(clickListener);
        layout_sex.setOnClickListener(clickListener);

        viewLogin = findViewById(R.id.view_login);
        // The button stays enabled, and the required fields are checked in the view_login click
        // branch.
        viewLogin.setEnabled(true);
        etNickname = (EditText) findViewById(R.id.et_nickname);
        etNickname.addTextChangedListener(new com.obdario.login.activity.NicknameColorWatcher(this));
        birthdayText = (TextView) findViewById(R.id.et_birthday);
        imIcon = (RoundedImageView) findViewById(R.id.imIcon);
        //邀请码输入框
        et_invitecode = (EditText) findViewById(R.id.et_invitecode);
        et_invitecode.addTextChangedListener(new NicknameLengthWatcher(this));

        birthdayText.setOnClickListener(clickListener);
        imIcon.setOnClickListener(clickListener);
        etNickname.setOnClickListener(clickListener);
        viewLogin.setOnClickListener(clickListener);

        // Setting the filters replaces any earlier ones on this field, so nicknameFilter is the
        // only input filter left.
        etNickname.setFilters(new InputFilter[]{nicknameFilter});

        /*名字和生日改变时，刷新完成按钮状态*/
        etNickname.addTextChangedListener(new com.obdario.common.util.AppUtil() {
            @Override
            public void afterTextChanged(Editable s) {
                refreshSubmitState();
            }
        });
        birthdayText.addTextChangedListener(new AppUtil() {
            @Override
            public void afterTextChanged(Editable s) {
                refreshSubmitState();
            }
        });

        // Runs last, once all views exist, so that cached nickname, gender and avatar values can
        // be written into them.
        fillFromCache();
    }

    /*DatePickerDialog 的回调*/
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            String month = "";
            String day = "";
            // DatePicker months run from 0 to 11, so 1 is added: year 1995, month 0, day 5 becomes
            // "1995-1-5".
            monthOfYear = monthOfYear + 1;
            month = "" + monthOfYear;
            day = "" + dayOfMonth;

            birthday = year + "-" + month + "-" + day;
            birthdayText.setText(birthday);
            birthdaySet = true;
            lineThree.setBackgroundColor(UserDetailActivity.this.getResources().getColor(R.color.purple13));
            // The 200 ms delay lets the picker dialog close before the keyboard is shown for the
            // invite code field.
            et_invitecode.postDelayed(new ShowKeyboardRunnable(UserDetailActivity.this), 200);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 0 is RESULT_CANCELED, so a cancelled picker, camera or crop changes
        // nothing.
        if (resultCode == 0) {
            return;
        }
        // Request codes: 1 is the camera, 2 is the gallery or chooser, and 3 is the crop screen.
        // Codes 1 and 2 lead to cropAvatar, which comes back as 3, and 3 triggers the upload.
        if (requestCode == 1) {
            try {
                Uri uri = Uri.fromFile(new File(cameraPath));
                cropAvatar(uri);
            } catch (Exception e) {
            }
        } else if (requestCode == 3) {
            // The crop screen wrote its output to avatarPath, so the upload reads that file rather
            // than anything inside data.
            try {
                if (data != null && !StringUtils.isEmpty(avatarPath)) {
                    Uri uri = Uri.fromFile(new File(avatarPath));
                    if (uri == null) {
                        CollectionUtils.writeLog("注册", "uri == null,m_camerHeaderPathTemp:" + avatarPath);
                        return;
                    }
                    refreshSubmitState();
                    uploadAvatar();
                }
            } catch (Exception e) {
            }
        } else if (requestCode == 2) { //等于2表示从相册选择
            // The picker runs in single-selection mode, so the loop usually starts one crop. Paths
            // are turned into file URIs because cropAvatar expects a URI.
            if (data != null) {
                try {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectList) {
                        String pathStr = "file://" + media.getPath();
                        cropAvatar(Uri.parse(pathStr));
                    }
                } catch (Exception e) {
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    private InputFilter nicknameFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                /** 判断最大长度, 中文占两个字符 */
                if (dest.toString().getBytes("GB18030").length + source.toString().getBytes("GB18030").length > 20) {
                    return "";
                }
                // A deletion arrives as an empty source. This returns "", so the whole removed
                // range is deleted, however many characters it spans.
                if (source.length() < 1 && dend - dstart >= 1) {
                    return "";
                }
            } catch (UnsupportedEncodingException e) {
                // If the charset is unavailable, every edit is rejected.
                return "";
            }
            return source;
        }
    };

    @Override
    public void onBackPressed() {
        // Back does not return to the previous screen; it opens the login screen and closes this
        // one.
        startActivity(new Intent(UserDetailActivity.this, LoginActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the left arrow is routed to this listener; it closes the screen through finish,
        // which also deinitialises RTC.
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_user_detail);
        // The presenter field is assigned only through setPresenter, so it has to be set by the
        // time getDefaultBirthday casts it further down.
        new RegisterPresenterImpl(this);
        RTCMediaStreamingManager.init(getApplicationContext(), 0);

        float distanceFromTopInDp = 10.0F;
        AppUtils.setTopOffset(UserDetailActivity.this, distanceFromTopInDp);

        /* 初始化UI */
        initViews();

        /* 注册广播事件 */
        registerActionReceiver();
        EventTracker.onAction(97);

        //申请获取deviceId事件
        FetchIdTask fetchIdTask = new FetchIdTask(this, 1000);
        // The id 1000 given here is the same id that onResult checks when the task reports back.
        fetchIdTask.start(new String[0]);

        keyboardWatcher = new KeyboardChangeListener(this);
        keyboardWatcher.setOnKeyboardChangeListener(this);

        // Prefills the birthday text from the presenter; birthdaySet stays false until the user
        // picks a date.
        birthday = ((RegisterPresenterImpl) presenter).getDefaultBirthday("");
        birthdayText.setText(birthday);

    }

    @Override
    @SuppressLint("NewApi")
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0: {
                Date date = new Date();
                // Date.getYear counts years from 1900, and the deprecated Date(year, month, day)
                // constructor takes that same form, so the max date works out to midnight today
                // and future dates cannot be picked.
                final int year = date.getYear();
                final int month = date.getMonth();
                final int day = date.getDate();
                // The picker opens at 1 January 1995, since month 0 is January.
                DatePickerDialog dialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, dateSetListener,
                        1995, 0, 1);
                dialog.getDatePicker().setMaxDate(new Date(year, month, day).getTime());
                return dialog;
            }
        }
        return super.onCreateDialog(id);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // presenter.stop assumes that setPresenter has run; the dialogs are nulled so that late
        // callbacks see no dialog to dismiss.
        presenter.stop();

        if (uploadDialog != null) {
            uploadDialog.dismiss();
            uploadDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // Unregistering here matches registerActionReceiver in onCreate; the field is nulled so
        // that it cannot be unregistered twice.
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Called after onResume, so a pending request handled there has already been reset to -1
        // and is not handled twice.
        handlePendingPermission();
    }

    /**
     * Stores the request code of the last permission result until the next resume, or -1 when
     * nothing is waiting.
     */
    private int pendingPermissionRequest = -1;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is only stored here; it is acted on in onResume or onPostResume, once the
        // activity is in the foreground.
        pendingPermissionRequest = requestCode;
    }

    @Override
    protected void onResume() {
        super.onResume();
        handlePendingPermission();
        EventTracker.onEvent("DataPage");
    }

    /**
     * Used by the submit branch once validation has passed; it only passes on to submitProfile.
     */
    public void submit() {
        submitProfile();
    }

    /**
     * Reads the birthday and nickname text, ignoring any "+" characters. The submit view ends up
     * enabled whatever those fields hold.
     */
    private void refreshSubmitState() {
        boolean isEnabled = true;
        if ("".equals(birthdayText.getText()) || "".equals(etNickname.getText().toString().replace("+", ""))) {
            isEnabled = false;
        }
        if (!isEnabled) {
            if (gender != 0) {
            }
        }
        viewLogin.setEnabled(true);
    }

    /**
     * Handles only request code 1: if camera permission is now granted, the camera opens with
     * cameraPath and request code 1; otherwise permission is asked for again with an explanation.
     */
    private void handlePendingPermission() {
        if (pendingPermissionRequest == 1) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                AppUtils.openCamera(this, cameraPath, 1);
            } else {
                ImageUtils.requestPermissions(this, 1, "爱聊需要获取照相机权限，才能拍照。\n\n请在设置-应用-爱聊-权限中开启相关权限", new String[]{Manifest.permission.CAMERA});
            }
        }
        // Reset without conditions, so each stored result is acted on at most once.
        pendingPermissionRequest = -1;
    }


    private void openPhotoPicker() {
        EventTracker.onAction(102);
        if (null != etNickname) {
            AppPrefs.hideKeyboard(UserDetailActivity.this, etNickname);
        }
        // New paths on each open mean an earlier crop output is never reused; prepareFile readies
        // the crop target in advance.
        cameraPath = MediaManager.newImagePath();
        avatarPath = MediaManager.newImagePath();
        AppPrefs.prepareFile(avatarPath);
        // Single selection with the in-gallery camera allowed; cropping and compression are turned
        // off here, because cropAvatar does the cropping afterward. Results return as request code
        // 2.
        PictureSelector.create(UserDetailActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(9)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(false)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .minimumCompressSize(100)
                .forResult(2);//结果回调onActivityResult code;
    }

    private void uploadAvatar() {
        // Shares the requestStartTime field with submitProfile, so the elapsed time logged by
        // uploadAvatarImage is measured from the most recent of the two calls.
        requestStartTime = System.currentTimeMillis();

        // Reads the cropped file that CropPhoto wrote to avatarPath.
        Bitmap bitmap = ImageUtil.loadBitmap(avatarPath);
        // Saves the bitmap under the logged-in user's id; a null or empty name is logged, and only
        // null skips the upload.
        String fileName = AppPrefs.saveAvatar(bitmap, ApplicationBase.getUserLoginInfo().getUserid());

        AppLogs.debug("=====fileName_big====" + fileName);
        if (CollectionUtils.isEmpty(fileName)) {
            CollectionUtils.writeLog("注册", "fileName_big isEmpty");
        }
        if (fileName != null) {
            imIcon.setImageBitmap(BitmapFactory.decodeFile(fileName));
            // Set before the upload finishes, so the submit check passes at once; both failure
            // paths set it back to false.
            avatarUploaded = true;
            //ali 注册上传大图
            String OSS_NAME = "avatar_194/l";
            // Builds the OSS object key from the fixed prefix and the saved file name.
            String fileNameBg = AliOssHelper.getInstance().buildObjectKey(OSS_NAME, fileName);
            // Upload order: on success the returned image URL goes to uploadAvatarImage together
            // with the local bitmap; on failure a Handler message 3 shows a toast.
            AliOssHelper.getInstance().upload("type_avatar", fileNameBg, fileName, new AliOssHelper.UploadCallback() {
                @Override
                public void onSuccess(String objectKey, String zoneKey, String imageUrl) {
                    uploadAvatarImage(imageUrl, bitmap);
                }

                @Override
                public void onFailure(String key, String msg) {
                    avatarUploaded = false;
                    sendHandlerMessage(3, "图片保存失败，请重试!");
                }
            });

        } else {
            CollectionUtils.writeLog("注册", "fileName_big == null");
        }

    }

    public void submitProfile() {
        String submitUrl = CommonUtils.buildUrl(new StringBuilder("https://user."), "/setinfo.php");
        requestStartTime = System.currentTimeMillis();
        final UserInfo info = new UserInfo();
        info.setInvite_code(et_invitecode.getText().toString().trim());
        String nickname = etNickname.getText().toString();
        // Newlines are removed from the nickname before it is sent; any exception in doing so is
        // ignored and the text is sent as it stands.
        try {
            if (StringUtils.isNotEmpty(nickname)) {
                nickname = nickname.replace("\n", "");
            }
        } catch (Exception e) {
        }
        info.setNickname(nickname);
        info.setBirthday(birthday);
        info.setGender(gender + "");
        // The avatar field carries whatever avatarPath holds: after a successful upload that is
        // the large avatar URL, otherwise it is empty.
        if (StringUtils.isEmpty(avatarPath)) {
            info.setAvatar_large("");
        } else {
            info.setAvatar_large(avatarPath);
        }
        // signtext, hobby and job are read from a UserInfo that never had them set in this method,
        // so they go out as whatever that object holds by default.
        HttpNet.ParamList params = new HttpNet.ParamList();

        params.add("nickname", info.getNickname());

        params.add("birthday", info.getBirthday());
        params.add("gender", info.getGender());
        params.add("signtext", info.getSigntext());
        params.add("avatar", info.getAvatar_large());
        params.add("hobby", info.getHobby());
        params.add("job", info.getJob());
        params.add("inviter", info.getInvite_code());
        params.add("imei", AppUtils.getImei());
        params.add("oaid", AppPrefs.getOaid());

        // Both callbacks run on an OkHttp thread and switch to the UI thread before they touch
        // dialogs or the Handler.
        HttpClient.post(submitUrl, params, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                UserDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != uploadDialog) {
                            uploadDialog.dismiss();
                            uploadDialog = null;
                        }
                        sendHandlerMessage(3, "网络异常");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once here, on the network thread, because a response body can
                // be read only once.
                responseString = (response != null && response.body() != null) ? response.body().string() : "";
                AppLogs.debug("===goToSubmit===time1==" + (System.currentTimeMillis() - requestStartTime) + "=backStr========" + responseString);
                UserDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != uploadDialog) {
                            uploadDialog.dismiss();
                            uploadDialog = null;
                        }
                        String errMgr = "网络异常";
                        try {
                            // Decoded before JSON parsing. Errno 0 sends message 0 (success and
                            // navigation), errno 303 sends message 1 with the server's content,
                            // and anything else sends message 3 with that content, or with the
                            // default network-error text if the content is empty.
                            responseString = HttpNet.decodeResponse(responseString);
                            JSONObject object;
                            if (StringUtils.isNotEmpty(responseString)) {
                                object = AppHelper.parseJson(responseString, false);
                                String content = object.optString("content");
                                if (AppHelper.getInt(object, "errno", -1) == 0) {
                                    handler.sendEmptyMessage(0);
                                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("playUserVoice", true);
                                } else if (AppHelper.getInt(object, "errno", -1) == 303) {
                                    sendHandlerMessage(1, content);
                                } else {
                                    if (StringUtils.isNotEmpty(content)) {
                                        errMgr = content;
                                    }
                                    sendHandlerMessage(3, errMgr);
                                }
                            } else {
                                // An empty decoded body counts as a network error.
                                sendHandlerMessage(3, errMgr);
                            }
                        } catch (Exception e) {
                            AppLogs.logException(e);
                        }
                    }
                });
            }
        });
    }

    public void registerActionReceiver() {
        // The three actions reload cached profile fields, accept a camera photo path, or open the
        // beauty camera screen, as handled in actionReceiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(IntentActions.registerUserInfoUpdateAction);
        intentFilter.addAction(IntentActions.openCameraResult);
        intentFilter.addAction(IntentActions.openCameraOnBeauty);
        registerReceiver(actionReceiver, intentFilter);
    }

    /**
     * Used by fillFromCache when cached gender values are applied; selectFemale does the same with
     * 2 and "女".
     */
    public void selectMale() {
        gender = 1;
        sexText.setText("男");
        refreshSubmitState();
    }

    public void fillFromCache() {
        // Cached registration values are applied only when non-empty, so an empty cache leaves
        // whatever the user typed.
        if (!StringUtils.isEmpty(ConfigStrings.primaryValue)) {
            etNickname.setText(ConfigStrings.primaryValue);
            refreshSubmitState();
        }
        if (!StringUtils.isEmpty(ConfigStrings.secondaryValue)) {
            // Accepted cache forms for male are "m", "1" and "男", and for female "f", "2" and "女";
            // any other value leaves the gender unset.
            if (ConfigStrings.secondaryValue.equals("m") || ConfigStrings.secondaryValue.equals("1")
                    || ConfigStrings.secondaryValue.equals("男")) {
                selectMale();
            } else if (ConfigStrings.secondaryValue.equals("f") || ConfigStrings.secondaryValue.equals("2")
                    || ConfigStrings.secondaryValue.equals("女")) {
                selectFemale();
            }
        }
        if (!StringUtils.isEmpty(ConfigStrings.tertiaryValue)) {
            // avatarPath takes the cached value even when it is not a URL, and submitProfile will
            // send that value.
            avatarPath = ConfigStrings.tertiaryValue;
            // Only http or https values are loaded remotely; anything else shows the default
            // photo, and avatarUploaded stays as it was.
            if (StringUtils.isEmpty(avatarPath) || !(avatarPath.contains("http://") || avatarPath.contains("https://"))) {
                imIcon.setImageResource(R.drawable.setting_user_photo_selector);
            } else {
                ApplicationBase.getUserInfo().setAvatar(StringHelper.emptyIfNull(avatarPath));
                ImageLoader.getInstance().displayImage(ConfigStrings.tertiaryValue, imIcon,
                        DisplayOptions.rgb565Options, new ImageLoadingListener() {
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            }

                            // A remote avatar counts as uploaded only after it finishes loading; a
                            // failed or cancelled load leaves avatarUploaded as it was.
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                headBitmap = loadedImage;
                                avatarUploaded = true;
                            }

                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        });
            }
            refreshSubmitState();
        }
    }

    public void selectFemale() {
        gender = 2;
        sexText.setText("女");
        refreshSubmitState();
    }

    /*提示弹窗，确认后引导到对应的填写项*/
    public void showTipDialog(final int type, String tip) {
        // A confirm dialog whose type code selects the follow-up action; the codes come from the
        // submit-time checks in the click handler.
        LiveTipsFragmentDialog liveTipsFragmentDialog = new LiveTipsFragmentDialog();
        liveTipsFragmentDialog.setTitle("温馨提示");
        liveTipsFragmentDialog.setContent(tip);
        liveTipsFragmentDialog.setOkText("确定");
        liveTipsFragmentDialog.setTipsListener(new LiveTipsFragmentDialog.TipsListener() {
            @Override
            public void onConfirm(String tag) {
                // 1 focuses the nickname and opens the keyboard after 200 ms, 2 opens the gender
                // picker, 3 opens the birthday dialog and 4 opens the photo picker.
                switch (type) {
                    case 1:
                        etNickname.requestFocus();
                        etNickname.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppPrefs.showKeyboard(UserDetailActivity.this, etNickname);
                            }
                        }, 200);
                        break;
                    case 2:
                        //显示性别
                        showGenderPicker(0);
                        break;
                    case 3:
                        showDialog(0);
                        break;
                    case 4:
                        openPhotoPicker();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void cancel() {

            }
        });
        liveTipsFragmentDialog.show(getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    private void showGenderPicker(int mPickerType) {
        // The keyboard is hidden first so that it does not cover the picker.
        AppPrefs.hideKeyboard(UserDetailActivity.this, etNickname);
        final List<String> mListOptions = new ArrayList<>();
        // Type 0 fills the single column with "男" then "女"; GenderPickListener gets the same list
        // and type so it can map the picked index back to a value.
        if (mPickerType == 0) {
            mListOptions.add("男");
            mListOptions.add("女");
        }
        com.bigkoo.pickerview.OptionsPickerView.Builder pvOptions = new com.bigkoo.pickerview.OptionsPickerView.Builder(UserDetailActivity.this,
                new GenderPickListener(UserDetailActivity.this, mPickerType, mListOptions));

        pvOptions.setSubmitText("确定");
        pvOptions.setCancelText("取消");
        pvOptions.setSubCalSize(18);
        pvOptions.setTitleColor(0xFF000000);
        pvOptions.setSubmitColor(0xFF0000FF);
        pvOptions.setCancelColor(0xFF0000FF);
        pvOptions.setTitleBgColor(0xFFF3F3F3);
        pvOptions.setBgColor(Color.WHITE);
        pvOptions.setContentTextSize(18);
        pvOptions.isCenterLabel(false);
        pvOptions.setCyclic(false, false, false);
        pvOptions.setOutSideCancelable(true);
        pvOptions.isDialog(false);

        if (mPickerType == 0) {
            // Sets the initial selection only for picker type 0.
            pvOptions.setSelectOptions(0, 1);
        }
        com.bigkoo.pickerview.OptionsPickerView<String> pickerView = new com.bigkoo.pickerview.OptionsPickerView<>(pvOptions);
        pickerView.setPicker(mListOptions);
        pickerView.show();
    }

    /**
     * Sends a Handler message with a code and a payload; codes 1 and 3 expect the payload to be a
     * String toast text.
     */
    public void sendHandlerMessage(int what, Object obj) {
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        handler.sendMessage(message);
    }

    /**
     * Starts CropPhoto for a square crop, scaled to the app's maximum image size on both sides and
     * written to avatarPath. The result comes back as request code 3. If no crop activity is
     * found, nothing happens.
     */
    public void cropAvatar(Uri uri) {
        int maxPixel = ApplicationBase.getMaxImageSize();
        try {
            Intent intent = new Intent(UserDetailActivity.this, CropPhoto.class);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", true);
            intent.putExtra("quality", 85);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);

            intent.putExtra("outputX", maxPixel);
            intent.putExtra("outputY", maxPixel);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            // avatarPath must be set before this call; both picker entry points and the camera
            // flow create it beforehand.
            intent.putExtra("output", Uri.fromFile(new File(avatarPath)));
            startActivityForResult(intent, 3);
        } catch (ActivityNotFoundException e2) {
        }
    }

    private ResultCallback resultCallback = new ResultCallback() {
        @Override
        public void onResult(ResultHolder resultHolder) {
            // The result value chooses the branch: 4 fetches recommendations, and 0, when not
            // cancelled, submits the profile. The branch for 4 returns early, so the profile
            // upload below never runs for it.
            if (((Integer) resultHolder.getValue()).intValue() == 4) {
                RecommendList recommendList = null;
                // Calls the recommend list API and caches the raw body under RecommendListInfo
                // when it is non-empty.
                HttpNet.HttpResult httpResult = ApiClient.getRecommendList();
                if (httpResult.code == 200 && !StringUtils.isEmpty(httpResult.body)) {
                    String content = httpResult.body;
                    if (!StringUtils.isEmpty(content)) {
                        recommendList = new JsonParser().parseRecommendList(content);
                        AppPrefs.putString("RecommendListInfo", content);
                    }
                    // A non-empty list is passed to Handler message 5 to open the recommend
                    // screen; an empty list, or a response other than 200, goes straight to the
                    // main tab.
                    if ((recommendList != null && recommendList.getRecommendEntities() != null) && recommendList.getRecommendEntities().size() > 0) {
                        Message obtain = Message.obtain();
                        obtain.what = 5;
                        obtain.obj = recommendList;
                        handler.sendMessage(obtain);
                    } else {
                        Intent intent = new Intent(UserDetailActivity.this, MainTabActivity.class);
                        startActivitySmooth(intent);
                        finish();
                    }
                } else {
                    Intent intent2 = new Intent(UserDetailActivity.this, MainTabActivity.class);
                    startActivitySmooth(intent2);
                    finish();
                }
                return;
            }
            uploadStartTime = System.currentTimeMillis();

            final UserInfo info = new UserInfo();
            info.setInvite_code(et_invitecode.getText().toString().trim());
            info.setNickname(etNickname.getText().toString());
            info.setBirthday(birthday);
            info.setGender(gender + "");
            if (StringUtils.isEmpty(avatarPath)) {
                info.setAvatar_large("");
            } else {
                info.setAvatar_large(avatarPath);
            }
            // Builds the same fields that submitProfile sends, but posts them through
            // AppHelper.submitUserInfo, reading success from the holder's Boolean value and the
            // body from its data.
            if (!resultHolder.cancelled && ((Integer) resultHolder.getValue()).intValue() == 0) {
                String content;
                String message;
                ResultHolder submitResult = AppHelper.submitUserInfo(info);
                AppLogs.debug(new StringBuilder().append("注册上传的资料未=time2======").append(System.currentTimeMillis() - uploadStartTime).toString());
                if ((Boolean) submitResult.getValue()) {
                    String body = (String) submitResult.getData();
                    try {
                        if (!StringUtils.isBlank(body)) {
                            JSONObject jsonObject = AppHelper.parseJson(body, false);
                            content = jsonObject.getString("content");
                            message = content;
                            // Uses the same errno mapping as submitProfile: 0 means success, 303
                            // shows the server content, and any other code shows the network-error
                            // toast.
                            if (AppHelper.getInt(jsonObject, "errno", -1) == 0) {
                                handler.sendEmptyMessage(0);
                            } else if (AppHelper.getInt(jsonObject, "errno", -1) == 303) {
                                sendHandlerMessage(1, message);
                            } else {
                                sendHandlerMessage(3, "网络异常");
                            }
                        } else {
                            sendHandlerMessage(3, "网络异常");
                        }
                    } catch (JSONException e) {
                    }
                } else {
                    message = "网络异常";
                    sendHandlerMessage(3, message);
                }
            }
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Runs on the main thread. Codes: 0 means the profile was saved, 1 is a server
            // message, 3 is an error, 4 means the avatar finished, 5 opens the recommend screen,
            // and 2 does nothing.
            switch (message.what) {
                case 0:
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    // Saves the flags that mark the profile as complete, then copies the submitted
                    // fields into the shared user objects and persists them.
                    ApplicationBase.defaultPrefs.edit().putInt("isblank", 0).commit();
                    PreferenceHelper.getInstance().putBoolean("login_KEY_LOGIN_OUT_PWD", true);
                    // Navigation to the main tab happens only inside this check; if either shared
                    // user object is null, the screen stays open after the loading dialog closes.
                    if (null != ApplicationBase.getUserInfo() && null != ApplicationBase.getUserLoginInfo()) {
                        ApplicationBase.getUserInfo().setUserid(ApplicationBase.getUserLoginInfo().getUserid());
                        ApplicationBase.getUserInfo().setNickname(etNickname.getText().toString());
                        ApplicationBase.getUserInfo().setBirthday(birthday);
                        ApplicationBase.getUserInfo().setGender(gender + "");
                        ApplicationBase.getUserLoginInfo().setGender(gender + "");
                        // isGirl is true for any gender other than 1.
                        AppPrefs.putBoolean("isGirl", !(gender == 1));
                        UserInfo info = ApplicationBase.getUserInfo();
                        AppLogs.log(5, "Morgan", "=insertUserInfo=" + SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
                        // The user record is written to the DAO keyed by the stored userid
                        // preference.
                        UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).insertUserInfo(info);

                        // A local String named gender hides the int field here, so the field is
                        // read through UserDetailActivity.this.
                        String gender = String.valueOf(UserDetailActivity.this.gender);
                        String userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
                        UserLoginDao userLoginDao = CommonUtils.getUserLoginDao(ApplicationBase.instance, "userid");
                        if (userLoginDao != null) {
                            userLoginDao.updateLoginField(gender, userId);
                        }
                        // Set before moving to the main tab.
                        ApplicationBase.defaultPrefs.edit().putBoolean("isFirstPop", true).commit();
                        Intent intent = new Intent(UserDetailActivity.this, MainTabActivity.class);
                        startActivitySmooth(intent);
                        finish();
                    }
                    break;
                // Sent after a successful avatar reply: it closes both dialogs and refreshes the
                // button state.
                case 4:
                    if (uploadDialog != null) {
                        uploadDialog.dismiss();
                        uploadDialog = null;
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    refreshSubmitState();
                    break;
                // Carries the RecommendList from resultCallback into the recommend screen's
                // extras.
                case 5:
                    RecommendList recommendList = (RecommendList) message.obj;
                    Intent intent1 = new Intent(UserDetailActivity.this, NewRecommendAnchorActivity.class).addFlags(268435456);
                    intent1.putExtra("recommend", recommendList);
                    startActivity(intent1);
                    finish();
                    break;
                // Covers server code 303: only the loading dialog is closed before the server's
                // text is shown.
                case 1:
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    String msg1 = (String) message.obj;
                    ToastHelper.getInstance().show(UserDetailActivity.this, msg1, 1);
                    break;
                case 2:
                    break;
                case 3:
                    // 异常
                    if (uploadDialog != null) {
                        uploadDialog.dismiss();
                        uploadDialog = null;
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    String msg = (String) message.obj;
                    ToastHelper.getInstance().show(UserDetailActivity.this, msg, 1);
                    break;
            }
        }
    };

    /**
     * Every forward navigation here goes through this method so that the right-to-left slide and
     * fade animations are used.
     */
    public void startActivitySmooth(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.activity_right_to_left, R.anim.fade_out);
    }

    @Override
    public void onResult(int id, Map<String, Object> map) {
        // 1000 is the id given to FetchIdTask in onCreate; the returned string is passed on as the
        // device identifier for the beauty config.
        if (id == 1000) {
            String imei = (String) map.get("resultStr");
            SchemeRouter schemeRouter = new SchemeRouter();
            schemeRouter.handleBeautyConfig(imei, false);
        }
    }

    @Override
    public void onKeyboardChanged(boolean visiable, int height) {
        if (scrollView != null) {
            // When the keyboard changes while the invite code field has focus, the scroll view
            // jumps to the bottom so the field stays visible, and focus is kept there.
            if (et_invitecode != null && et_invitecode.hasFocus()) {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);//滑到底部，让邀请码输入框可见
                et_invitecode.requestFocus();
            }
        }
    }

    /** 资料更新与拍照结果的广播接收 */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // A profile update reloads cached values only if the views already exist, since
            // fillFromCache writes into them.
            if (IntentActions.registerUserInfoUpdateAction.equals(intent.getAction())) {
                if (etNickname == null || imIcon == null) {
                    return;
                }
                fillFromCache();
            } else if (intent.getAction().equals(IntentActions.openCameraResult)) {
                String path = intent.getStringExtra("path");
                if (StringUtils.isNotEmpty(path)) {
                    Uri uri = Uri.parse("file://"
                            + path);
                    cropAvatar(uri);
                } else {
                    ToastHelper.getInstance().show(UserDetailActivity.this, "拍照图片路径返回为空", 1);
                }
            } else if (intent.getAction().equals(IntentActions.openCameraOnBeauty)) {
                startActivitySmooth(new Intent(UserDetailActivity.this, MyCameraQiniuActivity.class));
            }
        }
    };

    /**
     * Second stage of the avatar upload: sends a GET to the URL that OSS returned and reads a JSON
     * reply holding errno, content, avatar and avatar_large. On success it updates the shared user
     * record and the cached avatar file.
     */
    private void uploadAvatarImage(String imageUrl, final Bitmap bitmap) {
        HttpClient.get(StringHelper.emptyIfNull(imageUrl), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                UserDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        avatarUploaded = false;
                        // On failure the local bitmap is recycled and the uploaded flag is
                        // cleared, so the user has to pick a photo again.
                        ImageUtil.recycle(bitmap);
                        sendHandlerMessage(3, "网络异常");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read on the network thread before switching to the UI thread.
                final String s = response.body().string();
                AppLogs.debug("=====头像===time1===" + (System.currentTimeMillis() - requestStartTime) + "===upImg====backStr========" + s);
                UserDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != uploadDialog) {
                            uploadDialog.dismiss();
                            uploadDialog = null;
                        }
                        try {
                            if (StringUtils.isNotEmpty(s)) {
                                JSONObject jsonObject = AppHelper.parseJson(s, false);
                                int errno = AppHelper.getInt(jsonObject, "errno", -1);
                                String content = AppHelper.getString(jsonObject, "content");

                                String avatar = AppHelper.getString(jsonObject, "avatar");
                                String avatarLarge = AppHelper.getString(jsonObject, "avatar_large");
                                // Array layout: index 0 is errno as a string, 1 the large avatar,
                                // 2 the avatar, 3 the content; for example errno 0 becomes "0".
                                String[] head = new String[]{(errno) + "", avatarLarge, avatar, content};

                                // Success needs errno "0", a non-null large avatar and a non-empty
                                // avatar, otherwise a failure toast follows.
                                if ("0".equals(head[0]) && head[1] != null && !"".equals(head[2])) {
                                    if (ApplicationBase.getUserInfo() != null) {
                                        ApplicationBase.getUserInfo().setAvatar_large(head[1]);
                                        ApplicationBase.getUserInfo().setAvatar(head[2]);
                                        ApplicationBase.getUserInfo().setUserid(ApplicationBase.getUserLoginInfo().getUserid());
                                        UserInfo info = ApplicationBase.getUserInfo();
                                        AppLogs.log(5, "Morgan", "=insertUserInfo=" + SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
                                        UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).insertUserInfo(info);
                                    }
                                    // From here on, avatarPath holds the large avatar URL, and
                                    // that value is what submitProfile sends as the avatar.
                                    avatarPath = head[1];
                                    if (handler != null) {
                                        handler.sendEmptyMessage(4);
                                    }
                                    // The bitmap is cached under a file name taken from the avatar
                                    // value; if saving fails, the earlier head bitmap is recycled
                                    // and cleared.
                                    String fileName = MediaManager.getAvatarFileName(head[2]);
                                    if (AppHelper.saveBitmap(bitmap, fileName, false)) {
                                        new File(avatarPath).renameTo(new File(MediaManager.getAvatarFilePath(fileName, true)));
                                        headBitmap = BitmapFactory.decodeFile(MediaManager.getAvatarFilePath(fileName, false));
                                    } else {
                                        ImageUtil.recycle(headBitmap);
                                        headBitmap = null;
                                    }
                                } else if ("313".equals(head[0])) {
                                    headBitmap = null;
                                    avatarPath = "";
                                    sendHandlerMessage(3, "图片保存失败，请重试!(313)");
                                } else {
                                    avatarPath = "";
                                    sendHandlerMessage(3, "图片保存失败，请重试!");
                                }
                                AppLogs.debug("===upImg====m_camerHeaderPathTemp========" + avatarPath);
                                // Runs after every non-empty reply whatever the errno, and the
                                // bitmap that was passed in is recycled at the end.
                                AppPrefs.deleteFile(avatarPath);
                                ImageUtil.recycle(bitmap);
                            } else {
                                ImageUtil.recycle(bitmap);
                            }
                        } catch (Exception e) {
                            AppLogs.logException(e);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void setPresenter(RegisterPresenter presenter) {
        // The only place the presenter field is assigned; onCreate and onDestroy both depend on it
        // being set.
        this.presenter = presenter;
    }
}
