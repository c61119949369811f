/*
 * Handles the server reply to posting a comment on a blog in MyBlogActivity. A good reply raises
 * the entity's comment count and inserts the comment at the stored list position, using the id and
 * time from the reply. A failed one shows a cancelable tip dialog with a short code or the
 * server's own message.
 */
package com.obdario.dynamic.view;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.util.StringUtils;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.http.HttpNet;
import com.obdario.user.model.UserInfo;

import org.json.JSONObject;
import org.xutils.common.Callback;

class BlogCommentCallback
  implements Callback.CommonCallback<String>
{
  final MyBlogActivity activity;
  final BlogEntity entity;
  final int position;
  final int count;
  final UserInfo userInfo;
  final UserInfo aim_userInfo;

  BlogCommentCallback(MyBlogActivity activity, BlogEntity entity, int position, int count, UserInfo userInfo, UserInfo aim_userInfo)
  {
    this.activity = activity;
    this.entity = entity;
    this.position = position;
    this.count = count;
    this.userInfo = userInfo;
    this.aim_userInfo = aim_userInfo;
  }
  
  @Override
  public void onCancelled(Callback.CancelledException exception) {}
  
  @Override
  public void onError(Throwable error, boolean isOnCallback)
  {
    HttpNet.getHttpErrorCode(error);
    this.activity.getTipDialog(Boolean.valueOf(true)).setCancelable(true);
    // The user sees the fixed "(1)" text whatever the error was.
    this.activity.getTipDialog(Boolean.valueOf(true)).setMessage("发送失败(1)").show(1);
  }
  
  @Override
  public void onFinished() {}
  
  @Override
  public void onSuccess(String result)
  {
    // An empty or null body falls through and shows no dialog at all.
    if (StringUtils.isNotNullString(result))
    {
      JSONObject json = AppPrefs.parseJsonObject(result, false);
      // A missing errno reads as -1, so a reply without it is handled as a failure, not a success.
      int errno = AppPrefs.optInt(json, "errno", -1);
      String content = AppPrefs.optString(json, "content");
      if (errno == 0)
      {
        String commentId = AppPrefs.optString(json, "comment_id");
        String dateline = AppPrefs.optString(json, "dateline");
        // The count is raised before the comment row is added. Both steps use the position, count
        // and two users captured at construction.
        this.activity.changeCommentCount(this.entity, true);
        this.activity.addComment(this.position, this.count, this.userInfo, this.aim_userInfo, commentId, dateline);
        return;
      }
      // Non-empty server content replaces the generic "(2)" text; for example, content "busy"
      // gives 发送失败:(busy).
      if (StringUtils.isNotNullString(content))
      {
        this.activity.getTipDialog(Boolean.valueOf(true)).setCancelable(true);
        this.activity.getTipDialog(Boolean.valueOf(true)).setMessage("发送失败:(" + content + ")").show(1);
        return;
      }
      this.activity.getTipDialog(Boolean.valueOf(true)).setCancelable(true);
      this.activity.getTipDialog(Boolean.valueOf(true)).setMessage("发送失败(2)").show(1);
    }
  }
}
