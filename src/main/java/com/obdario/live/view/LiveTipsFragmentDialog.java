/*
 * A two-button tip dialog whose settings are held in fields that the setters fill before it is
 * shown. onCreateDialog and onCreateView read them once to build the window and the views, so
 * changes made afterwards don't reach the screen. Each click handler reads what it needs, closes
 * the dialog and only then calls the listener. Many setter names lead to the same few fields.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.obdario.common.util.StringUtils;
import com.ms.rensavio.R;

/**
 * The app's tip dialog: a title, a message and two buttons, cancel and confirm. In "INPUT" mode it
 * shows an input field instead of the message (with its hint, length limit and text colour), and
 * confirm hands the typed text to the listener; otherwise confirm hands the message. Either button
 * closes the dialog. Empty button texts keep the defaults ("取消", "确定").
 */
public class LiveTipsFragmentDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Compared with equals, so the match is case-sensitive; any other mode, the empty default
     * included, gives the message layout.
     */
    public static final String MODE_INPUT = "INPUT";

    private String title = "";
    private String content = "";
    private String cancelText = "取消";
    private String confirmText = "确定";
    private String mode = "";
    private String hint = "";
    /**
     * Zero or less means no limit; only a positive value installs a LengthFilter.
     */
    private int maxLength = 0;
    /**
     * Zero keeps the layout's own text colour, so a colour whose int value is 0 cannot be chosen.
     */
    private int textColor = 0;
    private boolean touchOutsideCancel = true;
    private TipsListener listener;
    private EditText inputEdit;

    /**
     * What the buttons report: onConfirm with the typed text (INPUT mode) or the message, cancel
     * for the cancel button.
     */
    public interface TipsListener {
        /**
         * In INPUT mode this gets the typed text trimmed of surrounding spaces, which may be
         * empty; otherwise it gets content unchanged.
         */
        void onConfirm(String content);

        void cancel();
    }

    /**
     * Adds no methods; setOnDialogListener stores it in the same field as setListener.
     */
    public interface OnDialogListener extends TipsListener {
    }

    /**
     * Adds no methods; setOnButtonClickListener stores it in the same field as setListener.
     */
    public interface OnButtonClickListener extends TipsListener {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // When touchOutsideCancel holds, a touch outside closes the dialog without calling either
        // listener method.
        dialog.setCanceledOnTouchOutside(touchOutsideCancel);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_live_tips, container, false);
        TextView titleView = (TextView) view.findViewById(R.id.tv_tips_title);
        TextView contentView = (TextView) view.findViewById(R.id.tv_tips_content);
        inputEdit = (EditText) view.findViewById(R.id.et_tips_input);
        TextView cancelButton = (TextView) view.findViewById(R.id.tv_tips_cancel);
        TextView confirmButton = (TextView) view.findViewById(R.id.tv_tips_confirm);
        titleView.setText(title);
        // An empty title hides the title row instead of leaving a blank gap.
        titleView.setVisibility(StringUtils.isNullString(title) ? View.GONE : View.VISIBLE);
        if (MODE_INPUT.equals(mode)) {
            contentView.setVisibility(View.GONE);
            inputEdit.setVisibility(View.VISIBLE);
            inputEdit.setHint(hint);
            // Without this check a LengthFilter of zero would block all typing.
            if (maxLength > 0) {
                inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
            if (textColor != 0) {
                inputEdit.setTextColor(textColor);
            }
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
            inputEdit.setVisibility(View.GONE);
        }
        cancelButton.setText(cancelText);
        confirmButton.setText(confirmText);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_tips_confirm) {
            // The text is read while the input view still exists, before the dismissal is
            // requested.
            String text = MODE_INPUT.equals(mode) ? inputEdit.getText().toString().trim() : content;
            dismissAllowingStateLoss();
            // The listener runs after the dismissal is requested; with no listener, the click only
            // closes the dialog.
            if (listener != null) {
                listener.onConfirm(text);
            }
        } else if (id == R.id.tv_tips_cancel) {
            // Only the cancel button reaches this branch; other clicks on the dialog do nothing.
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.cancel();
            }
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentText(String content) {
        setContent(content);
    }

    public void setMessage(String content) {
        setContent(content);
    }

    /**
     * Null or empty text is ignored, so the previous text stays, "取消" unless it was set earlier.
     */
    public void setCancelText(String cancelText) {
        if (!StringUtils.isNullString(cancelText)) {
            this.cancelText = cancelText;
        }
    }

    public void setLeftButtonText(String text) {
        setCancelText(text);
    }

    public void setNegativeText(String text) {
        setCancelText(text);
    }

    /**
     * Null or empty text is ignored, so the previous text stays, "确定" unless it was set earlier.
     */
    public void setConfirmText(String confirmText) {
        if (!StringUtils.isNullString(confirmText)) {
            this.confirmText = confirmText;
        }
    }

    public void setOkText(String text) {
        setConfirmText(text);
    }

    public void setRightButtonText(String text) {
        setConfirmText(text);
    }

    public void setPositiveText(String text) {
        setConfirmText(text);
    }

    /**
     * "INPUT" shows the input field.
     */
    public void setMode(String mode) {
        // Read in onCreateView to choose the layout and again on confirm to choose which text is
        // reported.
        this.mode = mode;
    }

    public void setType(String type) {
        setMode(type);
    }

    public void setInputType(String type) {
        setMode(type);
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * Read only when the view is built, and only in INPUT mode.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTouchOutsideCancel(boolean touchOutsideCancel) {
        this.touchOutsideCancel = touchOutsideCancel;
    }

    public void setListener(TipsListener listener) {
        this.listener = listener;
    }

    public void setTipsListener(TipsListener listener) {
        setListener(listener);
    }

    public void setOnDialogListener(OnDialogListener listener) {
        setListener(listener);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        setListener(listener);
    }
}
