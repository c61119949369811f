/*
 * Shows a centered confirmation dialog, inflated from toagreement_dialog, whose single tv_yes view
 * reports a tap to a registered OnAgreementClickListener as true. The constructor builds and sizes
 * the window. The caller attaches a listener with setListener and then shows the dialog. A tap
 * never closes the dialog here, so any closing on tap is left to the listener.
 */
package com.obdario.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ms.rensavio.R;

public class AgreementDialog2 extends Dialog implements View.OnClickListener {


    private TextView tvYes;

    private Window window = null;

    private OnAgreementClickListener listener;

    public AgreementDialog2(Context context) {
        super(context, R.style.common_dialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toagreement_dialog, null);
        this.setCancelable(true);
        // The back key can cancel the dialog, but a touch outside it cannot.
        this.setCanceledOnTouchOutside(false);
        this.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        window = getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        // This overrides the MATCH_PARENT params set above, so the window wraps its content
        // instead.
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        // Lookups must come after setContentView, because before it the dialog has no views to
        // search.
        TextView tvContent = findViewById(R.id.tv_content);
        tvYes = findViewById(R.id.tv_yes);
        tvYes.setOnClickListener(this);
    }

    public void setListener(OnAgreementClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_yes:
                if (null != listener) {
                    listener.onAgreementDialogClick(true);
                }
                break;
        }
    }


    public interface OnAgreementClickListener {
        void onAgreementDialogClick(boolean isYes);
    }


}
