/*
 * Shows a confirm/cancel dialog and reports the tapped button to a PermissionCallback. The title,
 * an optional extra line and the button labels are set through setters before the dialog is shown.
 * The framework calls onCreateDialog to build the window with the outside-touch and back-key
 * flags, then onCreateView to inflate the layout and copy the stored strings into it. Either
 * button first dismisses the dialog and then notifies the callback, if one is set.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ms.rensavio.R;
import com.dorrerel.tools.StringUtil;

public class PermissionFragmentDialog extends DialogFragment implements View.OnClickListener {

    private TextView titleView;
    private TextView switchView;
    private TextView okButton;
    private TextView cancelButton;
    private LinearLayout cancelLayout;
    private String title;
    private String switchText;
    private String cancelText;
    private String okText;
    private int position;

    /**
     * Read by the key listener from onCreateDialog each time a key arrives, so changing it still
     * takes effect while the dialog is showing.
     */
    public void setDismissOnBack(boolean dismissOnBack) {
        this.dismissOnBack = dismissOnBack;
    }

    private boolean cancelOnTouchOutside = true;
    private boolean dismissOnBack = true;


    /**
     * Read only once, in onCreateDialog, so it must be set before the dialog is shown; later
     * changes do not reach an existing dialog.
     */
    public void setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.adDialog);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes BACK, so the dialog stays open when dismissOnBack is
                // false. Any other key, or BACK when it is allowed, returns false and gets the
                // dialog's default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && !dismissOnBack) {
                    return true; // 拦截BACK按键事件
                } else {
                    return false;
                }
            }
        });
        return dialog;
    }



    /**
     * Like the other text setters, this only stores the value. onCreateView copies it into the
     * view, so it must be called before the view is created.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setSwitchText(String switchText) {
        this.switchText = switchText;
    }

    public void setOkText(String okText) {
        this.okText = okText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.permission_dialog_layout_fragment, container, false);
        cancelLayout = (LinearLayout) view.findViewById(R.id.control_customize_dialog_button_cancel_layout);
        titleView = (TextView) view.findViewById(R.id.control_customize_dialog_title);
        switchView = (TextView) view.findViewById(R.id.control_customize_dialog_view_switch);
        cancelButton = (TextView) view.findViewById(R.id.control_customize_dialog_button_cancel);
        okButton = (TextView) view.findViewById(R.id.control_customize_dialog_button_ok);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        // An empty title or OK text leaves the layout's default text in place.
        if (!StringUtil.stringEmpty(title)) {
            titleView.setText(title);
        }
        // The extra line is shown only when text was given; otherwise it is GONE and takes no
        // space.
        if (!StringUtil.stringEmpty(switchText)) {
            switchView.setVisibility(View.VISIBLE);
            switchView.setText(switchText);
        }else{
            switchView.setVisibility(View.GONE);
        }
        if (!StringUtil.stringEmpty(okText)) {
            okButton.setText(okText);
        }
        // Without cancel text the whole cancel layout is hidden, which leaves a single-button
        // dialog.
        if (!StringUtil.stringEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        } else {
            cancelLayout.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Each branch dismisses before it invokes the callback; with a null callback the tap just
        // closes the dialog.
        switch (v.getId()) {
            case R.id.control_customize_dialog_button_cancel:
                dismiss();
                if (callback != null)
                    callback.cancel();
                break;
            case R.id.control_customize_dialog_button_ok:
                dismiss();
                // Hands back the stored position value unchanged.
                if (callback != null)
                    callback.onConfirm(position);
                break;
            default:
                break;
        }
    }

    private PermissionCallback callback;

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    /**
     * Implemented by the caller; one of the two methods runs per button tap, after the dialog is
     * dismissed.
     */
    public interface PermissionCallback {
        //确认
        void onConfirm(int position);

        void cancel();
    }
}
