/*
 * Shows a fixed-size, centered dialog with a title, a description and a share button whose label,
 * icon and background come from a SaveDialogInfo. The constructor inflates save_succ_dialog_layout
 * and wires up the close icon and the share row. showWithInfo fills the views and then shows the
 * dialog. Taps go to an OnSaveDialogClickListener, given through setClickListener or the public
 * field.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ms.rensavio.R;
import com.obdario.common.util.AppUtils;

public class SaveSuccessDialog extends Dialog implements View.OnClickListener {

    private TextView tvTitle;
    private TextView tvDesc;
    private TextView tvShare;
    private LinearLayout llShare;
    private ImageView ivShare;
    private ImageView ivClose;


    private Window window = null;
    /**
     * Public, and also settable through setClickListener; when it is null, taps only close the
     * dialog.
     */
    public OnSaveDialogClickListener clickListener;

    public SaveSuccessDialog(Context context) {
        super(context, R.style.common_dialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.save_succ_dialog_layout, null);
        // Views are found on the inflated layout itself, so this works before setContentView is
        // called.
        initView(layout);
        this.setCancelable(true);
        this.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        window = getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        // The window is 300 by 330 dp, converted to pixels for this context's screen.
        window.setLayout(AppUtils.dpToPx(context, 300.0F), AppUtils.dpToPx(context, 330.0F));
    }
    private void initView(View layout) {
        tvTitle = layout.findViewById(R.id.tv_save_title);
        tvDesc = layout.findViewById(R.id.tv_save_desc);
        tvShare = layout.findViewById(R.id.tv_share);
        llShare = layout.findViewById(R.id.ll_share);
        llShare.setOnClickListener(this);
        ivShare = layout.findViewById(R.id.iv_share);
        ivClose = layout.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
    }
    /**
     * With a null info, the views keep their layout values and the dialog still shows. Null or
     * empty strings become "", and the two resource ids are applied as given, so an unset
     * backgroundRes of 0 removes the share row's background.
     */
    public void showWithInfo(SaveDialogInfo info) {
        if (null != info) {
            tvTitle.setText(TextUtils.isEmpty(info.getTitle()) ? "" : info.getTitle());
            tvDesc.setText(TextUtils.isEmpty(info.getDesc()) ? "" : info.getDesc());
            tvShare.setText(TextUtils.isEmpty(info.getButtonText()) ? "" : info.getButtonText());
            ivShare.setImageResource(info.getIconRes());
            llShare.setBackgroundResource(info.getBackgroundRes());
        }
        show();
    }

    /**
     * Close dismisses before it notifies cancel, while share notifies onShareClick before it
     * dismisses; either way the dialog closes, even when no listener is set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                if (null != clickListener) {
                    clickListener.cancel();
                }
                break;
            case R.id.ll_share:
                if (null != clickListener) {
                    clickListener.onShareClick();
                }
                dismiss();
                break;
        }
    }

    public void setClickListener(OnSaveDialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnSaveDialogClickListener {
        void onShareClick();
        void cancel();
    }

    /**
     * A plain holder for the texts and drawable resource ids that showWithInfo applies; int fields
     * left unset stay 0.
     */
    public static class SaveDialogInfo {
        private String title;
        private String desc;
        private String buttonText;
        private int iconRes;
        private int backgroundRes;

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getButtonText() {
            return buttonText;
        }

        public String getTitle() {
            return title;
        }

        public int getBackgroundRes() {
            return backgroundRes;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public int getIconRes() {
            return iconRes;
        }

        public void setBackgroundRes(int backgroundRes) {
            this.backgroundRes = backgroundRes;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }
    }
}
