package com.obdario.common.guard;

import com.rensavio.android.sdk.net.NetError;
import com.obdario.chat.data.bean.GuardianInfoResult;
import com.obdario.common.model.bean.GuardBean;
import com.obdario.nearby.model.bean.EmptyBean;

/**
 * The guard dialog: its view (ShowGuardDialogActivity) and the presenter doing its requests.
 */
public interface GuardDialogContract {

    interface GuardView {
        void setPresenter(GuardPresenter presenter);

        /** guard() succeeded. */
        void onGuardBought(GuardBean entity);

        /** guard() failed (502: not enough coins). */
        void onGuardActionError(NetError error);

        /** cancelGuard() succeeded. */
        void onActionSucceeded(EmptyBean entity);

        /** cancelGuard() failed. */
        void onActionError(NetError error);

        /** removeGuard() answered (errno 502: not enough coins). */
        void onActionResult(EmptyBean entity);

        /** removeGuard() failed. */
        void onStatusError(NetError error);

        /** setAnonymity() answered. */
        void onGuardSuccess(EmptyBean entity);

        /** setAnonymity() or the guardian info failed. */
        void onInfoError(NetError error);

        void onGuardianInfoLoaded(GuardianInfoResult entity);
    }

    interface GuardPresenter {
        /** Become the guard of userId, in the given room role. */
        void guard(String userId, String role);

        /** Stop guarding userId. */
        void cancelGuard(String userId);

        /** Dismiss the guard of userId. */
        void removeGuard(String userId);

        /** Guard anonymously ("1") or openly ("2"). */
        void setAnonymity(String userId, String anonymity);

        /** The view is gone: no more callbacks. */
        void release();
    }
}
