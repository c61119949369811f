/*
 * Holds an invite-code config and a listener, builds the view on first creation and reports each
 * of the three buttons to the listener; the dialog itself closes nothing on a button press.
 */
package com.obdario.view.custom.invite;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obdario.login.data.model.InvitionCodeConfigModel;
import com.ms.rensavio.R;

/**
 * 邀请码提示框：显示邀请码说明，可分享到 QQ、微信，或点“确定”去填写邀请码。
 * Every button goes to the listener together with the config; the listener decides whether to
 * dismiss.
 */
public class ShareOptionDialog extends Dialog implements View.OnClickListener {

    public interface OnDialogClickListener<T> {
        void onDialogClick(View view, T model);
    }

    /**
     * May be null; it is handed to the listener as it is.
     */
    private InvitionCodeConfigModel config;
    private OnDialogClickListener<InvitionCodeConfigModel> listener;

    public ShareOptionDialog(Context context) {
        super(context);
    }

    /**
     * Call before the first show: onCreate reads the description only once, so later calls only
     * change what the listener receives.
     */
    public void setConfig(InvitionCodeConfigModel config) {
        this.config = config;
    }

    public void setListener(OnDialogClickListener<InvitionCodeConfigModel> listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_option);
        TextView descText = (TextView) findViewById(R.id.tv_share_option_desc);
        // Without a config, or with an empty description, the layout's own text stays.
        if (config != null && !TextUtils.isEmpty(config.getInput_desc())) {
            descText.setText(config.getInput_desc());
        }
        findViewById(R.id.ll_qq).setOnClickListener(this);
        findViewById(R.id.ll_wechat).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a listener the buttons do nothing and the dialog stays open; the listener tells
        // them apart by the clicked view's id.
        if (listener != null) {
            listener.onDialogClick(v, config);
        }
    }
}
