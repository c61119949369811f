/*
 * Relays one photo's upload result from the module service to PhotoUploader's handler, tagging the
 * message with the photo's batch index in arg1 and arg2.
 */
package com.rensavio.obdario.commonlibrary.upload;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.PhotoBean;
import com.rensavio.obdario.commonlibrary.service.callback.ServiceCallback;

class UploadCallback implements ServiceCallback {
    final PhotoUploader uploader;
    final int index;
    final PhotoBean photo;

    UploadCallback(PhotoUploader uploader, int i, PhotoBean photoBean) {
        this.uploader = uploader;
        this.index = i;
        this.photo = photoBean;
    }

    @Override
    public void onError(NetResult netResult) {
        this.uploader.handler.sendMessage(this.uploader.handler.obtainMessage(2, this.index, this.index, this.photo));
    }

    @Override
    public void onSuccess(Object obj) {
        // On success, the object the service returns, cast to PhotoBean, is what lands in the
        // uploaded list, rather than the stored photo field.
        this.uploader.handler.sendMessage(this.uploader.handler.obtainMessage(1, this.index, this.index, ((PhotoBean) obj)));
    }
}
