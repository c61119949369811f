/*
 * Receives the GetVerifyInfoBean from a successful GetVerifyinfoAsyncTask; failures arrive through
 * setNetCallback instead.
 */
package com.obdario.presenter.profile;

import com.rensavio.obdario.commonlibrary.mvp.BaseView2;
import com.obdario.me.asynctask.GetVerifyinfoAsyncTask;

public interface GetVerifyInfoView extends BaseView2<ProfilePresenter> {

    void showVerifyInfo(GetVerifyinfoAsyncTask.GetVerifyInfoBean getVerifyInfoBean);
}
