package com.obdario.login.activity;

import com.rensavio.android.sdk.net.NetResult;
import com.obdario.view.BaseObdaRioActivity;

/**
 * Base of the login and sign-up screens: the app's activity base plus the two waiting dialogs the
 * screens show while a request runs (the loading dialog of BaseObdaRioActivity as "progress", the
 * common wait dialog as "loading"), and the error path of the sign-up presenter: a failed request
 * reported through setNetCallback goes to onError, which by default shows the server's message.
 */
public abstract class BaseLoginActivity extends BaseObdaRioActivity {

    public void showProgress() {
        showDialog2();
    }

    public void dismissProgress() {
        dismissDialog();
    }

    public void showLoading() {
        showCommonLoadingProgress("");
    }

    public void dismissLoading() {
        hideCommonLoadingProgress();
    }

    public void hideLoading() {
        hideCommonLoadingProgress();
    }

    public void setNetCallback(NetResult result) {
        onError(result);
    }

    public void onError(NetResult result) {
        handleErrorAction(result);
    }
}
