/*
 * Image-loading listener for the private image shown in closeImage. It shows a spinning progress
 * view while loading and falls back to the default header image on cancel or failure. On success
 * it shows the bitmap and starts a CountdownThread for the message. That thread is recorded in
 * NewChatActivity's static threadPool, keyed by message id.
 */
package com.obdario.chat.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.obdario.chat.entity.ChatMessage;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class NewChatAvatarLoadListener implements ImageLoadingListener {
    final NewChatActivity activity;
    final ChatMessage message;

    NewChatAvatarLoadListener(NewChatActivity newChatActivity, ChatMessage chatMessage) {
        this.activity = newChatActivity;
        this.message = chatMessage;
    }

    @Override
    public void onLoadingCancelled(String str, View view) {
        // Cancel and failure are handled alike: the spinner stops and the default header image
        // replaces the photo.
        activity.privateImageProgress.setVisibility(8);
        activity.privateImageProgress.clearAnimation();
        activity.closeImage.setImageResource(R.drawable.ms_common_def_header);
    }

    @Override
    public void onLoadingComplete(String str, View view, Bitmap bitmap) {
        activity.privateImageProgress.setVisibility(8);
        activity.privateImageProgress.clearAnimation();
        activity.closeImage.setImageBitmap(bitmap);
        // The threadPool lookup starts a countdown only for a message id with no thread recorded,
        // so later loads of the same image reuse the first countdown.
        if (NewChatActivity.threadPool.get(message.getMsgID()) == null) {
            Thread messageImageThread = activity.new CountdownThread(message.getMsgID());
            messageImageThread.start();
            NewChatActivity.threadPool.put(message.getMsgID(), messageImageThread);
        }
    }

    @Override
    public void onLoadingFailed(String str, View view, FailReason failReason) {
        activity.privateImageProgress.setVisibility(8);
        activity.privateImageProgress.clearAnimation();
        activity.closeImage.setImageResource(R.drawable.ms_common_def_header);
    }

    @Override
    public void onLoadingStarted(String str, View view) {
        // The spinner started here with wait_animation is stopped by each of the other three
        // callbacks.
        activity.privateImageProgress.setVisibility(0);
        activity.privateImageProgress.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.wait_animation));
    }
}
