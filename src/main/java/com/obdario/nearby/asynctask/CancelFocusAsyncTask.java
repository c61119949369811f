/*
 * Cancels following the user whose id is the first task argument and parses the reply into a
 * DelfollowBean for the callback. When errno is 0, it also removes that id from the local
 * following cache and attaches the optional extra object to the bean.
 */
package com.obdario.nearby.asynctask;

import android.text.TextUtils;

import base.android.app.util.CollectionUtils;

import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.asynctask.CallbackTask;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.me.model.bean.DelfollowBean;

import org.json.JSONException;

/**
 * 取消关注后台任务
 */

public class CancelFocusAsyncTask extends CallbackTask {


    /**
     * 其他对象，做标记
     */
    private Object extraObj;

    public CancelFocusAsyncTask(AsyncTaskCallback mCallback) {
        super(mCallback);
    }

    public CancelFocusAsyncTask(AsyncTaskCallback mCallback, Object extra) {
        super(mCallback);
        this.extraObj = extra;
    }

    @Override
    protected Object doInBackground(Object[] args) throws JSONException {
        String userid = (java.util.Arrays.copyOf(args, args.length, String[].class))[0];
        // A blank id is logged and yields null without any network call.
        if (CollectionUtils.isBlank(userid)) {
            CollectionUtils.logError("接口请求异常", "CancelFocusAsyncTaskNew userid null");
            return null;
        }
        // The id must be a decimal number that fits in a long, or Long.parseLong throws
        // NumberFormatException.
        HttpNet.HttpResult httpResult = ApiClient.cancelFocus(Long.parseLong(userid));
        String result = null;
        if (httpResult.success && httpResult.code == 200) {
            result = httpResult.body;
        }
        if (StringUtils.isNullString(result)) {
            return null;
        }
        DelfollowBean bean = gson.fromJson(result, DelfollowBean.class);
        // A bean with a nonzero errno is still returned, only without touching the cache.
        if (!TextUtils.isEmpty(userid) && null != bean && 0 == bean.getErrno()) {
            CommonUtils.delFollowing((java.util.Arrays.copyOf(args, args.length, String[].class))[0]);// 将取消关注的人从缓存中删除
            if (extraObj != null) bean.setObj(extraObj);
        }
        return bean;
    }

    @Override
    protected void onCancelled() {
    }

}
