package com.obdario.common.guard;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.rensavio.android.sdk.net.NetError;
import com.obdario.common.model.bean.GuardBean;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.nearby.model.bean.EmptyBean;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the guard requests off the main thread and reports each answer to the view on the main
 * thread: an answer with errno 0 as success, anything else as an error with the server's code
 * and text (404 when there was no answer).
 */
public class GuardDialogPresenter implements GuardDialogContract.GuardPresenter {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private volatile GuardDialogContract.GuardView view;

    public GuardDialogPresenter(GuardDialogContract.GuardView view) {
        this.view = view;
        view.setPresenter(this);
    }

    private interface Request {
        HttpNet.HttpResult run();
    }

    private interface Answer<T> {
        void success(GuardDialogContract.GuardView view, T bean);

        void error(GuardDialogContract.GuardView view, NetError error);
    }

    private <T> void request(final Request request, final Class<T> type, final Answer<T> answer) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                T bean = null;
                int errno = 404;
                String content = "请求失败";
                try {
                    HttpNet.HttpResult result = request.run();
                    if (result != null && result.success && result.code == 200 && result.body != null) {
                        bean = gson.fromJson(result.body, type);
                        org.json.JSONObject json = new org.json.JSONObject(result.body);
                        errno = json.optInt("errno", -1);
                        content = json.optString("content", "");
                    }
                } catch (Exception e) {
                    bean = null;
                }
                final T answerBean = bean;
                final int code = errno;
                final String message = content;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        GuardDialogContract.GuardView v = view;
                        if (v == null) {
                            return;
                        }
                        if (answerBean != null && code == 0) {
                            answer.success(v, answerBean);
                        } else {
                            answer.error(v, new NetError(code, message, answerBean));
                        }
                    }
                });
            }
        });
    }

    @Override
    public void guard(final String userId, final String role) {
        request(new Request() {
            @Override
            public HttpNet.HttpResult run() {
                HttpNet.ParamList params = new HttpNet.ParamList();
                params.add("userId", userId);
                params.add("role", role);
                return new HttpNet().post(ApiClient.url(null, "live", "/guard.php"), params);
            }
        }, GuardBean.class, new Answer<GuardBean>() {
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
        }, EmptyBean.class, new Answer<EmptyBean>() {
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
        }, EmptyBean.class, new Answer<EmptyBean>() {
            @Override
            public void success(GuardDialogContract.GuardView view, EmptyBean bean) {
                view.onActionResult(bean);
            }

            @Override
            public void error(GuardDialogContract.GuardView view, NetError error) {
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
                return ApiClient.anonymousGuard(userId, anonymity);
            }
        }, EmptyBean.class, new Answer<EmptyBean>() {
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
        view = null;
    }
}
