package com.obdario.fitdegree.mvp;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.rensavio.android.sdk.net.NetError;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.me.model.result.FitDegreeIndexResult;
import com.obdario.me.model.result.FitDegreeMeasureResult;
import com.obdario.me.model.result.FitDegreeOpenBestResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the fit-degree requests off the main thread and reports each answer to the view on the
 * main thread: an answer with errno 0 as a result, anything else as an error with the server's
 * code and text and the parsed answer as its data (404 when there was no answer).
 */
public class FitDegreePresenter implements FitDegreeContract.Presenter {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private volatile FitDegreeContract.View view;

    public FitDegreePresenter(FitDegreeContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    private interface Request {
        HttpNet.HttpResult run();
    }

    private interface Answer<T> {
        void success(FitDegreeContract.View view, T bean);

        void error(FitDegreeContract.View view, NetError error);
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
                        FitDegreeContract.View v = view;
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
    public void requestIndex(final String userId, final String type) {
        request(new Request() {
            @Override
            public HttpNet.HttpResult run() {
                HttpNet.ParamList params = new HttpNet.ParamList();
                params.add("userId", userId == null ? "" : userId);
                params.add("type", type == null ? "" : type);
                return new HttpNet().get(ApiClient.url(null, "friend", "/fit_degree_index.php"), params);
            }
        }, FitDegreeIndexResult.class, new Answer<FitDegreeIndexResult>() {
            @Override
            public void success(FitDegreeContract.View view, FitDegreeIndexResult bean) {
                view.onIndexResult(bean);
            }

            @Override
            public void error(FitDegreeContract.View view, NetError error) {
                view.onRequestError(error);
            }
        });
    }

    @Override
    public void measure(final String userId, final String birthday, final String hour, final boolean isChineseCalendar,
                        final String type, final String bestMatchStyle) {
        request(new Request() {
            @Override
            public HttpNet.HttpResult run() {
                HttpNet.ParamList params = new HttpNet.ParamList();
                params.add("userId", userId == null ? "" : userId);
                params.add("birthday", birthday == null ? "" : birthday);
                params.add("hour", hour == null ? "" : hour);
                params.add("isChinese", isChineseCalendar ? "1" : "0");
                params.add("type", type == null ? "" : type);
                params.add("bestMatchStyle", bestMatchStyle == null ? "" : bestMatchStyle);
                return new HttpNet().post(ApiClient.url(null, "friend", "/fit_degree_measure.php"), params);
            }
        }, FitDegreeMeasureResult.class, new Answer<FitDegreeMeasureResult>() {
            @Override
            public void success(FitDegreeContract.View view, FitDegreeMeasureResult bean) {
                view.onMeasureResult(bean);
            }

            @Override
            public void error(FitDegreeContract.View view, NetError error) {
                view.onRequestError(error);
            }
        });
    }

    @Override
    public void requestMeasureInfo(final String userId) {
        request(new Request() {
            @Override
            public HttpNet.HttpResult run() {
                HttpNet.ParamList params = new HttpNet.ParamList();
                params.add("userId", userId == null ? "" : userId);
                return new HttpNet().get(ApiClient.url(null, "friend", "/fit_degree_info.php"), params);
            }
        }, FitDegreeMeasureResult.class, new Answer<FitDegreeMeasureResult>() {
            @Override
            public void success(FitDegreeContract.View view, FitDegreeMeasureResult bean) {
                view.onMeasureInfo(bean);
            }

            @Override
            public void error(FitDegreeContract.View view, NetError error) {
                view.onRequestError(error);
            }
        });
    }

    @Override
    public void openBestResult(final String bestExtendId) {
        request(new Request() {
            @Override
            public HttpNet.HttpResult run() {
                HttpNet.ParamList params = new HttpNet.ParamList();
                params.add("extendId", bestExtendId == null ? "" : bestExtendId);
                return new HttpNet().post(ApiClient.url(null, "friend", "/fit_degree_open_best.php"), params);
            }
        }, FitDegreeOpenBestResult.class, new Answer<FitDegreeOpenBestResult>() {
            @Override
            public void success(FitDegreeContract.View view, FitDegreeOpenBestResult bean) {
                view.onOpenBestResult(bean);
            }

            @Override
            public void error(FitDegreeContract.View view, NetError error) {
                view.onErrorDialog(error);
            }
        });
    }

    @Override
    public void release() {
        view = null;
    }
}
