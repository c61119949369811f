/*
 * Shows a small styled prompt dialog and turns its two button taps into listener calls. The
 * setters only store values in fields. onCreateDialog reads the cancel flag, and onCreateView
 * reads the rest, so the setters must run before the dialog is shown. Later calls do not change a
 * view that is already built. The settings live only in instance fields, not in arguments or saved
 * state.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ms.rensavio.R;

/**
 * The accost (greeting) prompt: a picture, the prompt text and the send and cancel buttons.
 * Confirm hands the text to the listener, cancel reports cancel; the listener closes the dialog.
 */
public class ChatTipsFragmentDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Sent back unchanged by onConfirm, so it is the same text the user saw.
     */
    private String content = "";
    /**
     * Zero hides the icon view, and a non-zero value is used as a drawable resource.
     */
    private int iconRes = 0;
    /**
     * Zero keeps the layout's own background.
     */
    private int backgroundRes = 0;
    private boolean showCancel = true;
    /**
     * Drives both the outside-tap rule and setCancelable, so false also blocks the back key.
     */
    private boolean cancelableOutside = true;
    /**
     * When null, either button just dismisses the dialog.
     */
    private ChatTipsListener listener;

    /**
     * Neither callback closes the dialog, so the implementer must dismiss it.
     */
    public interface ChatTipsListener {
        void onConfirm(String content);

        void cancel();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must run before the window gets its content, which happens after this method returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(cancelableOutside);
        setCancelable(cancelableOutside);
        if (dialog.getWindow() != null) {
            // A transparent window lets the layout's own shape and corners show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_chat_tips, container, false);
        ImageView iconImage = (ImageView) view.findViewById(R.id.iv_chat_tips_icon);
        TextView contentText = (TextView) view.findViewById(R.id.tv_chat_tips_content);
        View cancelButton = view.findViewById(R.id.tv_chat_tips_cancel);
        View confirmButton = view.findViewById(R.id.tv_chat_tips_confirm);
        // Builds the view from the fields as they are at this moment.
        if (iconRes != 0) {
            iconImage.setImageResource(iconRes);
        } else {
            iconImage.setVisibility(View.GONE);
        }
        if (backgroundRes != 0) {
            view.setBackgroundResource(backgroundRes);
        }
        contentText.setText(content);
        // Hiding cancel leaves confirm as the only button.
        cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            dismissAllowingStateLoss();
            return;
        }
        // Only the confirm and cancel views have this listener, so any other id here is the cancel
        // button.
        if (v.getId() == R.id.tv_chat_tips_confirm) {
            listener.onConfirm(content);
        } else {
            listener.cancel();
        }
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    /**
     * Another name for setIconRes.
     */
    public void setIcon(int iconRes) {
        setIconRes(iconRes);
    }

    /**
     * Another name for setIconRes.
     */
    public void setImageResource(int iconRes) {
        setIconRes(iconRes);
    }

    public void setBackground(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public void setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
    }

    /**
     * false keeps the dialog open on a tap outside it and on back.
     */
    public void setCancelableOutside(boolean cancelableOutside) {
        this.cancelableOutside = cancelableOutside;
    }

    /**
     * Another name for setCancelableOutside.
     */
    public void setTipsCancelable(boolean cancelable) {
        setCancelableOutside(cancelable);
    }

    /**
     * Despite the name, this also governs the back key, because it goes through
     * setCancelableOutside.
     */
    public void setCanceledOnTouchOutside(boolean cancelable) {
        setCancelableOutside(cancelable);
    }

    public void setListener(ChatTipsListener listener) {
        this.listener = listener;
    }

    /**
     * Another name for setListener.
     */
    public void setCallback(ChatTipsListener listener) {
        setListener(listener);
    }
}
