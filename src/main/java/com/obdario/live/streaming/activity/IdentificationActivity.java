/*
 * Runs a real-name verification screen: the user enters a name, ID number and phone, and taps
 * three image slots to photograph the ID front, the ID back and a self photo. Each photo is
 * compressed and uploaded with TpRequestTask, and the returned URL is kept per slot. Submitting
 * sends LiveZhiMaRenZhengTask in mode 103, whose verify_url is opened in Alipay. On the next
 * resume, ApplicationBase.jumpedToAlipay triggers a mode-104 query, whose success leads to
 * UpLoadingActivity or CapStreamingActivity. Every task reports back through onResult, keyed by
 * request mode, and imageType, set on each slot tap, ties a camera result and its upload to one
 * slot.
 */
package com.obdario.live.streaming.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.base.core.util.CollectionUtils;
import app.media.file.util.path.FileHelper;
import app.text.CommonUtils;

import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.view.button.CommonButton;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.callback.DataCallback;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.dialog.LoadingDialog;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.TextUtil;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ImageSize2;
import com.obdario.control.util.StringUtils;
import com.obdario.control.util.ToastUtil;
import com.obdario.task2.LiveZhiMaRenZhengTask;
import com.obdario.task2.TpRequestTask;
import com.obdario.view.BaseActivity;
import com.obdario.view.ScreenUtil;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the click handler for all tappable views and the DataCallback that receives
 * upload results (mode 102) and verification results (modes 100, 103 and 104).
 */
public class IdentificationActivity extends BaseActivity implements android.view.View.OnClickListener, DataCallback {

    private CommonTitleView titleView;

    private EditText nameInput;

    private EditText phoneInput;

    private EditText idCardInput;

    private CommonButton submitButton;

    private TextView tipsText;

    private ImageView frontImage;

    private ImageView backImage;

    private ImageView selfImage;

    private TextView frontTip;

    private TextView backTip;

    private TextView selfTip;

    private String authFrom;

    private DisplayImageOptions imageOptions = null;

    /**
     * Holds the request code of the last permission result until onResume handles it. -1 means
     * nothing is pending.
     */
    private int pendingPermissionRequest = -1;
    /**
     * Upload URLs per slot, filled in mode 102 for tp 1 (front), 2 (back) and 3 (hand/self).
     */
    private String positiveImageUrl = "";
    private String backImageUrl = "";
    private String handImageUrl = "";
    private LoadingDialog loadingDialog;
    /**
     * Filled from the inputs on submit and reused by onResume for the mode-104 query after
     * returning from Alipay.
     */
    private String realName = "";
    private String phoneNumber = "";
    private String idCardNumber = "";

    /**
     * 是否是直接返回的。
     */
    private boolean returnNow;

    private LinearLayout secretaryLayout;

    private TextView secretaryText;

    /**
     * Empty until a successful mode-103 response supplies biz_no. It is then sent as the
     * verify_from argument of both later submits.
     */
    private String bizNo = "";

    /**
     * Static, so the auth source set in onCreate stays readable after this screen closes and is
     * replaced by a later instance.
     */
    public static String lastAuthFrom = "";

    /**
     * 支付宝跳转。
     */
    private void openAlipayVerify(String verifyUrl) {
        Intent intent;
        boolean installed = false;
        PackageManager pm = getPackageManager();
        intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("alipays://"));
        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        //是否安装支付宝APP
        installed = null != list && list.size() > 0;

