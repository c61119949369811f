/*
 * Opens the image picker from MyBlogActivity. It shows images only, allows one to nine picks, lays
 * out four per row, offers no camera or cropping, compresses the files and uses 160 by 160
 * thumbnails.
 */
package com.obdario.dynamic.view;

import android.view.View;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.ms.rensavio.R;

class MyBlogImagePickClick implements View.OnClickListener {
    final MyBlogActivity activity;

    MyBlogImagePickClick(MyBlogActivity myBlogActivity) {
        this.activity = myBlogActivity;
    }

    @Override
    public void onClick(View view) {
        // The picks come back to the activity's onActivityResult under request code 188, so the
        // activity must check for that code.
        PictureSelector.create(this.activity).openGallery(PictureMimeType.ofImage()).theme(R.style.picture_white_style).maxSelectNum(9).minSelectNum(1).imageSpanCount(4).selectionMode(2).previewImage(true).previewVideo(true).isCamera(false).isZoomAnim(true).enableCrop(false).compress(true).synOrAsy(true).glideOverride(160, 160).selectionMedia(null).minimumCompressSize(100).fromActivity(MyBlogActivity.class.getName()).forMultiResult(188);
    }
}
