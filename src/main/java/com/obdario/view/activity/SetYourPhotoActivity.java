/*
 * Shows the user's current avatar and an example panel, then starts the photo flow when the start
 * button is clicked. The back key first hides the example panel if it is showing, and only then
 * leaves the screen.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.certification.CertificationConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.obdario.view.custom.AvatarExampleView;
import com.ms.rensavio.R;

/**
 * 真人认证入口：显示自己的头像、头像要求与示例，点击“开始认证”后拍摄认证照片。
 * In authenticity mode the camera route takes the photo and hands it to ShowYourPhotoActivity;
 * otherwise ShowYourPhotoActivity is opened directly to pick the avatar and the auth photo there.
 * ShowYourPhotoActivity closes this screen once verification is submitted.
 */
public class SetYourPhotoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView headImage;
    private TextView startButton;
    private TextView exampleButton;
    private AvatarExampleView avatarExampleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initialize(savedInstanceState, false);
        setContentView(R.layout.activity_set_your_photo);

        findViewById(R.id.set_your_photo_back).setOnClickListener(this);
        headImage = (ImageView) findViewById(R.id.set_your_photo_head);
        startButton = (TextView) findViewById(R.id.set_your_photo_start);
        startButton.setOnClickListener(this);
        exampleButton = (TextView) findViewById(R.id.set_your_photo_example);
        exampleButton.setOnClickListener(this);
        avatarExampleView = (AvatarExampleView) findViewById(R.id.avatarExampleView);

        // With no user, the gender and the avatar are not set and the layout's defaults stay.
        UserInfo userInfo = ApplicationBase.getUserInfo();
        if (userInfo != null) {
            // Gives the example panel the user's gender.
            avatarExampleView.setUserGender(userInfo.getGender());
            // Skips loading for a null or empty address, so the layout's image stays.
            if (userInfo.getAvatar() != null && userInfo.getAvatar().length() > 0) {
                ImageLoader.getInstance().displayImage(userInfo.getAvatar(), headImage);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.set_your_photo_back) {
            finish();
        } else if (id == R.id.set_your_photo_example) {
            // Shows the panel over the screen. onBackPressed hides it again.
            avatarExampleView.setVisibility(View.VISIBLE);
        } else if (id == R.id.set_your_photo_start) {
            if (CertificationConfig.getInstance().isAuthenticityModeEnabled()) {
                // The camera draws the verify line only when show_avatar_verify_line is "1".
                boolean flag = "1".equals(ApplicationBase.getAfterBean().getShow_avatar_verify_line());
                // KEY_BOOLEAN carries the verify-line flag to the camera route.
                ARouter.getInstance().build("/picture/CameraActivity").withBoolean("KEY_BOOLEAN", flag).navigation();
            } else {
                startActivityAnimated(new Intent(this, ShowYourPhotoActivity.class));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A back press while the panel shows only hides the panel.
        if (avatarExampleView.getVisibility() == View.VISIBLE) {
            avatarExampleView.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }
}
