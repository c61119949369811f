package com.obdario.view.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.rensavio.android.sdk.log.Logger;
import com.obdario.control.util.ImageUtil;
import com.obdario.presenter.profile.ProfilePresenter;
import com.obdario.presenter.profile.ProfilePresenterImpl;

import java.io.File;

import io.reactivex.functions.Consumer;
import shared.base.android.utils.CommonUtil;

class AuthPhotoCompressConsumer implements Consumer<Object> {
    final PhotoProcessTask owner;

    AuthPhotoCompressConsumer(PhotoProcessTask owner) {
        this.owner = owner;
    }

    /**
     * Receives the compressed File. The file at the old authPhotoPath is deleted before the
     * path is replaced, unless Luban handed that same file back (one under ignoreBy is not
     * compressed): it is the one sent. avatarUploadFlag is reset before loadAuthenticity starts.
     */
    public void accept(Object paramAnonymousObject) throws Exception {
        File file = (File) paramAnonymousObject;
        Logger.debugWithTag(this.owner.activity.className, new StringBuilder("新文件,authenticationPath:").append(file.getAbsolutePath()).toString());
        if (!file.equals(new File(this.owner.activity.authPhotoPath))) {
            CommonUtil.deleteFile(this.owner.activity.authPhotoPath);
        }
        this.owner.activity.authPhotoPath = file.getAbsolutePath();
        Logger.debugWithTag(this.owner.activity.className, "压缩完成，准备上传");
        this.owner.activity.avatarUploadFlag = 0;
        ProfilePresenter presenter = this.owner.activity.presenter;
        String path = this.owner.activity.authPhotoPath;
        ((ProfilePresenterImpl) presenter).loadAuthenticity(path, "1");
        // The preview shows the new file. A bitmap that fails to decode leaves the avatar
        // unchanged.
        if (!TextUtils.isEmpty(this.owner.activity.authPhotoPath)) {
            Bitmap bitmap = ImageUtil.decodeBitmapFile(this.owner.activity.authPhotoPath);
            if (bitmap != null) {
                this.owner.activity.myAuthHeadImage.setImageBitmap(bitmap);
            }
        }
    }
}
