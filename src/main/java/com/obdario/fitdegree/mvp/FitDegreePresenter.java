/*
 * Turns each of the four presenter calls into one HTTP request to the friend service. An anonymous
 * Request builds the parameter list and calls HttpNet with GET or POST. The superclass's request()
 * receives it with a result class, and an Answer routes success or failure to the matching view
 * callback. All instances share one background executor, and release() drops the link to the view.
 */
package com.obdario.fitdegree.mvp;

import com.rensavio.android.sdk.net.NetError;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.http.ViewRequestPresenter;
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
public class FitDegreePresenter extends ViewRequestPresenter<FitDegreeContract.View> implements FitDegreeContract.Presenter {

    /**
     * Static, so one executor is shared by every FitDegreePresenter; a single-thread executor runs
     * submitted tasks one at a time in submission order, so a measure() queued behind a slow
     * requestIndex() waits for it.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Registers itself with the view at once, so the view can start requests as soon as
     * construction ends; a null view fails with a NullPointerException no later than the
     * setPresenter call.
     */
    public FitDegreePresenter(FitDegreeContract.View view) {
        super(EXECUTOR, view);
        view.setPresenter(this);
    }

    /**
     * GET with two fields; a null argument is sent as an empty string rather than dropped, so the
     * server always receives both keys.
     */
    @Override
    public void requestIndex(final String userId, final String type) {
        request(new Request() {
            @Override
            public HttpNet.HttpResult run() {
                HttpNet.ParamList params = new HttpNet.ParamList();
                params.add("userId", userId == null ? "" : userId);
                params.add("type", type == null ? "" : type);
                // ApiClient.url with a null override yields the friend subdomain of the saved
                // domain plus this path; the domain is read again on every request, so a changed
                // domain applies to the next call.
                return new HttpNet().get(ApiClient.url(null, "friend", "/fit_degree_index.php"), params);
            }
        }, FitDegreeIndexResult.class, new Answer<FitDegreeContract.View, FitDegreeIndexResult>() {
            @Override
            public void success(FitDegreeContract.View view, FitDegreeIndexResult bean) {
                view.onIndexResult(bean);
            }

            // Shared with measure() and requestMeasureInfo(), so the view cannot tell from this
            // callback alone which of the three requests failed; only openBestResult() reports
            // through onErrorDialog.
            @Override
            public void error(FitDegreeContract.View view, NetError error) {
                view.onRequestError(error);
            }
        });
    }

    /**
     * POST with six fields. Example: measure("5", "1990-01-02", "-1", true, null, "a") sends
     * userId=5, birthday=1990-01-02, hour=-1, isChinese=1, an empty type and bestMatchStyle=a.
     */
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
                // The boolean goes over the wire as "1" for true and "0" for false, never as true
                // or false text.
                params.add("isChinese", isChineseCalendar ? "1" : "0");
                params.add("type", type == null ? "" : type);
                params.add("bestMatchStyle", bestMatchStyle == null ? "" : bestMatchStyle);
                return new HttpNet().post(ApiClient.url(null, "friend", "/fit_degree_measure.php"), params);
            }
        }, FitDegreeMeasureResult.class, new Answer<FitDegreeContract.View, FitDegreeMeasureResult>() {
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
        }, FitDegreeMeasureResult.class, new Answer<FitDegreeContract.View, FitDegreeMeasureResult>() {
            // Parses the same FitDegreeMeasureResult class as measure() but calls onMeasureInfo
            // instead of onMeasureResult, which is how the view tells a reloaded result from a
            // fresh measurement.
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

    /**
     * The argument is sent under the field name extendId, not bestExtendId; null becomes an empty
     * value.
     */
    @Override
    public void openBestResult(final String bestExtendId) {
        request(new Request() {
            @Override
            public HttpNet.HttpResult run() {
                HttpNet.ParamList params = new HttpNet.ParamList();
                params.add("extendId", bestExtendId == null ? "" : bestExtendId);
                return new HttpNet().post(ApiClient.url(null, "friend", "/fit_degree_open_best.php"), params);
            }
        }, FitDegreeOpenBestResult.class, new Answer<FitDegreeContract.View, FitDegreeOpenBestResult>() {
            @Override
            public void success(FitDegreeContract.View view, FitDegreeOpenBestResult bean) {
                view.onOpenBestResult(bean);
            }

            // Failures here go to onErrorDialog, not onRequestError, because this is the only
            // request whose error data is shown as a dialog.
            @Override
            public void error(FitDegreeContract.View view, NetError error) {
                view.onErrorDialog(error);
            }
        });
    }

    @Override
    public void release() {
        // Only clears the view field held by the superclass; requests already submitted to the
        // executor are not cancelled by this method.
        view = null;
    }
}
