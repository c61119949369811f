package com.obdario.login.activity.kt

import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper.UploadCallback

class OssUploadListener internal constructor(private val activity: RegistPhotoMainActivity) :
    UploadCallback {

    /**
     * Only the file name is passed on; url and path are not used. onFailure ends the upload.
     */
    override fun onSuccess(url: String, path: String, fileName: String) {
        RegistPhotoMainActivity.uploadAvatarFrom(activity, fileName)
    }

    override fun onFailure(filePath: String, fileName: String) {
        RegistPhotoMainActivity.uploadFailed(activity)
    }
}
