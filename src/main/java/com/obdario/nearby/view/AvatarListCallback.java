/*
 * Handles the reply of the avatar list task for the user detail screen. When errno is 0, the
 * returned albums go into the activity's header bean and the first adapter item is redrawn. A
 * nonzero errno and any error callback leave the screen unchanged.
 */
package com.obdario.nearby.view;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.more.asynctask.AvatarListAsyncTask;

class AvatarListCallback implements TaskCallback {
    final UserInfoDetailActivity activity;

    AvatarListCallback(UserInfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        AvatarListAsyncTask.AvatarListBean bean = (AvatarListAsyncTask.AvatarListBean) result;
        if (bean.getErrno() == 0) {
            this.activity.headerBean.setPhotos(bean.getAlbums());
            // refresh only the header item with a payload
            this.activity.adapter.notifyItemChanged(0, Boolean.valueOf(true));
        }
    }

    @Override
    public void onError2(NetResult error) {
    }
}
