/*
 * Lets the user choose and upload a square image, then create a family from a typed name and the
 * uploaded image's URL. Tapping the image opens a picker; onActivityResult, sometimes after a
 * camera or CropPhoto step, calls uploadAvatar, which writes a scaled copy and sends it with
 * FamilyStateAsyncTask. The 101 reply stores the returned "url" in avatarUrl. The create button
 * requires that URL and a name, then sends both through FamilyStringQueryAsyncTask, and the 102
 * reply records the new family on the user info, opens FamilyInfoDetailActivity and finishes. A
 * LoadingDialog covers each request and is dismissed in onResult.
 */
package com.obdario.family.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import lib.android.common.util.CollectionUtils;
import app.text.CommonUtils;
import app.media.file.util.path.FileHelper;

import com.google.android.gms.common.internal.AppPrefs;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.chat.activity.fragment.RecentMsgFragment;
import com.obdario.common.dialog.ActionDialog;
import com.obdario.common.dialog.LoadingDialog;
import com.obdario.common.event2.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ImageSize2;
import com.obdario.control.util.ToastUtil;
import com.obdario.family.asynctask.FamilyStateAsyncTask;
import com.obdario.family.asynctask.FamilyStringQueryAsyncTask;
import com.obdario.callback.DataCallback;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.ScreenUtil;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class FamilyCreateActivity extends BaseObdaRioActivity implements View.OnClickListener, DataCallback {
    private EditText nicknameEdit;
    private ImageView avatarView;
    private Button createButton;

    private Uri imageUri;
    /**
     * Supplies cameraPath for camera capture and cropPath where CropPhoto writes its output.
     */
    ActionDialog photoFiles;
    private LoadingDialog loadingDialog;

    /**
     * Empty until a 101 reply with errno 0 and a "url"; reset to "" when an upload fails, and the
     * create button refuses to send without it.
     */
    private String avatarUrl;
    private DisplayImageOptions displayOptions = null;

    /**
     * 权限请求码
     */
    private int permissionRequestCode = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_create);
        // RGB_565 bitmaps, corners rounded by 10 dp, the default header image for empty and failed
        // loads, and disc caching.
        displayOptions = CommonUtils.withRoundedDisplay(new DisplayImageOptions.Builder()
                        .bitmapConfig(Bitmap.Config.RGB_565), new RoundedBitmapDisplayer(AppUtils.dpToPx(this, 10.0F)),
                R.drawable.ms_common_def_header_square, R.drawable.ms_common_def_header_square, true)
                .cacheOnDisc(true).build();
        avatarView = (ImageView) findViewById(R.id.iv_family_avatar);
        avatarView.setOnClickListener(this);
        nicknameEdit = (EditText) findViewById(R.id.et_family_nickname);
        createButton = (Button) findViewById(R.id.btn_create);
        createButton.setOnClickListener(this);
    }

    /**
     * 处理权限请求结果
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the code is kept; onResume checks the grant again with checkSelfPermission instead
        // of reading grantResults.
        this.permissionRequestCode = requestCode;
    }

    /**
     * 重写onResume方法
     */
    @Override
    protected void onResume() {
        super.onResume();

        // With camera permission granted, capture starts with request code 1 writing to
        // cameraPath; otherwise a dialog asks the user to enable it in settings.
        if (permissionRequestCode == 1) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                AppUtils.startCameraCapture(this, photoFiles.cameraPath, 1);
            } else {
                ImageUtils.showPermissionDialog(this, 1,
                        "爱聊需要获取照相机权限，才能拍照。\n\n请在设置-应用-爱聊-权限中开启相关权限",
                        new String[]{Manifest.permission.CAMERA});
            }
        }

        // Cleared so later resumes do not start the camera again.
        this.permissionRequestCode = -1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_family_avatar:
                ImageUtils.openPhotoPicker(this, true, true);
                break;
            case R.id.btn_create:
                // The image is checked before the name, and only emptiness of the name is checked
                // here, not its length.
                if (StringUtils.isNullString(avatarUrl)) {
                    ToastUtil.show("请上传家族图章");
                    return;
                }
                if (StringUtils.isNullString(nicknameEdit.getText().toString())) {
                    ToastUtil.show("请输入家族昵称（1-10个字）");
                    return;
                }
                showLoadingDialog(true, true);
                // Arguments in order: the family name, then the uploaded image URL.
                new FamilyStringQueryAsyncTask(this).startTask(new String[]{nicknameEdit.getText().toString(), avatarUrl});
                break;
        }
    }

    public void cropPhoto(Uri uri) {
        // The crop output is a square of this size on each side.
        int mav = ApplicationBase.getMaxImageSize();
        try {
            // CropPhoto writes a 1:1, quality-85 image to cropPath instead of returning bitmap
            // data, and reports back with request code 3; if it cannot be started, nothing
            // happens.
            Intent intent = new Intent(this, CropPhoto.class);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", true); // 设置是否可裁剪
            intent.putExtra("quality", 85);
            intent.putExtra("aspectX", 1); // 宽高的比例
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", mav); // 输出的宽高
            intent.putExtra("outputY", mav);
            intent.putExtra("scale", true); // 是否缩放
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoFiles.cropPath))); // 图片输出路径
            startActivityForResult(intent, 3);
        } catch (ActivityNotFoundException ex) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker results (code 188) are handled first and return early, so they skip the cancel
        // check and the call to super below.
        if (Activity.RESULT_OK == resultCode && 188 == requestCode) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (CollectionUtils.isEmptyList(selectList))
                return;

            if (CollectionUtils.isEmptyText(selectList.get(0).getPath()))
                return;

            // The cropped path is uploaded, although only the original path was checked as
            // non-empty.
            String path = selectList.get(0).getCutPath();
            imageUri = Uri.fromFile(new File(path));

            if (imageUri == null)
                return;
            uploadAvatar(FileHelper.getPathFromUri(this, imageUri));
            return;
        }

        // A cancelled result stops here and also skips super.onActivityResult.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        try {
            // Code 1 (camera done) starts cropping, code 3 (crop done) uploads the file at
            // cropPath, and code 2 starts one crop per picked item; any exception is swallowed.
            if (requestCode == 1) {
                Uri uri = Uri.fromFile(new File(photoFiles.cameraPath));
                cropPhoto(uri);
            } else if (requestCode == 3) {
                if (data != null && !StringUtils.isNullString(photoFiles.cropPath)) {
                    imageUri = Uri.fromFile(new File(photoFiles.cropPath));

                    if (imageUri == null)
                        return;
                    uploadAvatar(FileHelper.getPathFromUri(this, imageUri));
                }
            } else if (requestCode == 2 && data != null) {
                List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                Iterator<LocalMedia> iterables = list.iterator();
                while (iterables.hasNext()) {
                    LocalMedia media = iterables.next();
                    cropPhoto(Uri.parse("file://" + media.getPath()));
                }
            }
        } catch (Exception e1) {
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showLoadingDialog(boolean cancelable, boolean canceledOnTouchOutside) {
        // Any shown dialog is dismissed first, so one dialog is shown at a time.
        dismissLoadingDialog();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        loadingDialog.setupDialog();
        loadingDialog.showDialog();
    }

    private void dismissLoadingDialog() {
        // The reference is dropped only when the dialog is still showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void uploadAvatar(String path) {
        File file = new File(StorageUtils2.identifyImagesDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // A random UUID gives each upload a new file name under identifyImagesDir, so the
        // existence check is normally false and a scaled copy is written.
        String uuid = StorageUtils2.identifyImagesDir + "/identy_image_" + UUID.randomUUID().toString() +
                ".jpg";

        boolean isSuccess = AppPrefs.fileExists(uuid);
        if (!isSuccess) {
            // Scales the image to screen width and height before saving; if this fails, the
            // original path is uploaded instead.
            isSuccess = MediaManager.saveScaledBitmap
                    (path, uuid, new ImageSize2(ScreenUtil.screenWidth, ScreenUtil.screenHeight), 0, 50);
        }

        showLoadingDialog(true, true);
        if (isSuccess) {
            new FamilyStateAsyncTask(this).startTask(new String[]{uuid, ""});
        } else {
            new FamilyStateAsyncTask(this).startTask(new String[]{path, ""});
        }

    }

    @Override
    public void onResult(int tag, Map<String, Object> data) {
        if (101 == tag) {
            // Dismissed before the reply is checked, so an empty reply or one without "errno" just
            // closes the dialog.
            dismissLoadingDialog();

            String resultStr = (String) data.get("resultStr");

            if (!StringUtils.isNullString(resultStr)) {
                try {
                    JSONObject array = new JSONObject(resultStr);
                    if (array.has("errno")) {
                        int errno = array.getInt("errno");
                        if (errno == 0) {
                            ToastUtil.show("上传成功！");
                            if (array.has("url")) {
                                avatarUrl = array.getString("url");
                                // The preview shows the local imageUri, not the returned URL.
                                ImageLoader.getInstance().displayImage(StringUtils.isNullString(imageUri.toString()) ? "" : imageUri.toString(),
                                        avatarView, displayOptions);
                            }
                        } else {
                            // On a non-zero errno the server's "content" is shown if present and
                            // the image choice is cleared, so it must be uploaded again.
                            if (array.has("content"))
                                ToastUtil.show(array.optString("content"));
                            avatarUrl = "";
                            avatarView.setImageResource(R.drawable.ms_family_upload_avatar);
                        }
                    }
                } catch (JSONException e) {
                    // An unparseable reply clears the image the same way as a server error.
                    ToastUtil.show("上传失败！");
                    avatarUrl = "";
                    avatarView.setImageResource(R.drawable.ms_family_upload_avatar);
                }

            }
        } else if (102 == tag) {
            dismissLoadingDialog();
            String resultStr = (String) data.get("resultStr");

            if (!StringUtils.isNullString(resultStr)) {
                try {
                    JSONObject array = new JSONObject(resultStr);
                    if (array.has("errno")) {
                        int errno = array.getInt("errno");
                        if (errno == 0) {
                            // Set on any errno 0, even when "familyid" is absent.
                            AppPrefs.putBoolean("is_family_list_refresh", true);
                            if (array.has("familyid")) {
                                String familyId = array.getString("familyid");
                                // the user now heads this family (what the hall and the application review read)
                                FamilyInfo created = new FamilyInfo();
                                created.setId(familyId);
                                created.setName(nicknameEdit.getText().toString());
                                created.setLogo(avatarUrl);
                                // The FamilyInfo is built locally from the name field and
                                // avatarUrl, not read from the reply.
                                ApplicationBase.getUserInfo().setFamily(created);
                                Intent intent = new Intent(FamilyCreateActivity.this, FamilyInfoDetailActivity.class);
                                intent.putExtra("familyId", familyId);
                                startActivity(intent);
                                // The activity finishes only when the reply has "familyid"; the
                                // event below is posted for every errno-0 reply.
                                finish();
                            }
                            // Posts EventMsg code 1000 to the receiver keyed by
                            // RecentMsgFragment's class name.
                            RxEventBus.getInstance().post(RecentMsgFragment.class.getName(), new EventMsg(1000, ""));
                        } else {
                            if (array.has("content"))
                                ToastUtil.show(array.optString("content"));
                        }
                    }
                } catch (JSONException e) {
                    // Only a JSON parse failure shows this toast; a non-zero errno shows the
                    // server's "content" instead.
                    ToastUtil.show("创建失败!");
                }

            }
        }
    }
}
