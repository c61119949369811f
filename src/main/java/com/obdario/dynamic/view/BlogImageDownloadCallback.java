/*
 * Receives a downloaded blog media file, remembers its local path for the blog entity, and passes
 * the path to MyBlogActivity's UI handler. The type given at construction decides where the path
 * is stored. The type also travels with the message, so the handler can tell the kinds apart.
 */
package com.obdario.dynamic.view;

import android.os.Message;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.util.StringUtils;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.http.HttpNet;

import java.io.File;

import org.xutils.common.Callback;

class BlogImageDownloadCallback
  implements Callback.CommonCallback<File>
{
  final MyBlogActivity activity;
  final int type;
  final BlogEntity entity;

  BlogImageDownloadCallback(MyBlogActivity activity, int type, BlogEntity entity)
  {
    this.activity = activity;
    this.type = type;
    this.entity = entity;
  }
  
  @Override
  public void onCancelled(Callback.CancelledException exception) {}
  
  @Override
  public void onError(Throwable error, boolean isOnCallback)
  {
    HttpNet.getHttpErrorCode(error);
  }
  
  @Override
  public void onFinished() {}
  
  @Override
  public void onSuccess(File file)
  {
    if (file != null)
    {
      String path = file.getPath();
      if (StringUtils.isNotNullString(path))
      {
        // Type 1 stores the path as the blog's video; any other value stores it as audio.
        if (this.type == 1) {
          AppPrefs.putBlogVideoPath(this.entity.getId(), path);
        } else {
          AppPrefs.putBlogAudioPath(this.entity.getId(), path);
        }
        // The message carries the type in arg1 and the path in obj. Nothing is sent when the file
        // or its path is empty.
        Message message = Message.obtain();
        message.what = 2023;
        message.arg1 = this.type;
        message.obj = path;
        this.activity.uiHandler.sendMessage(message);
      }
    }
  }
}
