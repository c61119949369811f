/*
 * Drives the real-person verification screen, whose layout and flow are chosen in onCreate by
 * CertificationConfig's authenticity mode and re-checked throughout. In that mode showNextGift
 * reads the camera photo path from the intent and starts PhotoProcessTask, and server verdicts
 * come back through setNetCallback for failure codes or showAuthenticity for success. Editing the
 * avatar runs through several steps in order: the gallery picker (request 1001), the crop screen
 * (request 1002), an OSS upload through AliOssHelper, then a RequestTask whose downloadCallback
 * registers the avatar. The other flow, uploadAuthPhoto, sends authPhotoPath through
 * uploadCallback to ApiClient.uploadPhoto. Worker-thread results reach the views only through
 * sendMessage and messageHandler's codes 0, 3, 4 and 5, while tempPhotoPath, authPhotoPath,
 * avatarUploadFlag and authState carry state between the steps.
 */
package com.obdario.view.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.util.ActivityStack;
import com.rensavio.obdario.commonlibrary.view.button.CommonButton;
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.certification.CertificationConfig;
import com.obdario.common.dialog.LoadingDialog;
import com.obdario.common.event2.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.AppUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.roundedimageview.RoundedImageView;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.task.RequestTask;
import com.obdario.control.callback.ResultCallback;
import com.obdario.control.callback.ResultHolder;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ImageUtil;
import com.obdario.control.util.ResourceUtil;
import com.obdario.control.util.StringUtils;
import com.obdario.control.util.ToastHelper;
import com.obdario.control.util.ToastUtil;
import com.obdario.me.model.result.AuthenticityResult;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.helper.AppHelper;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.presenter.profile.AuthenticityView;
import com.obdario.presenter.profile.ProfilePresenter;
import com.obdario.presenter.profile.ProfilePresenterImpl;
import com.obdario.view.BaseActivity;
import com.obdario.view.custom.AvatarExampleView;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorrerel.tools.SharePreferenceHelp;

import base.android.app.util.CollectionUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONObject;

/**
 * 上传真人认证照片类
 */
@Route(path = "/app/ShowYourPhotoActivity")
public class ShowYourPhotoActivity extends BaseActivity implements AuthenticityView {
    private CommonTitleView titleView;  // Title 控件

    private RoundedImageView myHeadImage; // 自己的头像
    RoundedImageView myAuthHeadImage;         // 自己认证照片
    private TextView authPhotoButton, editHeadButton; // 上传认证照片按钮、编辑头像
    AvatarExampleView avatarExampleView;


    private LoadingDataView loadingView;
    private ImageView leftFailImage, rightFailImage, centerFailImage;
    private TextView retryCameraText;
    /**
     * Its text changes between retake, edit-avatar and acknowledge labels as setNetCallback and
     * showAuthenticity switch the screen state.
     */
    CommonButton actionButton;
    private TextView tipsText;
    private ImageView tipsImage;
    /**
     * Created only in uploadAuthPhoto, so every dismiss is null-checked: the avatar flow never
     * creates a dialog.
     */
    LoadingDialog loadingDialog;

    /**
     * Assigned only through setPresenter; onDestroy calls stop on it, so it has to be set before
     * the activity is destroyed.
     */
    ProfilePresenter presenter;

    /**
     * Path of the cropped JPEG, assigned in startCrop before the crop screen opens. Request 1002
     * in onActivityResult requires it to be non-empty, and downloadCallback passes it to
     * AppHelper.uploadAvatar.
     */
    private String tempPhotoPath = "";

    /**
     * Copied from the intent extra KEY_PATH by showNextGift in both modes. uploadAuthPhoto uploads
     * this file and also saves it under the AuthPhotoPath preference.
     */
    String authPhotoPath = "";

    /**
     * Shared by both avatar loads; it caches in memory and on disk and scales the image to the
     * exact view size.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();

    /**
     * Stays -1 until a verdict arrives: setNetCallback stores the server code, and
     * showAuthenticity stores 0, which onBackPressed checks for.
     */
    int authState = -1;

