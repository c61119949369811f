/*
 * Shows the verified avatar and the nickname of the logged-in user, with a close button and a
 * set-photo button.
 */
package com.obdario.view.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.ms.rensavio.R;

/**
 * 已通过真人认证：显示认证过的头像；“重新设置照片”打开 SetYourPhotoActivity，关闭按钮结束本页。
 */
public class ShowAuthPhotoActivity extends BaseActivity {

    private ImageView authPhotoImage;
    private TextView nicknameText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initialize(savedInstanceState, false);
        setContentView(R.layout.activity_show_auth_photo);

        // Each listener gets this activity, which its code uses to act on this screen.
        findViewById(R.id.show_auth_photo_close).setOnClickListener(new ShowAuthPhotoCloseListener(this));
        findViewById(R.id.show_auth_photo_set).setOnClickListener(new ShowAuthPhotoSetPhotoClickListener(this));
        authPhotoImage = (ImageView) findViewById(R.id.show_auth_photo_image);
        nicknameText = (TextView) findViewById(R.id.show_auth_photo_name);

        UserInfo userInfo = ApplicationBase.getUserInfo();
        // With no user, the name and the image stay as the layout sets them.
        if (userInfo != null) {
            nicknameText.setText(userInfo.getNickname());
            if (userInfo.getAvatar() != null && userInfo.getAvatar().length() > 0) {
                ImageLoader.getInstance().displayImage(userInfo.getAvatar(), authPhotoImage);
            }
        }
    }
}
