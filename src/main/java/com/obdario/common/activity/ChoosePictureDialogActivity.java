/*
 * Lets the user pick a picture from the gallery or take one with the camera, crops it to a square,
 * and returns the cropped file path to the caller. A click starts either a gallery pick (request
 * 2) or a camera capture (request 1). Both results flow through onActivityResult into cropPhoto,
 * and the crop result (request 3) ends the activity with result code 1002 and the path under
 * KEY_TEMP_PATH. File locations come from the cameraPath and cropPath fields of photoPaths. A
 * camera permission result is stored and acted on in onResume.
 */
package com.obdario.common.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obdario.common.dialog.ActionDialog;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.TextUtil;
import com.ms.rensavio.R;

import java.io.File;

public class ChoosePictureDialogActivity extends Activity implements OnClickListener {

    private TextView tvLocalPicture;
    private TextView tvCamera;
    /**
     * Used here only to hold the camera output path and the crop output path. It is created in
     * onCreate, so every callback below expects onCreate to have run.
     */
    ActionDialog photoPaths;

    /**
     * Request code of the last permission result, or -1 when none is pending.
     * onRequestPermissionsResult sets it, and onResume reads it and resets it.
     */
    private int permissionRequestCode      = -1;

    /**
     * Sends the image at uri to the crop screen with request code 3. The crop is square (aspect
     * 1:1) and scaled to the app's maximum image size on both sides, so a maximum of 640 gives a
     * 640 by 640 output. With return-data false the bitmap is not put in the result Intent; it is
     * written to cropPath, which onActivityResult then reads.
     */
    public void cropPhoto(Uri uri) {
        int xy = ApplicationBase.getMaxImageSize();
        try {
            Intent intent = new Intent(this, CropPhoto.class);
            intent.setDataAndType(uri, "image/*");

            intent.putExtra("crop", true);
            intent.putExtra("quality", 85);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", xy);
            intent.putExtra("outputY", xy);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra("output", Uri.fromFile(new File(photoPaths.cropPath)));


            startActivityForResult(intent, 3);
        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera, gallery or crop step returns here and leaves this screen open, so
        // the user can choose again.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        try {
            // Camera result: the picture was written to cameraPath, so that file's URI goes to the
            // crop step and the returned Intent is not used.
            if (requestCode == 1) {
                Uri uri = Uri.fromFile(new File(photoPaths.cameraPath));
                cropPhoto(uri);
            } else if (requestCode == 3) {
                if (data != null && !TextUtil.isEmpty(photoPaths.cropPath)) {
                    Uri uri = Uri.fromFile(new File(photoPaths.cropPath));
                    if (uri == null) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("KEY_TEMP_PATH", photoPaths.cropPath);
                    setResult(1002, intent);
                    this.finish();
                }
            } else if (requestCode == 2 && data != null) {
                Uri uri = data.getData();
                cropPhoto(uri);
            }
        } catch (Exception e) {
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_local_picture) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent,
                    getResources().getString(R.string.public_user_head_set_photo)),
                    2);
        } else if (view.getId() == R.id.tv_camera) {
            // If the permission is already granted, the camera starts at once with request code 1.
            // Otherwise the outcome of the request is handled in onResume.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                AppUtils.startCameraCapture(this, photoPaths.cameraPath, 1);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_choose_picture);
        photoPaths = new ActionDialog(this);
        tvLocalPicture = findViewById(R.id.tv_local_picture);
        tvLocalPicture.setOnClickListener(this);
        tvCamera = findViewById(R.id.tv_camera);
        tvCamera.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionRequestCode = requestCode;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs once per permission result. On grant it starts the camera; on denial it shows a
        // dialog explaining that camera access is needed and where to turn it on. Resetting to -1
        // afterwards stops later resumes, such as the return from the camera, from repeating this.
        if (permissionRequestCode == 1) {
            if (ContextCompat.checkSelfPermission(ChoosePictureDialogActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                AppUtils.startCameraCapture(ChoosePictureDialogActivity.this, photoPaths.cameraPath, 1);
            } else {
                ImageUtils.showPermissionDialog(this, 1, "星语需要获取照相机权限，才能拍照。\n\n请在设置-应用-星语-权限中开启相关权限", new String[]{Manifest.permission.CAMERA});
            }
        }
        permissionRequestCode = -1;

    }
}
