package com.obdario.view.contract;

import com.rensavio.android.sdk.net.NetError;
import com.obdario.view.model.bean.LuckyDrawCodeBean;
import com.obdario.view.model.bean.LuckyDrawHomeBean;
import com.obdario.view.model.bean.LuckyDrawPrizeBean;

/**
 * The lucky draw screen and what loads its data: the home data of the issue, the user's codes
 * and the prize records, the two lists in pages of start and size.
 */
public interface LuckyDrawContract {

    interface View {
        void setPresenter(Presenter presenter);

        void onHomeLoaded(LuckyDrawHomeBean bean);

        void onCodeLoaded(LuckyDrawCodeBean bean);

        void onPrizeLoaded(LuckyDrawPrizeBean bean);

        /** The code page request ended without an answer. */
        void finishCodeLoading();

        /** The prize page request ended without an answer. */
        void finishPrizeLoading();

        void onRequestError(NetError error);
    }

    interface Presenter {
        void loadHome();

        void loadCodeList(String start, String size);

        void loadPrizeList(String start, String size);

        /** Drops the view; answers arriving later are not delivered. */
        void release();
    }
}
