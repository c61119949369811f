/*
 * Shows the sign-in reward card, whose texts and picture come from a PopupInfo set before the
 * dialog is first shown. The constructor makes the window background transparent and inflates the
 * layout. onCreate sizes the card, wires the ok button and fills the views. A click on that button
 * closes the dialog.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.common.asynctask.UserSigninAsyncTask;
import com.ms.rensavio.R;

/**
 * The reward shown after the daily sign-in: title, text, picture and a button that closes it.
 */
public class SigninPopupDialog extends BaseDialog {

    private UserSigninAsyncTask.PopupInfo popupInfo;
    private final View contentView;

    public SigninPopupDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.signin_popup_dialog, null);
    }

    /**
     * This is read only in onCreate, which Android runs once when the dialog is first shown, so a
     * later call does not change views already filled.
     */
    public void setPopupInfo(UserSigninAsyncTask.PopupInfo popupInfo) {
        this.popupInfo = popupInfo;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // dismiss runs after the base handler, so whatever BaseDialog does on a click happens
        // before the dialog closes.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The width is the screen width less 60 dp and the height wraps the content. For example,
        // with getScreenWidth() 1080 and dipToPx(60) 180, the card is 900 pixels wide.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth() - dipToPx(60), ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView titleView = (TextView) contentView.findViewById(R.id.tv_title);
        TextView contentText = (TextView) contentView.findViewById(R.id.tv_content);
        ImageView imageView = (ImageView) contentView.findViewById(R.id.iv_image);
        TextView okView = (TextView) contentView.findViewById(R.id.tv_ok);
        okView.setOnClickListener(this);
        // With no PopupInfo, the texts and picture stay as the layout defines them.
        if (popupInfo != null) {
            titleView.setText(popupInfo.getTitle());
            contentText.setText(popupInfo.getContent());
            if (!TextUtils.isEmpty(popupInfo.getButton_text())) {
                okView.setText(popupInfo.getButton_text());
            }
            if (!TextUtils.isEmpty(popupInfo.getImg_url())) {
                ImageLoader.getInstance().displayImage(popupInfo.getImg_url(), imageView);
            }
        }
    }
}
