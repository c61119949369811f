/*
 * Upload listener for report photos. Each per-item failure, cancellation or success dismisses the
 * activity's dialog. When the uploader finishes, the paths of the photos that uploaded are turned
 * into JSON and set as the report's pic. A ReportAsynctask is then started with those parameters.
 */
package com.obdario.view.activity;

import app.base.util.text.StringHelper;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.PhotoBean;
import com.rensavio.obdario.commonlibrary.bean.gson.GsonParser;
import com.rensavio.obdario.commonlibrary.upload.PhotoUploader;
import com.obdario.nearby.asynctask.ReportAsynctask;

import java.util.ArrayList;
import java.util.List;

class ReportPhotosUploadCallback implements PhotoUploader.UploadListener {
    final ReportPhotosDescAcivity activity;
    final ReportAsynctask.ReportParams params;

    ReportPhotosUploadCallback(ReportPhotosDescAcivity activity, ReportAsynctask.ReportParams params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onItemQueued(int position, PhotoBean photoBean) {

    }

    @Override
    public void onItemFailed(int position, PhotoBean photoBean) {
        activity.dismissDialog2();
    }

    @Override
    public void onItemCancelled(int position, PhotoBean photoBean) {
        activity.dismissDialog2();
    }

    @Override
    public void onItemUploaded(int position, PhotoBean photoBean) {
        activity.dismissDialog2();
    }

    @Override
    public void onFinished(List<PhotoBean> allPhotos, List<PhotoBean> uploadSuccessPhotos, List<PhotoBean> uploadFailPhotos) {
        List<String> photoPaths = new ArrayList<>();
        // Only successful uploads are kept, in the order the uploader lists them. For two good
        // photos at paths a and b, the list is [a, b].
        for (PhotoBean photoBean : uploadSuccessPhotos) {
            photoPaths.add(photoBean.getPath());
            Logger.debugWithTag(activity.TAG, StringHelper.newBuilderOne("path====").append(photoBean.getPath()).toString());
        }
        String pic = new GsonParser().toJson(photoPaths);
        params.setPic(pic);
        // The report is sent even when some or all of the photos failed; in that case pic holds
        // fewer paths or none.
        new ReportAsynctask(activity, params).execute(new String[0]);
    }

    @Override
    public void onStart(List<PhotoBean> allPhotos) {

    }
}
