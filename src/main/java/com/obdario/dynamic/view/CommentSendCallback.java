/*
 * Handles the reply to sending a comment from Dynamic_CommentsList and keeps that list's isSending
 * flag in step with the request. A good reply passes the new comment id and time to the list,
 * hides the keyboard and broadcasts the blog gift action. A failed one shows a cancelable tip
 * dialog with a code or the server's text.
 */
package com.obdario.dynamic.view;

import android.content.Intent;

import org.json.JSONObject;
import org.xutils.common.Callback;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.broadcast.IntentActions;
import com.obdario.common.util.StringUtils;
import com.obdario.http.HttpNet;

class CommentSendCallback
  implements Callback.CommonCallback<String>
{
  final Dynamic_CommentsList list;

  CommentSendCallback(Dynamic_CommentsList list)
  {
    this.list = list;
  }
  
  @Override
  public void onCancelled(Callback.CancelledException exception)
  {
    // Cancel, finish and success all clear isSending so the list can send again; the error path
    // leaves this to onFinished.
    this.list.isSending = false;
  }
  
  @Override
  public void onError(Throwable error, boolean isOnCallback)
  {
    HttpNet.getHttpErrorCode(error);
    this.list.getTipDialog(Boolean.valueOf(true)).setCancelable(true);
    this.list.getTipDialog(Boolean.valueOf(true)).setMessage("发送失败(1)").show(3);
  }
  
  @Override
  public void onFinished()
  {
    this.list.isSending = false;
  }
  
  @Override
  public void onSuccess(String result)
  {
    this.list.isSending = false;
    if (StringUtils.isNotNullString(result))
    {
      JSONObject json = AppPrefs.parseJsonObject(result, false);
      // A missing errno becomes -1 and is treated as a failure.
      int errno = AppPrefs.optInt(json, "errno", -1);
      String content = AppPrefs.optString(json, "content");
      if (errno == 0)
      {
        String commentId = AppPrefs.optString(json, "comment_id");
        String dateline = AppPrefs.optString(json, "dateline");
        this.list.onCommentPublished(commentId, dateline);
        AppPrefs.hideKeyboard(this.list, this.list.inputEditText);
        // The broadcast goes out only after the list has recorded the comment and the keyboard is
        // hidden.
        this.list.sendBroadcast(new Intent(IntentActions.sendBlogGiftAction));
        return;
      }
      // Server content, when present, is shown inside the failure text instead of the generic
      // "(2)".
      if (StringUtils.isNotNullString(content))
      {
        this.list.getTipDialog(Boolean.valueOf(true)).setCancelable(true);
        this.list.getTipDialog(Boolean.valueOf(true)).setMessage("发送失败:(" + content + ")").show(3);
        return;
      }
      this.list.getTipDialog(Boolean.valueOf(true)).setCancelable(true);
      this.list.getTipDialog(Boolean.valueOf(true)).setMessage("发送失败(2)").show(3);
    }
  }
}
