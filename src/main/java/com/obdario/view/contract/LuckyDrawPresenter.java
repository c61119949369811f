/*
 * Runs the three lucky draw requests on one shared background thread and posts each result to the
 * main thread for the view. request turns the raw HTTP result into either a parsed bean or a
 * NetError. Each posted runnable reads the view field at delivery time, so release, which clears
 * it, stops any later delivery. A list request that fails also ends that list's loading before the
 * error is reported.
 */
package com.obdario.view.contract;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.view.model.bean.LuckyDrawCodeBean;
import com.obdario.view.model.bean.LuckyDrawHomeBean;
import com.obdario.view.model.bean.LuckyDrawPrizeBean;
import com.rensavio.android.sdk.net.NetError;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the lucky draw data off the main thread and hands the parsed answer to the view on the
 * main thread. An answer is delivered only with errno 0; otherwise the view gets a NetError with
 * the errno (or the HTTP code, 404 for no answer at all) and a list request also ends its loading.
 * The view registers itself through setPresenter when this is made.
 */
public class LuckyDrawPresenter implements LuckyDrawContract.Presenter {

    /**
     * Static and single-threaded: requests from every presenter run one at a time, in the order
     * they were queued.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * volatile because release may run on a different thread from the one that reads the field.
     */
    private volatile LuckyDrawContract.View view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Registers itself with the view at once, so the view must be ready to take the presenter
     * while it is being built.
     */
    public LuckyDrawPresenter(LuckyDrawContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void loadHome() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Answer<LuckyDrawHomeBean> answer = request(ApiClient.luckyDrawHome(), LuckyDrawHomeBean.class);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Copied into a local once, so a release during this callback cannot clear
                        // the field between the check and the call.
                        LuckyDrawContract.View v = view;
                        if (v == null) {
                            return;
                        }
                        if (answer.bean != null) {
                            v.onHomeLoaded(answer.bean);
                        } else {
                            v.onRequestError(answer.error);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void loadCodeList(final String start, final String size) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Answer<LuckyDrawCodeBean> answer = request(ApiClient.luckyDrawCodeList(start, size), LuckyDrawCodeBean.class);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LuckyDrawContract.View v = view;
                        if (v == null) {
                            return;
                        }
                        if (answer.bean != null) {
                            v.onCodeLoaded(answer.bean);
                        } else {
                            // Loading ends before the error is reported, so the list does not stay
                            // in its loading state.
                            v.finishCodeLoading();
                            v.onRequestError(answer.error);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void loadPrizeList(final String start, final String size) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Answer<LuckyDrawPrizeBean> answer = request(ApiClient.luckyDrawPrizeList(start, size), LuckyDrawPrizeBean.class);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LuckyDrawContract.View v = view;
                        if (v == null) {
                            return;
                        }
                        if (answer.bean != null) {
                            v.onPrizeLoaded(answer.bean);
                        } else {
                            v.finishPrizeLoading();
                            v.onRequestError(answer.error);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void release() {
        view = null;
    }

    private static class Answer<T> {
        T bean;
        NetError error;
    }

    /**
     * Steps: with no result, the error is 404 with an empty message. A result that is not a
     * success, is not 200, or has an empty body keeps its own code and an empty message. A parsed
     * bean with errno 0 is returned. A nonzero errno such as 3 gives NetError(3, content). A parse
     * exception keeps the HTTP code and uses the exception's message, which can be "null".
     */
    private static <T extends com.rensavio.obdario.commonlibrary.bean.BaseBean> Answer<T> request(HttpNet.HttpResult result, Class<T> type) {
        Answer<T> answer = new Answer<>();
        // The code used when no result arrives at all.
        int code = 404;
        String message = "";
        try {
            if (result != null) {
                code = result.code;
                if (result.success && result.code == 200 && !StringUtils.isNullString(result.body)) {
                    // A new Gson is made for each call.
                    T bean = new Gson().fromJson(result.body, type);
                    if (bean != null && bean.getErrno() == 0) {
                        answer.bean = bean;
                    } else if (bean != null) {
                        code = bean.getErrno();
                        message = bean.getContent();
                    }
                }
            }
        } catch (Exception e) {
            message = String.valueOf(e.getMessage());
        }
        // Exactly one of bean and error is set when request returns.
        if (answer.bean == null) {
            answer.error = new NetError(code, message, null);
        }
        return answer;
    }
}