    /**
     * Read from KEY_TOP_MARGIN in authenticity mode, defaulting to 32 dp converted to pixels by
     * CollectionUtils.dp2px.
     */
    int topMargin = 0;

    /**
     * Set to 0 while a pending failure belongs to the verification photo and to 1 once a cropped
     * avatar is being uploaded; setNetCallback uses it to pick the 404 message.
     */
    int avatarUploadFlag = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 初始化父类
        initialize(savedInstanceState, false);
        // Both branches create the presenter and call showNextGift before the findViewById calls,
        // so authPhotoPath is already filled when the old-mode branch checks it at its end.
        // loadingView and the failure views are looked up only in this branch, which is why later
        // code touches them only when the mode is on.
        if (CertificationConfig.getInstance().isAuthenticityModeEnabled()) {
            // 加载布局
            setContentView(R.layout.activity_show_yourseft);

            // The new instance is not stored here; the presenter field is filled only by
            // setPresenter.
            new ProfilePresenterImpl(this);
            // 检测图片
            showNextGift();

            initTitle();

            avatarExampleView = (AvatarExampleView) findViewById(R.id.avatarExampleView);
            avatarExampleView.setUserGender(ApplicationBase.getUserInfo().getGender());
            loadingView = (LoadingDataView) findViewById(R.id.loadingView);
            leftFailImage = (ImageView) findViewById(R.id.imageLeftFaild);
            rightFailImage = (ImageView) findViewById(R.id.imageRightFaild);
            centerFailImage = (ImageView) findViewById(R.id.imageCenterFaild);
            retryCameraText = (TextView) findViewById(R.id.textViewRetryCamera);
            actionButton = (CommonButton) findViewById(R.id.commonButton);
            tipsText = (TextView) findViewById(R.id.txt_show_tips);
            tipsImage = (ImageView) findViewById(R.id.imageTips);
            // Picks in the example overlay and the main button go to separate listener classes
            // that receive this activity, while the two text buttons share clickListener.
            avatarExampleView.setOnAvatarExampleListener(new AvatarUploadCallback(this));
            actionButton.setOnClickListener(new ShowPhotoClickListener(this));
            retryCameraText.setOnClickListener(new ShowPhotoCameraClickListener(this));
            myHeadImage = (RoundedImageView) findViewById(R.id.img_of_my_head);
            myAuthHeadImage = (RoundedImageView) findViewById(R.id.img_of_my_auth_head);
            authPhotoButton = (TextView) findViewById(R.id.btn_Auth_photo);
            authPhotoButton.setOnClickListener(clickListener);
            editHeadButton = (TextView) findViewById(R.id.btn_edit_head);
            editHeadButton.setOnClickListener(clickListener);
            // In this mode the current avatar is loaded once, here. onResume reloads it only in
            // the other mode, and later changes arrive as a bitmap through handler code 4.
            if (!StringUtils.isBlank(ApplicationBase.getUserInfo().getAvatar())) {
                ImageLoader.getInstance().displayImage(ApplicationBase.getUserInfo().getAvatar(), myHeadImage, displayOptions);
            }
        } else {
            // 加载布局
            setContentView(R.layout.activity_show_yourseft_old);
            // P层
            new ProfilePresenterImpl(this);
            // 检测图片
            showNextGift();

            initTitle();

            avatarExampleView = (AvatarExampleView) findViewById(R.id.avatarExampleView);
            avatarExampleView.setUserGender(ApplicationBase.getUserInfo().getGender());
            avatarExampleView.setOnAvatarExampleListener(new AvatarRetakeCallback(this));
            myHeadImage = (RoundedImageView) findViewById(R.id.img_of_my_head);
            // Only this layout makes the head image clickable; clickListener opens the picker for
            // it.
            myHeadImage.setOnClickListener(clickListener);
            myAuthHeadImage = (RoundedImageView) findViewById(R.id.img_of_my_auth_head);
            authPhotoButton = (TextView) findViewById(R.id.btn_Auth_photo);
            authPhotoButton.setOnClickListener(clickListener);
            editHeadButton = (TextView) findViewById(R.id.btn_edit_head);
            editHeadButton.setOnClickListener(clickListener);
            // An empty KEY_PATH extra leaves this image as the layout defines it.
            if (!TextUtils.isEmpty(authPhotoPath)) {
                myAuthHeadImage.setImageBitmap(ImageUtil.decodeBitmapFile(authPhotoPath));
            }
        }
    }

    /**
     * The back arrow calls finish directly, so it skips onBackPressed's overlay check and its
     * closing of SetYourPhotoActivity.
     */
    private void initTitle() {
        titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("真人认证");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * In authenticity mode only btn_Auth_photo reacts, by showing the example overlay that
     * onBackPressed hides again; the head image and the edit button open the picker only in the
     * other mode.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //设置头像
                case R.id.img_of_my_head:
                    if (!CertificationConfig.getInstance().isAuthenticityModeEnabled()) {
                        openPhotoPicker();
                    }
                    break;
                case R.id.btn_edit_head:
                    if (!CertificationConfig.getInstance().isAuthenticityModeEnabled()) {
                        openPhotoPicker();
                    }
                    break;
                // 显示头像示例
                case R.id.btn_Auth_photo:
                    avatarExampleView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Opens the gallery with a camera tile, single selection, and no built-in crop or compression.
     * The result arrives in onActivityResult under request code 1001, where the chosen file is
     * passed to startCrop.
     */
    final void openPhotoPicker() {
        PictureSelector.create(this)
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
                .forResult(1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        com.dorrerel.tools.AppLogs.printLog("DevUser", "requestCode==" + requestCode + " resultCode==" + resultCode);
        switch (requestCode) {
            // Request codes: 1001 is the gallery picker and 1002 is the crop screen. These are
            // separate from the server codes 1001 to 1003 in setNetCallback.
            case 1001:
                // 图片选择结果回调，只处理第一张
                if (data != null) {
                    // Only the first entry is examined: the break ends the loop after it whether
                    // or not its path is empty, so an empty first path leads to no crop at all.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectList) {
                        if (!TextUtils.isEmpty(media.getPath())) {
                            startCrop(Uri.parse("file://" + media.getPath()));
                        }
                        break;
                    }
                }
                break;
            case 1002:
                // -1 is Activity.RESULT_OK, so a cancelled crop or an unset tempPhotoPath ends
                // here with no upload.
                if (!TextUtils.isEmpty(tempPhotoPath) && -1 == resultCode) {
                    if (CertificationConfig.getInstance().isAuthenticityModeEnabled()) {
                        // The loading view stays up until handler code 3 hides it, or until
                        // setNetCallback or showAuthenticity does.
                        loadingView.showLoading();
                        // This marks the coming failure as an avatar upload for the 404 message in
                        // setNetCallback. showNextGift resets it to 0.
                        avatarUploadFlag = 1;
                    }
                    Logger.debugWithTag(className, "headerPath:" + tempPhotoPath);
                    // The object key is built from a fixed prefix and the local crop path. A
                    // successful upload yields the object URL that is handed on to RequestTask.
                    String ossObjTag = AliOssHelper.getInstance().buildObjectKey("avatar_194/l", tempPhotoPath);
                    AliOssHelper.getInstance().upload("type_avatar", ossObjTag, tempPhotoPath, new AliOssHelper.UploadCallback() {

                        @Override
                        public void onSuccess(String bucket, String objectKey, String objUrl) {
                            // The OSS callback may arrive off the main thread, so the RequestTask
                            // is started from the UI thread. On failure an error is posted to the
                            // handler instead.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 上传头像
                                    RequestTask task = new RequestTask();
                                    // The OSS URL becomes the holder value that downloadCallback's
                                    // first pass passes to AppHelper.uploadAvatar.
                                    task.setHolder(new ResultHolder(objUrl));
                                    task.setCallbacks(downloadCallback, downloadCallback);
                                    task.start();
                                }
                            });
                        }

                        @Override
                        public void onFailure(String objUrl, String info) {
                            // Code 3 with a String makes the handler hide the loading view in
                            // authenticity mode and show the text as a toast.
                            sendMessage(3, ResourceUtil.getString(R.string.http_network_response));
                        }
                    });
                }
                break;
            default:
                break;
        }

    }

    /**
     * A visible example overlay takes the first back press. After a success in authenticity mode
     * (authState 0, set by showAuthenticity or by a server code 0), any SetYourPhotoActivity
     * instances are finished before this one closes.
     */
    @Override
    public void onBackPressed() {
        if (avatarExampleView.getVisibility() == View.VISIBLE) {
            avatarExampleView.setVisibility(View.GONE);
            return;
        }
        if (CertificationConfig.getInstance().isAuthenticityModeEnabled() && authState == 0) {
            ActivityStack.getInstance().finishActivitiesOf(SetYourPhotoActivity.class);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This relies on setPresenter having run; a null presenter at this point would throw.
        presenter.stop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debugWithTag(className, "onNewIntent:");
        if (CertificationConfig.getInstance().isAuthenticityModeEnabled()) {
            // setIntent has to come before showNextGift, which reads KEY_PATH and KEY_TOP_MARGIN
            // through getIntent(); without it the previous photo path would be processed again.
            // Outside authenticity mode a new intent is ignored.
            setIntent(intent);
            loadingView.showLoading();

            // 检测图片
            showNextGift();
        }
    }

    @Override
    protected void onResume() {
        // Only the non-authenticity layout refreshes the avatar here. An avatar set by
        // downloadCallback therefore shows up on return from any other screen.
        if (!CertificationConfig.getInstance().isAuthenticityModeEnabled() && !StringUtils.isBlank(ApplicationBase.getUserInfo().getAvatar())) {
            ImageLoader.getInstance().displayImage(ApplicationBase.getUserInfo().getAvatar(), myHeadImage, displayOptions);
        }
        super.onResume();
    }

    /**
     * 检测图片
     */
    public void showNextGift() {
        // 获取认证照片路径
        authPhotoPath = getIntent().getStringExtra("KEY_PATH");
        // KEY_PATH is read in both modes, but only authenticity mode checks it. An empty path
        // shows a photo-failure toast and returns before PhotoProcessTask, leaving
        // avatarUploadFlag unchanged.
        if (CertificationConfig.getInstance().isAuthenticityModeEnabled()) {
            topMargin = getIntent().getIntExtra("KEY_TOP_MARGIN", CollectionUtils.dp2px(this, 32));
            Logger.debugWithTag(className, "相机返回原路径authenticationPath:" + authPhotoPath);

            if (CollectionUtils.isEmpty(authPhotoPath)) {
                ToastUtils.showBottom("拍照失败");
                CollectionUtils.log("拍照", "拍照失败");
                return;
            }

            // Reset so that a 404 reported for this photo shows the verification-photo message
            // rather than the avatar message.
            avatarUploadFlag = 0;
            new PhotoProcessTask(this).execute();
        }
    }

    /**
     * Shows a blocking dialog, then runs uploadCallback through RequestTask with authPhotoPath as
     * the holder value. The local path is saved under AuthPhotoPath once the task starts; a
     * successful response later replaces it with the server's avatar value.
     */
    public void uploadAuthPhoto() {
        // 等待框
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setupDialog();
        loadingDialog.showDialog();
        RequestTask task = new RequestTask();
        task.setHolder(new ResultHolder(authPhotoPath));
        task.setCallbacks(uploadCallback, uploadCallback);
        task.start();
        SharePreferenceHelp.getInstance(ShowYourPhotoActivity.this).setStringValue("AuthPhotoPath", authPhotoPath);
    }

    /**
     * 接口回调后线程
     */
    private Handler messageHandler = new Handler() {
        // The handler is built with the no-argument constructor while the activity is created on
        // the main thread, so every message is handled there. Code 0 is upload success; 3 is a
        // failure carrying either a display String or a NetResult; 4 is a Bitmap for the head
        // image; 5 is the success text from the avatar flow.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // 通知个人信息页增加认证标识
                    RxEventBus.getInstance().post(UserInfoDetailActivity.class.getName(), new EventMsg(103, ""));
                    // Marks the cached user with the same verify value that showAuthenticity sets,
                    // then closes the dialog and finishes.
                    ApplicationBase.getUserInfo().setAvatar_verify("3");
                    // 显示头像审核后的相关信息：eg 审核通过、审核不通过（拍人脸）
                    ToastHelper.getInstance().showToast(ShowYourPhotoActivity.this, (String) msg.obj, 1);
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    finish();
                    break;
                case 3:
                    if (CertificationConfig.getInstance().isAuthenticityModeEnabled()) {
                        loadingView.hideLoading();
                    }
                    // A String is only shown as a toast. A NetResult goes through setNetCallback,
                    // which does nothing outside authenticity mode.
                    if (msg.obj instanceof String) {
                        ToastUtil.show((String) msg.obj);
                    } else if (msg.obj instanceof NetResult) {
                        Logger.debugWithTag(className, "headerPath:" + tempPhotoPath);
                        setNetCallback((NetResult) msg.obj);
                    }
                    break;
                case 4:
                    Bitmap bitmap = (Bitmap) msg.obj;
                    // BitmapFactory.decodeFile returns null for an unreadable path, so a failed
                    // decode leaves the head image unchanged.
                    if (bitmap != null) {
                        myHeadImage.setImageBitmap(bitmap);
                    }
                    break;
                case 5:
                    String content = (String) msg.obj;
                    // The text is wrapped in a fresh AuthenticityResult so the avatar flow reuses
                    // the AuthenticityView success screen.
                    AuthenticityResult authenticityResult = new AuthenticityResult();
                    authenticityResult.content = content;
                    showAuthenticity(authenticityResult);
                    break;
            }
        }
    };

    /**
     * Wraps a code and a payload in a new Message for messageHandler. It can be called from any
     * thread, and this is how worker callbacks get back to the views.
     */
    public void sendMessage(int code, Object obj) {
        Message message = new Message();
        message.what = code;
        message.obj = obj;
        messageHandler.sendMessage(message);
    }

    // 处理上传结果的数据
    ResultCallback uploadCallback = new ResultCallback() {

        // Runs the upload synchronously inside the RequestTask. errno starts as "1", so an empty
        // body, a parse error or an HTTP failure all count as failure, and a missing errno key
        // becomes -1. Example: a body with errno 0, avatar abc and content ok gives values
        // {"0","abc","ok"}, saves abc under AuthPhotoPath and sends code 0 with ok.
        @Override
        public void onResult(ResultHolder holder) {
            String errno = "1";
            String content = "";
            String avatarId = "";
            HttpNet.HttpResult httpResult = ApiClient.uploadPhoto(holder.getValue().toString(), "2");
            if (httpResult.success && (httpResult.code == HttpURLConnection.HTTP_OK)) {
                try {
                    String result = httpResult.body;
                    if (!StringUtils.isEmpty(result)) {
                        JSONObject obj = AppHelper.parseJson(result, false);
                        errno = AppHelper.optIntValue(obj, "errno", -1) + "";
                        content = AppHelper.optStringValue(obj, "content");
                        avatarId = AppHelper.optStringValue(obj, "avatar");
                    }
                } catch (Exception e) {
                    AppLogs.logException(e);
                }
            } else {
                // Only a transport failure or a non-200 status supplies text here, so the toast
                // below appears. A 200 response with an unusable body fails with empty content and
                // just closes the dialog.
                content = ResourceUtil.getString(R.string.http_network_response);
            }
            final String[] values = new String[3];
            values[0] = errno;
            values[1] = avatarId;
            values[2] = content;

            if ("0".equals(values[0])) {
                SharePreferenceHelp.getInstance(ShowYourPhotoActivity.this).setStringValue("AuthPhotoPath", values[1]);
                sendMessage(0, values[2]);
            } else {
                // The failure path touches the dialog and the toast directly, so it always runs on
                // the UI thread: inline if already there, otherwise through runOnUiThread.
                if (AppUtils.isMainThread()) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if(values != null && values.length > 2 && !TextUtils.isEmpty(values[2]))
                        ToastHelper.getInstance().showToast(ShowYourPhotoActivity.this, values[2], 1);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            if(values != null && values.length > 2 && !TextUtils.isEmpty(values[2]))
                                ToastHelper.getInstance().showToast(ShowYourPhotoActivity.this, values[2], 1);
                        }
                    });
                }
            }
        }
    };

    /**
     * 处理下载的数据
     */
    ResultCallback downloadCallback = new ResultCallback() {

        @Override
        public void onResult(ResultHolder holder) {
            // Called twice per task. With done false it registers the OSS URL and the cropped file
            // through AppHelper.uploadAvatar, passing "1" or "0" by mode, and hands the outcome
            // back with setResult and notifyResult. With done true, a holder value of true means
            // that step succeeded.
            if (!holder.done) {
                // 上传
                ResultHolder holder2 = AppHelper.uploadAvatar(
                        holder.getValue().toString(), tempPhotoPath, true,
                        CertificationConfig.getInstance().isAuthenticityModeEnabled() ? "1" : "0");
                holder.getTask().setResult(holder2);
                holder.getTask().notifyResult();
            } else {
                // On failure in authenticity mode the extra is read as a file path. The decoded
                // picture is posted first and the raw data second, so a NetResult reaches
                // setNetCallback after the image is shown. The other mode sends only the data's
                // text.
                if (!holder.getValue().equals(true)) {
                    if (null != holder.getData()) {
                        if (CertificationConfig.getInstance().isAuthenticityModeEnabled()) {
                            Bitmap authPhotoBitmap = BitmapFactory.decodeFile((String) holder.getExtra());
                            sendMessage(4, authPhotoBitmap);
                            sendMessage(3, holder.getData());
                        } else {
                            sendMessage(3, holder.getData().toString());
                        }
                    }
                } else {
                    // On success the data is a String array: index 1 and index 2 update the cached
                    // large and normal avatar, index 3 is the success text for code 5, and the
                    // extra is the Bitmap to display.
                    String[] result = (String[]) holder.getData();
                    ApplicationBase.getUserInfo().setAvatar_large(result[1]);
                    ApplicationBase.getUserInfo().setAvatar(result[2]);
                    // 发送信息
                    sendMessage(4, (Bitmap) holder.getExtra());
                    if (CertificationConfig.getInstance().isAuthenticityModeEnabled()) {
                        sendMessage(5, result[3]);
                    }
                }
            }
        }
    };

    @Override
    public void setNetCallback(NetResult netResult) {
        if (CertificationConfig.getInstance().isAuthenticityModeEnabled()) {
            loadingView.hideLoading();
            // Parsing the code's decimal text yields the code itself, so authState simply mirrors
            // it. Any value other than 0 keeps onBackPressed from closing SetYourPhotoActivity.
            authState = Integer.parseInt(netResult.getCode() + "");
            if (netResult.getCode() == 1001) {
                leftFailImage.setVisibility(View.GONE);
                rightFailImage.setVisibility(View.VISIBLE);
                centerFailImage.setVisibility(View.GONE);
                retryCameraText.setVisibility(View.GONE);
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("重新拍照");
                tipsImage.setImageResource(R.drawable.ms_prompt_red_icon);
                tipsText.setText(netResult.getMessage());
            } else if (netResult.getCode() == 1002) {
                leftFailImage.setVisibility(View.VISIBLE);
                rightFailImage.setVisibility(View.GONE);
                centerFailImage.setVisibility(View.GONE);
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("编辑头像");
                tipsText.setText(netResult.getMessage());
                retryCameraText.setVisibility(View.VISIBLE);
                tipsImage.setImageResource(R.drawable.ms_prompt_red_icon);
            } else if (netResult.getCode() == 1003) {
                leftFailImage.setVisibility(View.GONE);
                rightFailImage.setVisibility(View.GONE);
                centerFailImage.setVisibility(View.VISIBLE);
                tipsText.setText(netResult.getMessage());
                retryCameraText.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("编辑头像");
                tipsImage.setImageResource(R.drawable.ms_prompt_red_icon);
            } else {
                Logger.debugWithTag(className, "code:" + netResult.getCode());
                // Only 404 gets a local message, chosen by avatarUploadFlag. Every code outside
                // 1001 to 1003, 404 included, then goes to handleErrorAction.
                if (netResult.getCode() == 404) {
                    if (avatarUploadFlag == 0) {
                        tipsImage.setImageResource(R.drawable.ms_prompt_red_icon);
                        tipsText.setText("认证照片上传失败，请重新拍照");
                    } else {
                        tipsImage.setImageResource(R.drawable.ms_prompt_red_icon);
                        tipsText.setText("当前头像上传失败，请重新编辑头像");
                    }
                }
                handleErrorAction(netResult);
            }
        }
    }

    // 选择相册内裁剪头像
    public void startCrop(Uri uri) {
        // Opens CropPhoto for a square crop of getMaxImageSize pixels per side. For example, a
        // maximum of 640 gives a 640 by 640 JPEG at quality 95, written to a new temp path rather
        // than returned in the intent.
        int maxSize = ApplicationBase.getMaxImageSize();
        try {
            Intent intent = new Intent();
            intent.setClass(ShowYourPhotoActivity.this, CropPhoto.class);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", true);
            intent.putExtra("quality", 95);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", maxSize);
            intent.putExtra("outputY", maxSize);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);

            // Assigned before the crop screen starts, because onActivityResult reads it under
            // request 1002 to find the output file.
            tempPhotoPath = MediaManager.createTempJpgPath();
            com.google.android.gms.common.internal.AppPrefs.prepareFile(tempPhotoPath);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempPhotoPath)));
            startActivityForResult(intent, 1002);
        } catch (ActivityNotFoundException anfe) {
        }
    }

    @Override
    public void showAuthenticity(AuthenticityResult authenticityResult) {
        loadingView.hideLoading();
        authState = 0;
        actionButton.setText("我知道了");
        actionButton.setVisibility(View.VISIBLE);
        tipsText.setText(authenticityResult.getContent());
        tipsText.setTextColor(Color.parseColor("#4eb33a"));
        tipsImage.setImageResource(R.drawable.ms_recharge_success_tick);
        centerFailImage.setVisibility(View.GONE);
        leftFailImage.setVisibility(View.GONE);
        rightFailImage.setVisibility(View.GONE);
        retryCameraText.setVisibility(View.GONE);
        titleView.getIv_left().setVisibility(View.GONE);
        titleView.getTv_title().setText("认证成功");

        // 通知个人信息页增加认证标识
        RxEventBus.getInstance().post(UserInfoDetailActivity.class.getName(), new EventMsg(103, ""));
        ApplicationBase.getUserInfo().setAvatar_verify("3");

        EventBusHelper.getInstance().sendEvent(new EventMessage<Object>("nearby_EVENT_CODE_002", "obdario://avatar_verify"));
    }

    /**
     * Flips the bitmap left to right. preScale(-1, 1) negates x, and createBitmap applies this
     * over the full w by h area, so the pixel in column 0 ends up in column w - 1 of a new bitmap
     * of the same size.
     */
    public Bitmap mirrorBitmap(Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        Matrix mirrorMatrix = new Matrix();
        mirrorMatrix.preScale(-1, 1);// scaleX水平翻转
        Bitmap mirrorBitmap = Bitmap.createBitmap(bmp, 0, 0, w, h, mirrorMatrix, false);
        return mirrorBitmap;
    }

    @Override
    public void setPresenter(ProfilePresenter presenter) {
        this.presenter = presenter;
    }
}
