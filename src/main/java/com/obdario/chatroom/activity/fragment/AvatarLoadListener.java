package com.obdario.chatroom.activity.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.obdario.common.util.ImageUtils;

/**
 * Shows a hidden top spender's avatar blurred and rounded under the mysterious mask, the way the
 * ranking rows show hidden users; a failed load shows the default avatar.
 */
class AvatarLoadListener implements ImageLoadingListener {
    final UserHaoqiFragmentNew fragment;

    AvatarLoadListener(UserHaoqiFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        fragment.headView.setImageResource(R.drawable.ms_common_def_header);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            fragment.headView.setImageBitmap(ImageUtils.toRoundBitmap2(ImageUtils.fastBlur(loadedImage, 70)));
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        fragment.headView.setImageResource(R.drawable.ms_common_def_header);
    }
}
