/*
 * Image-loader callback for an image chat message. On failure it sets the message to state 4 in
 * memory and in the chat store, then refreshes the list. On success it sizes the image bubble and
 * sets the side-specific background and the bitmap, but only if the view still carries this URL.
 * It then sets state 1 the same way. In both outcomes the state is saved before
 * notifyDataSetChanged, so the redrawn row sees it.
 */
package com.obdario.chat.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.util.ImageUtils;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageMessageLoadListener implements ImageLoadingListener {
    final ChatMessageAdapter adapter;
    final RelativeLayout bubbleLayout;
    final LinearLayout layout;
    final ChatMessage message;
    final ImageView imageView;
    final String url;

    ImageMessageLoadListener(ChatMessageAdapter adapter, ChatMessage message, String str, LinearLayout linearLayout, RelativeLayout relativeLayout, ImageView imageView) {
        this.adapter = adapter;
        this.message = message;
        this.url = str;
        this.layout = linearLayout;
        this.bubbleLayout = relativeLayout;
        this.imageView = imageView;
    }

    public void onLoadingStarted(String str, View view) {
    }

    public void onLoadingFailed(String str, View view, FailReason failReason) {
        // The in-memory state and the stored state get the same value, so a reload from the store
        // agrees with the list.
        this.message.setState(4);
        this.adapter.getChatDao().updateState(this.message.getMsgID(), 4);
        this.adapter.notifyDataSetChanged();
    }

    public void onLoadingComplete(String str, View view, Bitmap bitmap) {
        int targetHeight;
        // Only apply the bitmap if the view still shows this image
        if (this.url.equals((String) view.getTag())) {
            // The height is clamped between the bounds AppPrefs.dpToPx returns for 80 and 120. Were they 160
            // and 240, a 100-high bitmap would scale up to 160 and a 400-high one down to 240.
            int height = bitmap.getHeight();
            int maxHeight = AppPrefs.dpToPx(this.adapter.activity, 120.0f);
            int minHeight = AppPrefs.dpToPx(this.adapter.activity, 80.0f);
            if (height < minHeight) {
                height = minHeight;
            }
            if (height > maxHeight) {
                targetHeight = maxHeight;
            } else {
                targetHeight = height;
            }
            // The scaled bitmap's own width and height become the bubble's size, so the bubble
            // wraps the image exactly.
            Bitmap scaled = ImageUtils.scaleToHeight(bitmap, targetHeight);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(scaled.getWidth(), scaled.getHeight());
            int margin = AppPrefs.dpToPx(this.adapter.activity, 5.0f);
            // Sent messages sit on the right with a 5 dp right margin and the right-side
            // background. Any other send type, including null, gets the left margin and the left
            // background.
            if ("send".equals(this.message.getMsgSendType())) {
                layoutParams.setMargins(0, 0, margin, 0);
                this.layout.setBackgroundResource(R.drawable.chating_picture_right_ok_css);
            } else {
                layoutParams.setMargins(margin, 0, 0, 0);
                this.layout.setBackgroundResource(R.drawable.chating_picture_left_css);
            }
            this.bubbleLayout.setLayoutParams(layoutParams);
            this.imageView.setImageBitmap(scaled);
        }
        // State 1 is written even when the view has since been recycled for another URL, because
        // the image itself did load.
        this.message.setState(1);
        this.adapter.getChatDao().updateState(this.message.getMsgID(), 1);
        this.adapter.notifyDataSetChanged();
    }

    public void onLoadingCancelled(String str, View view) {
    }
}
