/*
 * Shows a themed loading dialog with an animated image and a message label, fixed at 131 by 97dp
 * and vertically centred. The showWithMessage variants set the text, restart the animation and
 * show. setCompactLayout shrinks the window to an 80dp square without the label.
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

public class WaitDialog extends Dialog {

    private ImageView iconView;
    private TextView messageView;
    Window window;
    private Context context;
    private Animation animation;

    public WaitDialog(Context context) {
        super(context, R.style.common_loading_dialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.common_wait_dialog, null);
        iconView = view.findViewById(R.id.wait_img);
        messageView = view.findViewById(R.id.wait_text);
        animation = AnimationUtils.loadAnimation(context, R.anim.common_wait_animation);
        // The animation is attached to the image once; each show resets and restarts it so it
        // begins from its start.
        iconView.setAnimation(animation);
        setCancelable(true);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        window = getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        window.setLayout(CollectionUtils.dipToPx(context, 131), CollectionUtils.dipToPx(context, 97));

        // The app context from SdkConfig is used for the dp conversions in setCompactLayout
        // instead of the constructor's context.
        this.context = SdkConfig.appContext;

    }

    /**
     * Leaves the label's visibility unchanged, so after setCompactLayout the message stays hidden.
     */
    public void showWithMessage(String message) {
        messageView.setText(message);
        if (animation != null) {
            animation.reset();
            animation.start();
        }
        show();
    }

    /**
     * The boolean is passed to setCancelable and does not touch the animation: false keeps the
     * back key from cancelling. The label is made visible again, but a compact window size stays
     * as it was.
     */
    public void showWithMessage(String message, boolean hideAnimation) {
        setCancelable(hideAnimation);
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        if (animation != null) {
            animation.reset();
            animation.start();
        }
        show();
    }

    /**
     * The changes persist for later shows; the label returns only through the two-argument
     * showWithMessage.
     */
    public void setCompactLayout() {
        messageView.setVisibility(View.GONE);
        window.setGravity(Gravity.CENTER);
        window.setLayout(CollectionUtils.dipToPx(context, 80), CollectionUtils.dipToPx(context, 80));
    }
}
