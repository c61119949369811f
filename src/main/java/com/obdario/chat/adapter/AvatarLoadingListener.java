/*
 * Drives the peer's avatar ImageView through Universal Image Loader callbacks, reading peer info,
 * header options and the bitmap cache from the owning adapter. The view shows a default header
 * while loading or after failure, and on success shows the loaded bitmap, blurred in some chat
 * states.
 */
package com.obdario.chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.util.ImageUtils;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class AvatarLoadingListener implements ImageLoadingListener {
    final ImageView imageView;
    final NewChatListAdapter adapter;

    AvatarLoadingListener(NewChatListAdapter newChatListAdapter, ImageView imageView) {
        this.adapter = newChatListAdapter;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingStarted(String str, View view) {
        imageView.setImageResource(R.drawable.ms_common_def_header2);
    }

    @Override
    public void onLoadingFailed(String str, View view, FailReason failReason) {
        imageView.setTag(null);
        imageView.setImageResource(R.drawable.ms_common_def_header2);
    }

    @Override
    public void onLoadingCancelled(String str, View view) {
        imageView.setTag(null);
        // Starts a new load of the peer's current avatar with this same listener, so a cancelled
        // load is retried instead of staying on the placeholder.
        ImageLoader.getInstance().loadImage(adapter.peerUserInfo.getAvatar(), adapter.headOptions, this);
    }

    @Override
    public void onLoadingComplete(String str, View view, Bitmap bitmap) {
        // Blur applies only when the chat activity exists, no call is pending, the chat came from
        // a match, chat mode is on and the activity is not blocked; failing any check shows the
        // bitmap unchanged.
        if (NewChatActivity.getInstance() == null || NewChatActivity.getInstance().isPendingCall() || !NewChatActivity.getInstance().isFromMatch() || !UserConstants.getchatMode() || NewChatActivity.getInstance().isBlockedState()) {
            imageView.setImageBitmap(bitmap);
        } else {
            Context context = adapter.context;
            imageView.setImageBitmap(ImageUtils.fastBlur(bitmap, 6));
        }
        // The cache keeps the unblurred bitmap under the avatar URL, and the tag records that URL;
        // failure and cancel reset the tag to null.
        adapter.bitmapCache.put(adapter.peerUserInfo.getAvatar(), bitmap);
        imageView.setTag(adapter.peerUserInfo.getAvatar());
    }
}
