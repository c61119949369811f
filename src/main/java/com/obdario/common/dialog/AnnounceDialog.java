/*
 * Announcement popup. showAnnounce sets the text and shows the dialog, and the confirm button
 * closes it and then notifies the listener.
 */
package com.obdario.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ms.rensavio.R;

/**
 * 公告弹窗
 */
public class AnnounceDialog extends Dialog implements View.OnClickListener{

    private TextView descView;
    private TextView ensureView;
    private Window   window;
    private AnnounceListener listener;

    public AnnounceDialog(Context context) {
        super(context, R.style.common_dialog);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout             = inflater.inflate(R.layout.announce_dialog, null);
        initView(layout);
        // setCancelable(true) has no effect on the back key because onBackPressed is overridden to
        // do nothing, and outside touches do not cancel, so for the user the confirm button is the
        // only way out.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        window = getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initView(View layout) {
        descView = layout.findViewById(R.id.tv_announce_desc);
        ensureView = layout.findViewById(R.id.tv_ensure);
        ensureView.setOnClickListener(this);
    }

    public void showAnnounce(String announce) {
        // A null announcement shows empty text instead of failing.
        descView.setText(TextUtils.isEmpty(announce) ? "" : announce);
        show();
    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {
    }

    public interface AnnounceListener{
        void onConfirm();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_ensure:
                // The dialog is dismissed before the callback, so the listener runs with the
                // dialog already closed. With no listener set, the button only closes the dialog.
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            default:
        }
    }


    public void setAnnounceListener(AnnounceListener listener) {
        this.listener = listener;
    }
}
