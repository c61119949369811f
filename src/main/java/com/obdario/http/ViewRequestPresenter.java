package com.obdario.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.rensavio.android.sdk.net.NetError;

import java.util.concurrent.ExecutorService;

/**
 * Base of the presenters that run their requests off the main thread, on the executor the presenter
 * hands in, and report each answer to their view on the main thread: an answer with errno 0 as
 * success, anything else as an error with the server's code and text and the parsed answer as its
 * data (404 when there was no answer). A released view (null) gets no answer.
 */
public abstract class ViewRequestPresenter<V> {

    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    protected volatile V view;

    protected ViewRequestPresenter(ExecutorService executor, V view) {
        this.executor = executor;
        this.view = view;
    }

    protected interface Request {
        HttpNet.HttpResult run();
    }

    protected interface Answer<V, T> {
        void success(V view, T bean);

        void error(V view, NetError error);
    }

    protected <T> void request(final Request request, final Class<T> type, final Answer<V, T> answer) {
        executor.execute(new Runnable() {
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
                        V v = view;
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
}
