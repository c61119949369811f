/*
 * Handles the server reply to posting a comment from the details screen. The activity's
 * sendingComment flag is cleared in onSuccess, onCancelled and onFinished, so another send can
 * start once this request ends. A successful reply adds the comment locally with the server's
 * comment id and time. Failures appear as toasts whose suffix separates a network error (1) from a
 * refusal that carries no message (2).
 */
package com.obdario.dynamic.view;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.util.ToastUtil;
import com.obdario.http.HttpNet;

import org.json.JSONObject;
import org.xutils.common.Callback;

class DetailsSendCommentCallback implements Callback.CommonCallback<String> {
    final Dynamic_Details_Activity activity;

    DetailsSendCommentCallback(Dynamic_Details_Activity dynamic_Details_Activity) {
        this.activity = dynamic_Details_Activity;
    }

    @Override
    public void onSuccess(String str) {
        this.activity.sendingComment = false;
        // An empty body clears the flag but shows nothing.
        if (StringUtils.isNotNullString(str)) {
            JSONObject parseJson = AppPrefs.parseJsonObject(str, false);
            // A missing errno defaults to -1, so a reply without it takes one of the failure
            // branches.
            int optInt = AppPrefs.optInt(parseJson, "errno", -1);
            String optString = AppPrefs.optString(parseJson, "content");
            if (optInt == 0) {
                String optString2 = AppPrefs.optString(parseJson, "comment_id");
                String optString3 = AppPrefs.optString(parseJson, "dateline");
                this.activity.addLocalComment(optString2, optString3);
                CommonUtils.sendBlogGuideMessage(this.activity, parseJson, this.activity.blogEntity, "2");
                this.activity.expressCheckBox.setChecked(false);
            } else if (StringUtils.isNotNullString(optString)) {
                ToastUtil.showToast("发送失败:(" + optString + ")");
            } else {
                ToastUtil.showToast("发送失败(2)");
            }
        }
    }

    @Override
    public void onError(Throwable th, boolean z) {
        // The error path does not clear sendingComment itself; it leaves that to onFinished.
        HttpNet.getHttpErrorCode(th);
        ToastUtil.showToast("发送失败(1)");
    }

    @Override
    public void onCancelled(Callback.CancelledException cancelledException) {
        this.activity.sendingComment = false;
    }

    @Override
    public void onFinished() {
        this.activity.sendingComment = false;
    }
}
