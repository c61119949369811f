/*
 * Shows a small loading dialog with a transparent background, an animated image and a message
 * label, fixed at 131 by 97dp and vertically centred. setCompactLayout shrinks it to an 80dp
 * square without the label, and showWithAnimation restarts the animation before showing.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.obdario.commonlibrary.R;

import base.app.android.util.CollectionUtils;

public class TransparentWaitDialog extends Dialog {

    private ImageView iconView;
    private TextView messageView;
    Window window;
    private Context context;
    private Animation animation;

    public TransparentWaitDialog(Context context) {
        super(context, R.style.common_loading_dialog_bg_transparent);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.common_wait_dialog_bg_transparent, null);
        iconView = view.findViewById(R.id.wait_img);
        messageView = view.findViewById(R.id.wait_text);
        animation = AnimationUtils.loadAnimation(context, R.anim.common_wait_animation);
        // The animation is attached to the image once; showWithAnimation resets and restarts it so
        // each show begins from its start.
        iconView.setAnimation(animation);
        setCancelable(true);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        window = getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        // Window size is set after the content view, in dp converted with the constructor's
        // context.
        window.setLayout(CollectionUtils.dipToPx(context, 131), CollectionUtils.dipToPx(context, 97));

        // The app context from SdkConfig replaces the constructor's context for the dp conversions
        // in setCompactLayout.
        this.context = SdkConfig.appContext;
    }

    /**
     * The changes persist for later shows; nothing here restores the larger size or the label.
     */
    public void setCompactLayout() {
        messageView.setVisibility(View.GONE);
        window.setGravity(Gravity.CENTER);
        window.setLayout(CollectionUtils.dipToPx(context, 80), CollectionUtils.dipToPx(context, 80));
    }

    public void showWithAnimation() {
        if (animation != null) {
            animation.reset();
            animation.start();
        }
        show();
    }
}
