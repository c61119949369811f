package com.obdario.fitdegree.mvp;

import com.rensavio.android.sdk.net.NetError;
import com.obdario.me.model.result.FitDegreeIndexResult;
import com.obdario.me.model.result.FitDegreeMeasureResult;
import com.obdario.me.model.result.FitDegreeOpenBestResult;

/**
 * 契合度页面（FitDegreeActivity）和为它请求服务端的 presenter
 */
public interface FitDegreeContract {

    interface View {
        void setPresenter(Presenter presenter);

        /** requestIndex() answered. */
        void onIndexResult(FitDegreeIndexResult result);

        /** measure() answered. */
        void onMeasureResult(FitDegreeMeasureResult result);

        /** requestMeasureInfo() answered: the last result with the user. */
        void onMeasureInfo(FitDegreeMeasureResult result);

        /** openBestResult() answered. */
        void onOpenBestResult(FitDegreeOpenBestResult result);

        /** requestIndex(), measure() or requestMeasureInfo() failed (619: real-name verification needed). */
        void onRequestError(NetError error);

        /** openBestResult() failed; the error's data is the answer, which may carry a dialog. */
        void onErrorDialog(NetError error);
    }

    interface Presenter {
        /** The first page for the user (type: the page's entry type). */
        void requestIndex(String userId, String type);

        /** Measure with the user from the birthday (yyyy-MM-dd), the hour key ("-1": none) and the calendar. */
        void measure(String userId, String birthday, String hour, boolean isChineseCalendar, String type, String bestMatchStyle);

        /** The last result with the user. */
        void requestMeasureInfo(String userId);

        /** The result with one user of the best match. */
        void openBestResult(String bestExtendId);

        /** The view is gone: no more callbacks. */
        void release();
    }
}
