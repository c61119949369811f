/*
 * Sends the guard dialog's four guard actions to the server and routes each answer to the matching
 * view callback. Each action builds a Request, whose run makes the HTTP call, and an Answer, which
 * maps success or error onto the view. Both pass through the inherited request method together
 * with the bean class the answer is parsed into. The presenter registers itself with the view when
 * it is built, and release must be called when the view goes away.
 */
package com.obdario.common.guard;

import com.rensavio.android.sdk.net.NetError;
import com.obdario.common.model.bean.GuardBean;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.http.ViewRequestPresenter;
import com.obdario.nearby.model.bean.EmptyBean;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the guard requests off the main thread and reports each answer to the view on the main
 * thread: an answer with errno 0 as success, anything else as an error with the server's code
 * and text (404 when there was no answer).
 */
public class GuardDialogPresenter extends ViewRequestPresenter<GuardDialogContract.GuardView> implements GuardDialogContract.GuardPresenter {

    /**
     * The executor is static and has a single thread, so the requests of all guard dialogs run one
     * at a time, in the order they were made.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public GuardDialogPresenter(GuardDialogContract.GuardView view) {
        super(EXECUTOR, view);
        // The view gets the presenter as soon as it exists, so it can start requests right after
        // construction.
        view.setPresenter(this);
    }

    @Override
    public void guard(final String userId, final String role) {
        // userId and role are final because the anonymous Request reads them later, on the
        // executor thread.
        request(new Request() {
            @Override
            public HttpNet.HttpResult run() {
                HttpNet.ParamList params = new HttpNet.ParamList();
                params.add("userId", userId);
                params.add("role", role);
                return new HttpNet().post(ApiClient.url(null, "live", "/guard.php"), params);
            }
        }, GuardBean.class, new Answer<GuardDialogContract.GuardView, GuardBean>() {
            @Override
            public void success(GuardDialogContract.GuardView view, GuardBean bean) {
                view.onGuardBought(bean);
            }

            @Override
            public void error(GuardDialogContract.GuardView view, NetError error) {
                view.onGuardActionError(error);
            }
        });
    }

    @Override
    public void cancelGuard(final String userId) {
        request(new Request() {
            @Override
            public HttpNet.HttpResult run() {
                HttpNet.ParamList params = new HttpNet.ParamList();
                params.add("userId", userId);
                return new HttpNet().post(ApiClient.url(null, "live", "/cancel_guard.php"), params);
            }
        }, EmptyBean.class, new Answer<GuardDialogContract.GuardView, EmptyBean>() {
            @Override
            public void success(GuardDialogContract.GuardView view, EmptyBean bean) {
                view.onActionSucceeded(bean);
            }

            @Override
            public void error(GuardDialogContract.GuardView view, NetError error) {
                view.onActionError(error);
            }
        });
    }

    @Override
    public void removeGuard(final String userId) {
        request(new Request() {
            @Override
            public HttpNet.HttpResult run() {
                return ApiClient.removeGuard(userId);
            }
        }, EmptyBean.class, new Answer<GuardDialogContract.GuardView, EmptyBean>() {
            @Override
            public void success(GuardDialogContract.GuardView view, EmptyBean bean) {
                view.onActionResult(bean);
            }

            @Override
            public void error(GuardDialogContract.GuardView view, NetError error) {
                // When the error carries a parsed EmptyBean, the server did answer, for example
                // with errno 502. That answer goes to onActionResult, as the contract's 502 case
                // expects, and all other failures go to onStatusError.
                if (error.getResult() instanceof EmptyBean) {
                    view.onActionResult((EmptyBean) error.getResult());
                } else {
                    view.onStatusError(error);
                }
            }
        });
    }

    @Override
    public void setAnonymity(final String userId, final String anonymity) {
        request(new Request() {
            @Override
            public HttpNet.HttpResult run() {
                // ApiClient builds and sends this request itself, whereas guard and cancelGuard
                // post their parameters here.
                return ApiClient.anonymousGuard(userId, anonymity);
            }
        }, EmptyBean.class, new Answer<GuardDialogContract.GuardView, EmptyBean>() {
            @Override
            public void success(GuardDialogContract.GuardView view, EmptyBean bean) {
                view.onGuardSuccess(bean);
            }

            @Override
            public void error(GuardDialogContract.GuardView view, NetError error) {
                view.onInfoError(error);
            }
        });
    }

    @Override
    public void release() {
        // Drops the presenter's reference to the view, so requests still queued no longer keep the
        // finished screen reachable through this presenter.
        view = null;
    }
}