        if (installed) {
            Intent intent2 = new Intent(Intent.ACTION_VIEW);
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The verification URL becomes an encoded query parameter of the app's deep link. The
            // one-argument URLEncoder.encode uses the platform default charset.
            intent2.setData(Uri.parse("alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(verifyUrl)));
            startActivity(intent2);
            // Tells onResume that the user left for Alipay, so the next resume queries the
            // verification result.
            ApplicationBase.jumpedToAlipay = true;

        } else {
            // Without the app, the user is asked to download it. Only the OK choice opens the
            // browser, and cancelling just closes the dialog.
            final ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setMessageText("是否下载并安装支付宝完成认证?");
            dialog.setCancelable(true);

            dialog.setButtonTexts("好的", "算了", null);

            dialog.setDialogType(CustomzieHelp.DialogType.ok_cancel, new ConfirmDialog.DialogPickListener() {
                @Override
                public void onDialogPick(CustomzieHelp.DialogPick dialogPick, ConfirmDialog dialog, Object tag, Object data) {
                    if (CustomzieHelp.DialogPick.ok.equals(dialogPick)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://m.alipay.com"));
                        startActivity(intent);
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * 设置提交按钮状态。
     *
     * @param status 0:可点击状态；其他:不可点击状态
     */
    private void setSubmitButtonState(int status) {
        if (submitButton == null) {
            return;
        }
        // 0 enables the button. Any other value disables it and shows the in-progress label:
        // submit passes 1, and the response handlers pass 0.
        if (status == 0) {
            submitButton.setEnabled(true);
            submitButton.setText("开始认证");
        } else {
            submitButton.setEnabled(false);
            submitButton.setText("正在认证...");
        }
    }

    /**
     * 关闭dialog
     */
    private void showNextGift() {
        // Closes the loading dialog only if it is showing, and clears the reference so
        // uploadIdPhoto can create a fresh one.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 提交成功后跳转
     */
    private void navigateAfterSubmit() {
        // 判断人脸核实文件是否存在
        String facepp_filepath = AppPrefs.getString("c360_facepp_filepath_20180109", "");
        // Goes to UpLoadingActivity when an upload is needed and the saved face file path is empty
        // or points to no existing file. Otherwise it goes straight to streaming.
        if (UpLoadingActivity.needUpload()
                && (!StringUtils.isNotEmpty(facepp_filepath) || !StorageUtils2.isExistingFile(facepp_filepath))) {
            // 本地不存在文件 或者 文件失效, 跳转UpLoadingActivity
            Intent intent = new Intent(IdentificationActivity.this, UpLoadingActivity.class);
            startActivity(intent);
        } else {
            // 本地存在文件 跳转开播页面 注意跳转后关闭该页面
            Intent startStreamingIntent = new Intent(IdentificationActivity.this, CapStreamingActivity.class);
            // Extras read by CapStreamingActivity: role 1, room name "1", orientation false.
            startStreamingIntent.putExtra("role", 1);
            startStreamingIntent.putExtra("roomName", "1");
            startStreamingIntent.putExtra("orientation", false);
            startActivity(startStreamingIntent);
        }
        // Runs on both branches, so back navigation never returns to this screen after a
        // successful query.
        finish();
    }

    /**
     * Fresh on every slot tap. The camera branch of onActivityResult reads it both to display the
     * photo and to upload it.
     */
    private String cameraImagePath = null;

    /**
     * 开始拍照。
     */
    private void startCameraCapture() {
        // Request code 1 routes the result to the camera branch of onActivityResult.
        AppUtils.startCamera(this, cameraImagePath, 1);
    }

    /**
     * 请求权限并拍照。
     */
    private void requestCameraAndCapture() {
        // Each tap creates new paths, so a retake never overwrites the previous slot's file.
        cameraImagePath = MediaManager.createImagePath();
        tempImagePath = MediaManager.createImagePath();
        AppPrefs.prepareFile(tempImagePath);

        // Runtime permission exists only above API 22. On older versions it is granted at install,
        // so the camera starts directly.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // The result is not handled here. onRequestPermissionsResult records code 1, and
                // onResume then checks the actual permission state and starts the camera or shows
                // the settings dialog.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            } else {
                startCameraCapture();
            }
        } else {
            startCameraCapture();
        }
    }

    /**
     * 提交身份认证
     */
    public void submitIdentity(String biz_no, String real_name, String id_no, String phone, String verify_from) {
        // The role is the request mode the task reports back: onClick passes "init", giving 103
        // (start), and onResume passes "select", giving 104 (query result).
        int role = 103;

        if (StringUtils.isNotEmpty(biz_no) && "select".equals(biz_no)) {
            // 按逻辑进行判断 (此处判断biz_no是否为select）
            role = 104;
        }

        LiveZhiMaRenZhengTask task = new LiveZhiMaRenZhengTask(IdentificationActivity.this, role);
        // Argument order expected by the task: biz_no, name, ID number, phone, verify_from, auth
        // source.
        task.startTask(new String[]{biz_no, real_name, id_no, phone, verify_from, CollectionUtils.valueOrEmpty(authFrom)});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery result (request code 2): the image is shown from its content URI, then its
        // resolved file path is uploaded.
        if (requestCode == 2) {// 相册选择图片回调
            //获取选中图片的信息
            if (data == null || data.getData() == null) {
                return;
            }
            // 图片选择后的处理
            if ("1".equals(imageType)) {
                // imageType picks the slot: "1" front, "2" back, "3" self. Any other value
                // displays nothing but still uploads.
                ImageLoader.getInstance().displayImage(data.getData().toString(), frontImage, imageOptions);
                frontTip.setVisibility(View.GONE);
            } else if ("2".equals(imageType)) {
                ImageLoader.getInstance().displayImage(data.getData().toString(), backImage, imageOptions);
                backTip.setVisibility(View.GONE);
            } else if ("3".equals(imageType)) {
                ImageLoader.getInstance().displayImage(data.getData().toString(), selfImage, imageOptions);
                selfTip.setVisibility(View.GONE);
            }

            // The content URI is turned into a file path because compression and upload work on
            // files.
            String originalPath = FileHelper.getPathFromUri(this, data.getData());
            uploadIdPhoto(originalPath);

        } else if (requestCode == 1) {// 相机拍照回调
            // The camera result relies on the path chosen before launch, not on data. An empty
            // path means no capture was set up; a result other than OK means no photo was taken.
            if (StringUtils.isEmpty(cameraImagePath) || resultCode != android.app.Activity.RESULT_OK) {
                return;
            }
            if ("1".equals(imageType)) {
                ImageLoader.getInstance().displayImage(Uri.fromFile(new File(cameraImagePath)).toString(), frontImage, imageOptions);
                frontTip.setVisibility(View.GONE);
            } else if ("2".equals(imageType)) {
                ImageLoader.getInstance().displayImage(Uri.fromFile(new File(cameraImagePath)).toString(), backImage, imageOptions);
                backTip.setVisibility(View.GONE);
            } else if ("3".equals(imageType)) {
                ImageLoader.getInstance().displayImage(Uri.fromFile(new File(cameraImagePath)).toString(), selfImage, imageOptions);
                selfTip.setVisibility(View.GONE);
            }

            uploadIdPhoto(cameraImagePath);
        }
        // Reached only when no early return was taken. A missing gallery result or a cancelled
        // camera skips this super call.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ID_front:
                // imageType must be set before the camera launches, because the result callback
                // and uploadIdPhoto both read it.
                imageType = "1";
                requestCameraAndCapture();
                break;
            case R.id.iv_ID_back:
                imageType = "2";
                requestCameraAndCapture();
                break;
            case R.id.iv_ID_self:
                imageType = "3";
                requestCameraAndCapture();
                break;
            case R.id.btn_identification:

                // Fields are checked in the order name, ID number, phone, and only the first empty
                // one gets a toast.
                realName = nameInput.getText().toString();
                phoneNumber = phoneInput.getText().toString();
                idCardNumber = idCardInput.getText().toString();

                if (StringUtils.isEmpty(realName)) {
                    ToastUtil.showToast("请输入名字");
                    return;
                }

                if (StringUtils.isEmpty(idCardNumber)) {
                    ToastUtil.showToast("请输入身份证号码");
                    return;
                }

                if (StringUtils.isEmpty(phoneNumber)) {
                    ToastUtil.showToast("请输入电话号码");
                    return;
                }

                // Disabled until a mode-103 or mode-104 response re-enables it, which prevents
                // duplicate submits.
                setSubmitButtonState(1);

                // Normalization runs after the emptiness checks, so the saved and sent values are
                // the normalized ones.
                idCardNumber = AppUtils.normalizeInput(idCardNumber);
                phoneNumber = AppUtils.normalizeInput(phoneNumber);
                AppPrefs.putStrings("Identfication_name", realName, "Identfication_id", idCardNumber);
                AppPrefs.putString("Identfication_phone", phoneNumber);
                // On the first submit bizNo is still empty. After a mode-103 response it carries
                // that response's biz_no.
                submitIdentity("init", realName, idCardNumber, phoneNumber, bizNo);
                break;
            case R.id.ll_secretary: {
                // The link opens only when the description object exists and its copy_desc is
                // non-empty. Otherwise the tap does nothing.
                if (ApplicationBase.getAfterBean().getReal_name_desc() != null
                        && CollectionUtils.isNotEmpty(ApplicationBase.getAfterBean().getReal_name_desc().getCopy_desc())) {
                    AppUtils.openLink(this, ApplicationBase.getAfterBean().getReal_name_desc().getCopy_desc());
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Base setup runs before the layout is inflated.
        initialize(savedInstanceState, false);
        setContentView(R.layout.activity_identification);

        // May be null when the extra is absent. It is forwarded to the task and to
        // IdentificationSucFailActivity.
        authFrom = getIntent().getStringExtra("KEY_AUTH_FROM");
        lastAuthFrom = authFrom;

        // Slots show the add-photo drawable while loading and on failure, decode as RGB_565 to
        // save memory, cache on disc and scale exactly to the view.
        imageOptions = CommonUtils.applyImageOptions(new DisplayImageOptions.Builder(),
                Bitmap.Config.RGB_565,
                R.drawable.live_qualification_add_bg,
                R.drawable.live_qualification_add_bg
                , true
        ).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("实名认证");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new IdentificationFinishClickListener(IdentificationActivity.this));

        nameInput = findViewById(R.id.et_real_name);
        tipsText = findViewById(R.id.tv_tips);
        phoneInput = findViewById(R.id.et_phone_number);
        idCardInput = findViewById(R.id.et_id_card);
        submitButton = findViewById(R.id.btn_identification);
        submitButton.setOnClickListener(this);

        secretaryLayout = findViewById(R.id.ll_secretary);
        secretaryLayout.setOnClickListener(this);
        secretaryText = findViewById(R.id.tv_secretary);

        frontImage = findViewById(R.id.iv_ID_front);
        frontImage.setOnClickListener(this);
        backImage = findViewById(R.id.iv_ID_back);
        backImage.setOnClickListener(this);
        selfImage = findViewById(R.id.iv_ID_self);
        selfImage.setOnClickListener(this);

        frontTip = findViewById(R.id.tv_ID_front);
        backTip = findViewById(R.id.tv_ID_back);
        selfTip = findViewById(R.id.tv_ID_self);

        // returnNow decides whether a mode-100 result opens IdentificationSucFailActivity.
        if (getIntent() != null) {
            returnNow = getIntent().getBooleanExtra("returnNow", false);
        }

        // Tip text comes from a preference key and defaults to an empty string.
        String real_name_desc = PreferenceHelper.getInstance().getStringWithDefault("common_key_real_name_desc", "");
        tipsText.setText(TextUtil.toDisplayText(real_name_desc));
        if (ApplicationBase.getAfterBean().getReal_name_desc() != null) {
            secretaryText.setText(CollectionUtils.textOrEmpty(ApplicationBase.getAfterBean().getReal_name_desc().getClick_desc()));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A reused instance updates only returnNow. The inputs, bizNo and the slot images keep
        // their current values.
        super.onNewIntent(intent);
        AppLogs.logDebug("==========intent=======" + intent);
        if (intent != null) {
            returnNow = intent.getBooleanExtra("returnNow", false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code is recorded, not grantResults. onResume re-checks the real
        // permission state: a denial leaves code 1, so onResume shows the settings dialog.
        pendingPermissionRequest = requestCode;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Request code 1 is the camera request from requestCameraAndCapture.
        if (pendingPermissionRequest == 1) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                startCameraCapture();
            } else {
                ImageUtils.showPermissionDialog(IdentificationActivity.this, 1, "爱聊需要获取照相机权限，才能拍照。\n\n请在设置-应用-爱聊-权限中开启相关权限", new String[]{Manifest.permission.CAMERA});
            }
        }

        // Reset so that later resumes do not start the camera or show the dialog again.
        pendingPermissionRequest = -1;

        // Back from Alipay's certification: ask the server for its result (mode 104), once.
        if (ApplicationBase.jumpedToAlipay) {
            // Cleared before the query so that one return from Alipay sends exactly one mode-104
            // request.
            ApplicationBase.jumpedToAlipay = false;
            submitIdentity("select", realName, idCardNumber, phoneNumber, bizNo);
        }
    }

    @Override
    public void onResult(int requestMode, Map<String, Object> resultMap) {
        // Any result closes the loading dialog opened by uploadIdPhoto.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        try {
            // Mode 100: errno 0 toasts, posts the verify event and finishes. A non-zero errno
            // toasts the server content if present. Unless returnNow is set, both cases then open
            // the result screen with errno and content, and content stays empty on success.
            if (requestMode == 100) {
                setSubmitButtonState(0);
                String sResult = (String) resultMap.get("resultStr");
                if (!StringUtils.isEmpty(sResult)) {
                    JSONObject object = new JSONObject(sResult);
                    String content = "";
                    if (object.has("errno")) {
                        int errno = object.getInt("errno");//0成功
                        if (errno == 0) {
                            ToastUtil.showToast("认证成功");
                            // Event code and URI for listeners registered with EventBusHelper.
                            EventBusHelper.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_002", "obdario://userverify"));
                            finish();
                        } else if (object.has("content")) {
                            content = object.getString("content");
                            ToastUtil.showToast(content);
                        }
                        if (!returnNow) {
                            Intent intent = new Intent(this, IdentificationSucFailActivity.class);
                            intent.putExtra("KEY_AUTH_FROM", authFrom);
                            intent.putExtra("errno", errno);
                            intent.putExtra("content", content);

                            startActivity(intent);
                            finish();
                        }
                    }
                }
            } else if (requestMode == 102) {
                String sResult = (String) resultMap.get("resultStr");
                int imgType = (Integer) resultMap.get("tp");
                if (!StringUtils.isEmpty(sResult)) {
                    JSONObject object = new JSONObject(sResult);
                    if (object.has("errno")) {
                        int errno = object.getInt("errno");//0成功
                        if (errno == 0) {
                            ToastUtil.showToast("上传成功！");
                            // A URL is stored only when errno is 0 and the response has a url
                            // field.
                            if (object.has("url")) {
                                String imgUrl = object.getString("url");
                                //记录
                                if (imgType == 1) {
                                    positiveImageUrl = imgUrl;
                                    AppLogs.log(5, "Dana", "positive--" + positiveImageUrl);
                                } else if (imgType == 2) {
                                    backImageUrl = imgUrl;
                                    AppLogs.log(5, "Dana", "back--" + backImageUrl);
                                } else if (imgType == 3) {
                                    handImageUrl = imgUrl;
                                    AppLogs.log(5, "Dana", "hand--" + handImageUrl);
                                }
                            }
                        } else {
                            // On failure the slot returns to the placeholder and shows its tip
                            // again, so the user can retake the photo.
                            ToastUtil.showToast("上传失败！");
                            if (imgType == 1) {
                                frontImage.setImageResource(R.drawable.live_qualification_add_bg);
                                frontTip.setVisibility(View.VISIBLE);
                            } else if (imgType == 2) {
                                backImage.setImageResource(R.drawable.live_qualification_add_bg);
                                backTip.setVisibility(View.VISIBLE);
                            } else if (imgType == 3) {
                                selfImage.setImageResource(R.drawable.live_qualification_add_bg);
                                selfTip.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            } else if (requestMode == 103) {
                // Mode 103: the suffixes (1), (2) and (3) mark an empty response, a missing errno
                // and a non-zero errno without content.
                String sResult = (String) resultMap.get("resultStr");
                if (!StringUtils.isEmpty(sResult)) {
                    JSONObject object = new JSONObject(sResult);
                    String content = object.optString("content");
                    if (object.has("errno")) {
                        int errno = object.getInt("errno");//0成功
                        if (errno == 0) {
                            JSONObject dataJson = object.optJSONObject("data");
                            if (dataJson != null) {
                                dataJson.optString("appid");
                                // Persisted as well as kept in bizNo, so later submits and the
                                // mode-104 query carry it.
                                bizNo = dataJson.optString("biz_no");
                                AppPrefs.putString("Identfication_biz_no", bizNo);
                                String verifyUrl = dataJson.optString("verify_url");

                                // The button is re-enabled here only with a non-empty verify_url.
                                // Without one, or without data, it stays in the in-progress state.
                                if (StringUtils.isNotEmpty(verifyUrl)) {
                                    setSubmitButtonState(0);

                                    openAlipayVerify(verifyUrl);
                                }
                            }
                        } else {
                            setSubmitButtonState(0);
                            if (StringUtils.isNotEmpty(content)) {
                                ToastUtil.showToast(content);
                            } else {
                                ToastUtil.showToast("认证失败(3)");
                            }
                        }
                    } else {
                        setSubmitButtonState(0);
                        ToastUtil.showToast(!StringUtils.isNotEmpty(content) ? "认证失败(2)" : content);
                    }
                } else {
                    setSubmitButtonState(0);
                    ToastUtil.showToast("认证失败(1)");
                }
            } else if (104 == requestMode) {
                // Mode 104, the result query sent after returning from Alipay.
                String sResult = (String) resultMap.get("resultStr");
                String content;
                AppLogs.logDebug("=====sResult===" + sResult);
                if (!StringUtils.isEmpty(sResult)) {
                    JSONObject object = new JSONObject(sResult);
                    content = object.optString("content");
                    setSubmitButtonState(0);
                    // Unlike mode 103, errno is read with getInt. A missing errno throws
                    // JSONException, which the catch below ends with no toast, after the button
                    // was already re-enabled.
                    int errno = object.getInt("errno");//0成功
                    if (errno == 0) {
                        // On success this starts the next screen and finishes this one. The toast
                        // uses the server content or the "(6)" fallback.
                        navigateAfterSubmit();
                        ToastUtil.showToast(!StringUtils.isNotEmpty(content) ? "认证成功(6)" : content);
                    } else {
                        ToastUtil.showToast(!StringUtils.isNotEmpty(content) ? "认证失败(3)" : content);
                    }

                } else {
                    setSubmitButtonState(0);
                    ToastUtil.showToast("认证失败(1)");
                }
            }
        } catch (JSONException e) {
        }
    }

    private String tempImagePath = null;
    /**
     * "1", "2" or "3", set by onClick. It is sent as the second task argument and comes back as
     * the integer tp in mode 102.
     */
    private String imageType;

    /**
     * 上传身份证图片
     */
    private void uploadIdPhoto(String path) {

        // Creates the output folder when missing. The mkdirs result is not checked.
        File cacheTempDir = new File(StorageUtils2.identifyImagesDir);
        if (!cacheTempDir.exists()) {
            cacheTempDir.mkdirs();
        }
        // A random UUID gives each upload its own file, for example identy_image_<uuid>.jpg in the
        // identify images folder.
        String outPath = StorageUtils2.identifyImagesDir + "/identy_image_" + UUID.randomUUID().toString() + ".jpg";

        boolean getSuccess = AppPrefs.fileExists(outPath);

        if (!getSuccess) {
            // Compression runs only when AppPrefs.fileExists(outPath) returns false. Its target size is the
            // screen width and height.
            getSuccess = MediaManager.compressImage(path, outPath, new ImageSize2(ScreenUtil.screenWidth, ScreenUtil.screenHeight), 0, 50);
        }

        // Closes any previous loading dialog before creating the new one, so only one is
        // referenced.
        showNextGift();
        loadingDialog = new LoadingDialog(this);
        // The user can dismiss it while the upload continues, and onResult then skips the dismiss
        // because isShowing is false.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.initLoading();
        loadingDialog.showLoading();
        // If compression fails, the original file path is uploaded instead of the compressed copy.
        if (getSuccess) {
            // Logs the size in KB using integer division: a 204800-byte file logs 200.
            AppLogs.log(5, "Dana", "fie_sieze--" + new File(outPath).length() / 1024L);
            TpRequestTask task = new TpRequestTask(IdentificationActivity.this);
            task.startTask(new String[]{outPath, imageType});
        } else {
            AppLogs.log(5, "Dana", "fie_sieze--" + "0000000");
            TpRequestTask task = new TpRequestTask(IdentificationActivity.this);
            task.startTask(new String[]{path, imageType});
        }
    }

}
