/*
 * Handles the gender picker on UserDetailActivity2. For pick type 0 it may request a new nickname,
 * updates the sex text, and refreshes the avatar unless the user changed it. It then highlights
 * lineTwo and shows the gender-specific notice from genderConfig. Other pick types are ignored.
 */
package com.obdario.login.activity;

import android.view.View;

import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.toast.ToastUtils;
import com.ms.rensavio.R;

import java.util.List;

class ProfilePickListener implements com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener {
    final UserDetailActivity2 profileActivity;
    final int pickType;
    final List items;

    ProfilePickListener(UserDetailActivity2 profileActivity, int pickType, List list) {
        this.profileActivity = profileActivity;
        this.pickType = pickType;
        items = list;
    }

    @Override
    public void onOptionsSelect(int options1, int option2, int options3, View v) {

        if (pickType == 0) { //性别
            String sex = (String) items.get(options1);

            // A new nickname is requested only when the user has not edited it and the picked sex
            // differs from defaultSex.
            if (!profileActivity.nicknameChanged && !StringUtils.emptyIfNull(sex).equals(profileActivity.defaultSex)) {
                UserDetailActivity2.requestNicknameBySex(profileActivity, sex);
            }

            UserDetailActivity2.setSexText(profileActivity, sex);

            if (!profileActivity.headerChanged) {
                profileActivity.handleAvatar();
            }

            profileActivity.lineTwo.setBackgroundColor(profileActivity.getResources().getColor(R.color.purple13));

            //根据所选性别的配置进行提示
            String type = "2";
            // The prompt reads sexView after setSexText has run; text other than "男" or "女" keeps
            // type "2" and an empty msg, which gives an empty toast.
            String msg = "";
            if (profileActivity.genderConfig != null) {
                if ("男".equals(profileActivity.sexView.getText().toString())) {
                    type = profileActivity.genderConfig.getBoyType();
                    msg = profileActivity.genderConfig.getBoyMsg();
                } else if ("女".equals(profileActivity.sexView.getText().toString())){
                    type = profileActivity.genderConfig.getGirlType();
                    msg = profileActivity.genderConfig.getGirlMsg();
                }

                // Type "2" shows a bottom toast, and any other type, for example "1", opens the
                // notice dialog; a null genderConfig shows nothing.
                if ("2".equals(type)) {
                    ToastUtils.showBottom(msg);
                } else {
                    profileActivity.showNoticeDialog(msg);
                }
            }
        }
    }
}
