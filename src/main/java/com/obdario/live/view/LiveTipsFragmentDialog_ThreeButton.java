/*
 * A three-button tip dialog whose message and button texts are stored by setters and applied once
 * in onCreateView. onClick closes the dialog on any tap, then maps the clicked view to one of the
 * listener's three methods.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ms.rensavio.R;

/**
 * A tip dialog with a message and three stacked buttons: the first reports onConfirm, the second
 * cancel and the third onNeutral. Each closes the dialog.
 */
public class LiveTipsFragmentDialog_ThreeButton extends DialogFragment implements View.OnClickListener {
    private String message = "";
    /**
     * Button texts have no fallback, so a button whose text is never set shows empty but still
     * takes taps.
     */
    private String firstButtonText = "";
    private String secondButtonText = "";
    private String thirdButtonText = "";
    private ThreeButtonListener listener;

    public interface ThreeButtonListener {
        void onConfirm(String data);

        void cancel();

        void onNeutral();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_live_tips_three_button, container, false);
        ((TextView) view.findViewById(R.id.tv_three_message)).setText(message);
        TextView first = (TextView) view.findViewById(R.id.tv_three_first);
        TextView second = (TextView) view.findViewById(R.id.tv_three_second);
        TextView third = (TextView) view.findViewById(R.id.tv_three_third);
        first.setText(firstButtonText);
        second.setText(secondButtonText);
        third.setText(thirdButtonText);
        first.setOnClickListener(this);
        second.setOnClickListener(this);
        third.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes on every tap, even when no listener is set.
        dismissAllowingStateLoss();
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_three_first) {
            // onConfirm always gets the stored message, since this dialog has no input field.
            listener.onConfirm(message);
        } else if (id == R.id.tv_three_second) {
            listener.cancel();
        } else {
            listener.onNeutral();
        }
    }

    /**
     * Setters are read only when the view is built, so they must be called before the dialog is
     * shown.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public void setFirstButtonText(String text) {
        this.firstButtonText = text;
    }

    public void setSecondButtonText(String text) {
        this.secondButtonText = text;
    }

    public void setThirdButtonText(String text) {
        this.thirdButtonText = text;
    }

    public void setOnButtonClickListener(ThreeButtonListener listener) {
        this.listener = listener;
    }
}
