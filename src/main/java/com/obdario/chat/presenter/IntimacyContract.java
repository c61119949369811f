package com.obdario.chat.presenter;

import com.obdario.chat.model.bean.IntimacyDetailsBean;
import com.rensavio.android.sdk.net.ApiError;

/**
 * Intimacy page: the view shows the intimacy details of a contact, the presenter loads them.
 */
public interface IntimacyContract {

    interface View2 {
        void setPresenter(Presenter presenter);

        /** First load of the details. */
        void onDetailsLoaded(IntimacyDetailsBean bean);

        /** Details loaded again to refresh a page already shown. */
        void onDetailsRefreshed(IntimacyDetailsBean bean);

        /** Called after every request, whatever its outcome. */
        void onLoadFinished();

        void onError(ApiError error);
    }

    interface Presenter {
        void loadIntimacyDetails(String userId, String comeFrom);

        void loadIntimacyInfo(String userId, String comeFrom);

        /** Drops the view; answers that arrive later are not delivered. */
        void detach();
    }
}
