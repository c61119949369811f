/*
 * Shows a confirm dialog from common_dialog_confirm. Setters store the title, message, tip, button
 * texts and DialogType in fields and call refresh, which writes them into the views once onCreate
 * has inflated them. The DialogType decides which of the three buttons are visible. onClick turns
 * the tapped view into a DialogPick, dismisses the dialog and calls the one listener's onPick with
 * the stored okData and cancelData. Many setters just forward to setMessage, setTip,
 * setButtonText, setDialogType or setStyle.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ms.rensavio.R;

/**
 * 通用确认对话框：标题、内容、提示，以及 确定 / 取消 / 重试 按钮。
 * <p>
 * The buttons shown follow the DialogType (ok; ok_cancel; ok_cancel_retry). A pick closes the
 * dialog and is reported to the listener with the data set by setOkButton / setCancelButton.
 * The many setter names are the same calls under the names the callers use.
 */
public class ConfirmDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Receives the pick. Implementers override one of the three names; the dialog calls onPick.
     */
    public interface DialogPickListener {
        /**
         * onPick falls through to onDialogPick and then to onDialogPicked, so an implementer that
         * overrides any one of the three receives the pick; one that overrides none ignores it.
         */
        default void onPick(CustomzieHelp.DialogPick pick, ConfirmDialog dialog, Object okData, Object cancelData) {
            onDialogPick(pick, dialog, okData, cancelData);
        }

        default void onDialogPick(CustomzieHelp.DialogPick pick, ConfirmDialog dialog, Object okData, Object cancelData) {
            onDialogPicked(pick, dialog, okData, cancelData);
        }

        default void onDialogPicked(CustomzieHelp.DialogPick pick, ConfirmDialog dialog, Object okData, Object cancelData) {
        }
    }

    /**
     * Fits callers that implement a single onDialogClick; a lambda works because that is its one
     * abstract method.
     */
    public interface OnDialogListener extends DialogPickListener {
        void onDialogClick(CustomzieHelp.DialogPick pick, ConfirmDialog dialog, Object okData, Object cancelData);

        /**
         * This override replaces the default chain, so onPick goes straight to onDialogClick.
         */
        @Override
        default void onPick(CustomzieHelp.DialogPick pick, ConfirmDialog dialog, Object okData, Object cancelData) {
            onDialogClick(pick, dialog, okData, cancelData);
        }
    }

    private TextView titleText;
    private TextView messageText;
    private TextView tipText;
    private TextView okButton;
    private TextView cancelButton;
    private TextView retryButton;

    private CharSequence title;
    private CharSequence message;
    private CharSequence tip;
    /**
     * Default button texts, used until setButtonText passes a non-null replacement.
     */
    private String okText = "确定";
    private String cancelText = "取消";
    private String retryText = "重试";

    /**
     * Defaults to ok and cancel buttons; refresh treats a null type as ok only.
     */
    private CustomzieHelp.DialogType dialogType = CustomzieHelp.DialogType.ok_cancel;
    private DialogPickListener listener;
    private Object okData;
    private Object cancelData;

    public ConfirmDialog(Context context) {
        super(context, R.style.common_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View layout = LayoutInflater.from(context).inflate(R.layout.common_dialog_confirm, null);
        titleText = (TextView) layout.findViewById(R.id.tv_dialog_title);
        messageText = (TextView) layout.findViewById(R.id.tv_dialog_message);
        tipText = (TextView) layout.findViewById(R.id.tv_dialog_tip);
        okButton = (TextView) layout.findViewById(R.id.btn_dialog_ok);
        cancelButton = (TextView) layout.findViewById(R.id.btn_dialog_cancel);
        retryButton = (TextView) layout.findViewById(R.id.btn_dialog_retry);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        setContentView(layout);
        // Four fifths of the screen width, e.g. 864 px on a 1080 px screen; the height is left as
        // the window attributes had it.
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = getScreenWidth() * 4 / 5;
            window.setAttributes(lp);
        }
        refresh();
    }

    private void refresh() {
        // titleText is null until onCreate, so settings made before the dialog is shown stay in
        // the fields and are applied by the refresh at the end of onCreate.
        if (titleText == null) {
            return;
        }
        titleText.setText(title);
        // Title, message and tip are each hidden when empty or null.
        titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        messageText.setText(message);
        messageText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        tipText.setText(tip);
        tipText.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
        okButton.setText(okText);
        cancelButton.setText(cancelText);
        retryButton.setText(retryText);
        // Visibility by type: ok shows ok only; ok_cancel shows ok and cancel; ok_cancel_retry
        // shows all three; cancel shows cancel only; None shows no button.
        CustomzieHelp.DialogType type = dialogType == null ? CustomzieHelp.DialogType.ok : dialogType;
        okButton.setVisibility(type == CustomzieHelp.DialogType.cancel || type == CustomzieHelp.DialogType.None ? View.GONE : View.VISIBLE);
        cancelButton.setVisibility(type == CustomzieHelp.DialogType.ok_cancel || type == CustomzieHelp.DialogType.ok_cancel_retry
                || type == CustomzieHelp.DialogType.cancel ? View.VISIBLE : View.GONE);
        retryButton.setVisibility(type == CustomzieHelp.DialogType.ok_cancel_retry ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        CustomzieHelp.DialogPick pick;
        int id = v.getId();
        if (id == R.id.btn_dialog_ok) {
            pick = CustomzieHelp.DialogPick.ok;
        } else if (id == R.id.btn_dialog_retry) {
            pick = CustomzieHelp.DialogPick.retry;
        } else {
            // Any view other than ok and retry counts as cancel.
            pick = CustomzieHelp.DialogPick.cancel;
        }
        // The dialog is dismissed before the listener runs, so the listener sees it already
        // closed. Both data objects are passed whatever the pick, so a retry also receives okData
        // and cancelData.
        dismiss();
        if (listener != null) {
            listener.onPick(pick, this, okData, cancelData);
        }
    }

    // ---------------------------------------------------------------- 文本

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        refresh();
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        refresh();
    }

    /**
     * setContentText, setContent and setMessageText all make the same call as setMessage.
     */
    public void setContentText(CharSequence message) {
        setMessage(message);
    }

    public void setContent(CharSequence message) {
        setMessage(message);
    }

    public void setMessageText(CharSequence message) {
        setMessage(message);
    }

    /** A smaller note under the message. */
    public void setTip(CharSequence tip) {
        this.tip = tip;
        refresh();
    }

    public void setTipText(CharSequence tip) {
        setTip(tip);
    }

    // ---------------------------------------------------------------- 按钮

    /** Button texts: ok, cancel, retry; null keeps the default text. */
    public void setButtonText(String ok, String cancel, String retry) {
        // Each null argument keeps the current text, e.g. setButtonText("Save", null, null)
        // changes only the ok button.
        if (ok != null) okText = ok;
        if (cancel != null) cancelText = cancel;
        if (retry != null) retryText = retry;
        refresh();
    }

    public void setButtonTexts(String ok, String cancel, String retry) {
        setButtonText(ok, cancel, retry);
    }

    public void setButtons(String ok, String cancel, String retry) {
        setButtonText(ok, cancel, retry);
    }

    public void setButton(String ok, String cancel, String retry) {
        setButtonText(ok, cancel, retry);
    }

    public void setPositiveButton(String ok, String cancel, String retry) {
        setButtonText(ok, cancel, retry);
    }

    /** Data handed to the listener as okData. */
    public void setOkButton(Object data) {
        // Stored only for the listener call; it changes neither the button's text nor its
        // visibility.
        this.okData = data;
    }

    /** Data handed to the listener as cancelData. */
    public void setCancelButton(Object data) {
        this.cancelData = data;
    }

    /**
     * okData and cancelData stay set after dismiss, so a reused dialog reports the same data until
     * they are replaced.
     */
    public Object getOkData() {
        return okData;
    }

    public Object getCancelData() {
        return cancelData;
    }

    // ---------------------------------------------------------------- 类型与监听

    public void setDialogType(CustomzieHelp.DialogType type, DialogPickListener listener) {
        // Replaces both the type and the listener; with a null listener a pick only closes the
        // dialog.
        this.dialogType = type;
        this.listener = listener;
        refresh();
    }

    /** Sets the buttons shown and keeps the listener already set. */
    public void setDialogType(CustomzieHelp.DialogType type) {
        this.dialogType = type;
        refresh();
    }

    public void setDialogListener(CustomzieHelp.DialogType type, DialogPickListener listener) {
        setDialogType(type, listener);
    }

    public void setDialogPickListener(CustomzieHelp.DialogType type, DialogPickListener listener) {
        setDialogType(type, listener);
    }

    public void setPickListener(CustomzieHelp.DialogType type, DialogPickListener listener) {
        setDialogType(type, listener);
    }

    public void setOnPickListener(CustomzieHelp.DialogType type, DialogPickListener listener) {
        setDialogType(type, listener);
    }

    public void setOnDialogPick(CustomzieHelp.DialogType type, DialogPickListener listener) {
        setDialogType(type, listener);
    }

    public void setButtonType(CustomzieHelp.DialogType type, DialogPickListener listener) {
        setDialogType(type, listener);
    }

    public void setType(CustomzieHelp.DialogType type, DialogPickListener listener) {
        setDialogType(type, listener);
    }

    public void setup(CustomzieHelp.DialogType type, DialogPickListener listener) {
        setDialogType(type, listener);
    }

    // ---------------------------------------------------------------- 窗口

    /** Moves the window by x, y pixels from its centred place. */
    public void setStyle(int x, int y) {
        // Applied at once rather than through refresh. onCreate later changes only the width, so
        // offsets set before show are kept; with a null window the call does nothing.
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = x;
            lp.y = y;
            window.setAttributes(lp);
        }
    }

    public void setDialogStyle(int x, int y) {
        setStyle(x, y);
    }

    public void setWindowParams(int x, int y) {
        setStyle(x, y);
    }

    /**
     * Despite its name, this forwards to setStyle, so x and y move the window and do not resize
     * it.
     */
    public void setLayoutSize(int x, int y) {
        setStyle(x, y);
    }
}
