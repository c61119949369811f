package com.obdario.common.activity;

import android.os.Bundle;

import com.obdario.chat.asynctask.GuardianInfoTask;
import com.obdario.chat.data.bean.GuardianInfoResult;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.user.model.UserInfo;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AscTaskCallback;
import com.rensavio.obdario.commonlibrary.config.ErrorMapper;

/**
 * The guard dialog (buy / cancel / remove a guard) under the name the profile's guard row starts
 * with the user ("userinfo") and the user's guard ("guardInfo", when there is one): the dialog of
 * {@link ShowGuardDialogActivity#TYPE_ONE}, which then loads that user's guard information for the
 * viewer's role (as {@link ShowGuardDialogActivity#show} does before it opens the dialog).
 */
public class GuardDialogActivity extends ShowGuardDialogActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getStringExtra("type") == null) {
            getIntent().putExtra("type", String.valueOf(TYPE_ONE));
        }
        super.onCreate(savedInstanceState);
        UserInfo userInfo = (UserInfo) getIntent().getSerializableExtra("userinfo");
        if (userInfo == null || getIntent().hasExtra("guardianInfoResult")) {
            return;
        }
        UserGuardInfo guardInfo = (UserGuardInfo) getIntent().getSerializableExtra("guardInfo");
        String me = ApplicationBase.getCurrentUser().getUserid();
        String guardRole;
        if (guardInfo == null) {
            guardRole = userInfo.getUserid().equals(me) ? "self_user" : "other_user";
        } else {
            guardRole = guardInfo.getUserid().equals(me) ? "self_guard" : "other_guard";
        }
        new GuardianInfoTask(new AscTaskCallback<GuardianInfoResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(GuardianInfoResult apiResponse) {
                if (apiResponse != null && apiResponse.getData() != null && !isFinishing()) {
                    onGuardianInfoLoaded(apiResponse);
                }
            }

            @Override
            public void doAfterAscTaskError(NetError error) {
                ToastUtils.showError(ErrorMapper.getErrorMessage(GuardDialogActivity.this, String.valueOf(error.getCode()), error.getMessage(), true));
            }
        }, userInfo.getUserid(), guardRole).executeTask(new String[0]);
    }
}
