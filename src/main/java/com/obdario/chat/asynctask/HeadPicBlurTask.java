/*
 * Blurs the bitmap passed to execute and saves it as a file. It records the file path in AppPrefs
 * under bluedUserHead_<userId>_<otherUserId>, and hands the blurred bitmap to a NewChatActivity
 * listener under code 1888. The static currentHeadKey is set to userId+otherUserId while a task is
 * running and cleared when one finishes.
 */
package com.obdario.chat.asynctask;

import android.graphics.Bitmap;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.FusionConfig;
import com.obdario.common.util.ImageUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.callback.DataCallback;

import app.text.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class HeadPicBlurTask extends AsyncTask<Bitmap, Void, Bitmap> {

    /**
     * Shared by every instance. It holds the key of the most recently started blur and is reset to
     * "" after any task's onPostExecute.
     */
    public static String currentHeadKey = "";
    private WeakReference<DataCallback> listenerRef;
    private String userId;
    private String otherUserId;

    public HeadPicBlurTask(DataCallback listener,String userId,String otherUserId) {
        listenerRef = new WeakReference<>(listener);
        this.userId = userId;
        this.otherUserId = otherUserId;
    }

    @Override
    protected Bitmap doInBackground(Bitmap... p) throws JSONException {
        currentHeadKey = userId+otherUserId;
        ApplicationBase application = ApplicationBase.instance;
        // Only p[0] is used, so execute must be given at least one bitmap.
        Bitmap result = ImageUtils.fastBlur(p[0], 6);

        // The millisecond timestamp makes each saved file name distinct between runs.
        String filename = CommonUtils.newBuilderOne("fastbluedHeadpic").append(System.currentTimeMillis()).toString();

        // 把处理好的模糊图片保存到SD卡
        ImageUtils.savePhotoToSdCard(result,FusionConfig.IMAGESDIR,filename);

        AppLogs.log(5,"zhangsan", CommonUtils.appendFourC(new StringBuilder().append("写入缓存模糊头像 key:bluedUserHead_").append(userId).append("_").append(otherUserId).append(" value:"),
                FusionConfig.IMAGESDIR,"/",filename,".jpg"));

        // The stored path is IMAGESDIR/<filename>.jpg, so it adds ".jpg" to the name handed to
        // savePhotoToSdCard.
        AppPrefs.putString("bluedUserHead_"+userId+"_"+otherUserId, CommonUtils.appendFourC(new StringBuilder(), FusionConfig.IMAGESDIR,"/",filename,".jpg"));
          return result;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        Map<String, Object> data = new HashMap<>();
        if (listenerRef != null) {
            DataCallback listener = listenerRef.get();
            if (listener != null && listener instanceof NewChatActivity) {
                data.put("bitmap", result);
                listener.onResult(1888, data);
            }
        }
        // Runs even when no listener is notified, so the key is cleared on every completion.
        currentHeadKey = "";
    }
}
