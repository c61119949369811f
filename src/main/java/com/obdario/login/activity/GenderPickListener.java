/*
 * Handles a picker selection on UserDetailActivity. For pick type 0 it writes the chosen gender
 * and refreshes the default birthday if the user has not set one. It then highlights lineTwo and
 * shows a toast warning that gender cannot be changed after registration. Any other pickType is
 * ignored.
 */
package com.obdario.login.activity;

import android.view.View;
import android.widget.Toast;

import com.obdario.login.presenter.RegisterPresenterImpl;
import com.obdario.user.model.UserInfo;
import com.ms.rensavio.R;

import java.util.List;

class GenderPickListener implements com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener {
    final UserDetailActivity detailActivity;
    final int pickType;
    final List items;

    GenderPickListener(UserDetailActivity detailActivity, int pickType, List list) {
        this.detailActivity = detailActivity;
        this.pickType = pickType;
        items = list;
    }

    @Override
    public void onOptionsSelect(int options1, int option2, int options3, View v) {

        if (pickType == 0) { //性别
            detailActivity.sexText.setText((CharSequence) items.get(options1));

            if (!detailActivity.birthdaySet) { //生日未更改
                String gender;
                // Reads back the text that was just set, so "男" maps to UserInfo.MAN and every
                // other choice maps to UserInfo.WOMAN.
                if ("男".equals(detailActivity.sexText.getText().toString())) {
                    gender = UserInfo.MAN;
                } else {
                    gender = UserInfo.WOMAN;
                }
                // presenter must be a RegisterPresenterImpl, or this cast throws
                // ClassCastException.
                detailActivity.birthday = (((RegisterPresenterImpl) detailActivity.presenter).getDefaultBirthday(gender));
                detailActivity.birthdayText.setText(detailActivity.birthday);
            }

            detailActivity.lineTwo.setBackgroundColor(detailActivity.getResources().getColor(R.color.purple13));

            Toast.makeText(detailActivity, "注册完成后不能修改性别", Toast.LENGTH_SHORT).show();
        }
    }
}
