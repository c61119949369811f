/*
 * Handles the server reply to a comment posted from MyRelativeBlogActivity. The constructor
 * captures the blog, its list position, the comment position and the sending and receiving users,
 * so the comment is added where it was written. On errno 0 the blog's comment count is raised and
 * the comment is added locally with the server's id and time. Otherwise a cancelable tip dialog
 * shows a failure text.
 */
package com.obdario.dynamic.view;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.util.StringUtils;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.http.HttpNet;
import com.obdario.user.model.UserInfo;

import org.json.JSONObject;
import org.xutils.common.Callback;

class MyRelativeBlogSendCallback implements Callback.CommonCallback<String> {
    final MyRelativeBlogActivity activity;
    final BlogEntity blogEntity;
    final int listPosition;
    final int commentPosition;
    final UserInfo fromUser;
    final UserInfo toUser;

    MyRelativeBlogSendCallback(MyRelativeBlogActivity myRelativeBlogActivity, BlogEntity blogEntity, int i, int i2, UserInfo user, UserInfo user2) {
        this.activity = myRelativeBlogActivity;
        this.blogEntity = blogEntity;
        this.listPosition = i;
        this.commentPosition = i2;
        this.fromUser = user;
        this.toUser = user2;
    }

    @Override
    public void onSuccess(String str) {
        // An empty body does nothing at all.
        if (StringUtils.isNotNullString(str)) {
            JSONObject parseJson = AppPrefs.parseJsonObject(str, false);
            // A missing errno defaults to -1 and counts as a failure.
            int optInt = AppPrefs.optInt(parseJson, "errno", -1);
            String optString = AppPrefs.optString(parseJson, "content");
            if (optInt == 0) {
                String optString2 = AppPrefs.optString(parseJson, "comment_id");
                String optString3 = AppPrefs.optString(parseJson, "dateline");
                // The count is adjusted first. The comment is then inserted at listPosition and
                // commentPosition, with fromUser and toUser and the server's comment_id and
                // dateline.
                this.activity.adjustCommentCount(this.blogEntity, true);
                this.activity.addCommentLocally(this.listPosition, this.commentPosition, this.fromUser, this.toUser, optString2, optString3);
            } else if (StringUtils.isNotNullString(optString)) {
                this.activity.getTipDialog((Boolean) true).setCancelable((boolean) true);
                // The failure texts tell the cases apart: the server's content in parentheses, (2)
                // for a refusal without content, and (1) for a network error.
                this.activity.getTipDialog((Boolean) true).setMessage("发送失败:(" + optString + ")").show(1);
            } else {
                this.activity.getTipDialog((Boolean) true).setCancelable((boolean) true);
                this.activity.getTipDialog((Boolean) true).setMessage("发送失败(2)").show(1);
            }
        }
    }

    @Override
    public void onError(Throwable th, boolean z) {
        HttpNet.getHttpErrorCode(th);
        this.activity.getTipDialog((Boolean) true).setCancelable((boolean) true);
        this.activity.getTipDialog((Boolean) true).setMessage("发送失败(1)").show(1);
    }

    @Override
    public void onCancelled(Callback.CancelledException cancelledException) {
    }

    @Override
    public void onFinished() {
    }
}
