/*
 * Builds a centered dialog that shows a tip image and HTML-formatted tip text with close and OK
 * buttons. init configures the window, inflates the layout and wires both buttons, and show and
 * dismiss route through the CommonDialog animation helpers. The fields context, window,
 * screenWidth, contentView, background and listener are inherited from CommonDialog. Callers fill
 * the dialog with loadImage and setTips, and they learn about the OK tap through the inherited
 * listener.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.app.common.util.CollectionUtils;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.obdario.control.tools.EventTracker;
import com.ms.rensavio.R;

public class PhotoEditorTipsDialog extends CommonDialog {

    private ImageView tipsImageView;
    private TextView tipsTextView;

    public PhotoEditorTipsDialog(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        hideDialog(2, contentView);
    }

    @Override
    public void show() {
        showDialog(2, contentView);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        background = R.color.translucent_background;
        window.getAttributes().gravity = Gravity.CENTER;
        // The margin passed in is the screen width minus the dialog width dimension.
        setMargin((int) (screenWidth - context.getResources().getDimension(R.dimen.me_photo_tips_dialog_width)));
        // Touching outside does not close the dialog, so the close button is the only dismissal
        // path defined here.
        setCanceledOnTouchOutside(false);
        contentView = View.inflate(context, R.layout.me_dialog_photo_editor_tips, null);
        tipsImageView = (ImageView) contentView.findViewById(R.id.imageView);
        tipsTextView = (TextView) contentView.findViewById(R.id.textViewTips);

        // Close records its own tracking event and then dismisses.
        contentView.findViewById(R.id.imageViewClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.onEvent("head_portrait_close");
                dismiss();
            }
        });
        // OK records a different event and reports action (0, 0) to the listener, if one is set.
        // It does not dismiss the dialog, so closing it is left to the listener.
        contentView.findViewById(R.id.textViewOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.onEvent("head_portrait");
                if (null != listener) {
                    listener.onAction(0, 0);
                }
            }
        });
    }

    public void loadImage(String imageUrl) {
        RensaVioImageLoader.getInstance().display(context, (Object) imageUrl, tipsImageView, RensaVioImageLoader.defaultPlaceholder);
    }

    public void setTips(String tips) {
        // Empty tips leave the previous text in place instead of blanking it.
        if (!CollectionUtils.isNotEmpty(tips)) {
            return;
        }
        Logger.errorWithTag("MePhotoEditorDialog", "TIPS:" + tips);
        // Tips are parsed as HTML, so tags in the string become styling rather than visible text.
        tipsTextView.setText(Html.fromHtml(tips));
    }
}
