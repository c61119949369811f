/*
 * Task callback the presenter hands to the accost result request. Success is ignored. An error is
 * forwarded to the presenter's banner view and blog view, whichever of them is set.
 */
package com.obdario.blogposter.contract;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.common.entity.AccostResult;

class AccostCallback implements TaskCallback<AccostResult> {

    final BlogPresenterImpl presenter;

    AccostCallback(BlogPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(AccostResult accostResult) {
    }

    @Override
    public void onError2(NetResult netResult) {
        if (presenter.bannerView != null) presenter.bannerView.setNetCallback(netResult);
        if (presenter.blogView != null) presenter.blogView.setNetCallback(netResult);
    }
}
