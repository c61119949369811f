/*
 * Callback for the visitor list request that, on a zero errno, stores the result for the tab named
 * by type and posts its data to the activity. "visitme" fills nobilityBean and the static
 * visitMeCountText and posts with code 0. "myvisit" fills myVisitBean and myVisitCountText and
 * posts with code 1.
 */
package com.obdario.view.activity;

import app.text.CommonUtils;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.view.asynctask.GetVisitorListAsynacTaskNew;

class VisitorListCallback implements TaskCallback {
    final VisitorRecordActivity activity;
    final String type;

    VisitorListCallback(VisitorRecordActivity visitorrecordactivity, String s) {
        activity = visitorrecordactivity;
        type = s;
    }

    @Override
    public void onError2(NetResult neterror) {
    }

    @Override
    public void onSuccess(Object obj) {
        GetVisitorListAsynacTaskNew.GetVisitorListBean bean = (GetVisitorListAsynacTaskNew.GetVisitorListBean) obj;
        // A nonzero errno, or a type other than the two checked, changes nothing and posts
        // nothing.
        if (bean.getErrno() == 0) {
            Logger.debug(CommonUtils.newBuilderOne("type===").append(type).toString());
            if ("visitme".equals(type)) {
                activity.nobilityBean = bean;
                VisitorRecordActivity.visitMeCountText = bean.getTotal();
                activity.postMessage(0, bean.getData());
                return;
            }
            if ("myvisit".equals(type)) {
                activity.myVisitBean = bean;
                VisitorRecordActivity.myVisitCountText = bean.getTotal();
                activity.postMessage(1, bean.getData());
                return;
            }
        }
    }
}
