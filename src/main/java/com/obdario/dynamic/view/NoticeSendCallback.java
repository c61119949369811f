/*
 * Handles the reply to sending from DynamicNoticeListActivity and keeps its sending flag in step
 * with the request. A good reply clears and hides the input, closes the keyboard and shows a
 * toast. A failed one shows a cancelable progress dialog with a fixed code or the server's text.
 */
package com.obdario.dynamic.view;

import org.json.JSONObject;
import org.xutils.common.Callback;

import com.rensavio.android.sdk.toast.ToastUtils;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.util.StringUtils;
import com.obdario.http.HttpNet;

class NoticeSendCallback
  implements Callback.CommonCallback<String>
{
  final DynamicNoticeListActivity activity;

  NoticeSendCallback(DynamicNoticeListActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onCancelled(Callback.CancelledException exception)
  {
    // Cancel, finish and success all clear sending; the error path leaves this to onFinished.
    this.activity.sending = false;
  }
  
  @Override
  public void onError(Throwable error, boolean isOnCallback)
  {
    HttpNet.getHttpErrorCode(error);
    this.activity.getProgressDialog(Boolean.valueOf(true)).setCancelable(true);
    this.activity.getProgressDialog(Boolean.valueOf(true)).setMessage("发送失败(1)").show(3);
  }
  
  @Override
  public void onFinished()
  {
    this.activity.sending = false;
  }
  
  @Override
  public void onSuccess(String result)
  {
    this.activity.sending = false;
    // An empty or null reply skips all handling and shows nothing.
    if (StringUtils.isNotNullString(result))
    {
      JSONObject json = AppPrefs.parseJsonObject(result, false);
      // A missing errno reads as -1, which counts as a failure.
      int errno = AppPrefs.optInt(json, "errno", -1);
      String content = AppPrefs.optString(json, "content");
      if (errno == 0)
      {
        AppPrefs.optString(json, "comment_id");
        AppPrefs.optString(json, "dateline");
        // The text is cleared before the keyboard is hidden and the input layout set to GONE, so a
        // reopened input starts empty.
        this.activity.inputEditText.setText("");
        AppPrefs.hideKeyboard(this.activity, this.activity.inputEditText);
        this.activity.inputLayout.setVisibility(8);
        ToastUtils.showToast("发送成功");
        return;
      }
      // Non-empty server content replaces the generic "(2)" text inside the failure message.
      if (StringUtils.isNotNullString(content))
      {
        this.activity.getProgressDialog(Boolean.valueOf(true)).setCancelable(true);
        this.activity.getProgressDialog(Boolean.valueOf(true)).setMessage("发送失败:(" + content + ")").show(3);
        return;
      }
      this.activity.getProgressDialog(Boolean.valueOf(true)).setCancelable(true);
      this.activity.getProgressDialog(Boolean.valueOf(true)).setMessage("发送失败(2)").show(3);
    }
  }
}
