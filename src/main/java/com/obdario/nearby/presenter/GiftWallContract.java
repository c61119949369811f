package com.obdario.nearby.presenter;

import com.obdario.chat.entity.MyGiftBean;
import com.rensavio.android.sdk.net.ErrorItem;

/**
 * 礼物墙 (gift wall): the presenter loads a user's received gifts and the ranking of the givers;
 * the view shows them or the error.
 */
public interface GiftWallContract {

    interface ViewGiftWall {

        void setPresenter(Presenter presenter);

        void onSuccessGifts(MyGiftBean myGiftBean);

        void getError(ErrorItem errorItem);
    }

    interface Presenter {

        /**
         * Loads one page of the gifts userid received; type "detail" asks for the gift wall's
         * details (count and givers' ranking).
         */
        void loadGifts(String userid, String offset, String limit, String type);

        /** Drops the view, so answers arriving later are not shown. */
        void detachView();
    }
}
