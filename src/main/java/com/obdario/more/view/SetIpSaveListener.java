/*
 * Saves a manually entered server IP and port. Once both fields are non-empty, it stores them in
 * prefs under setIp and setIpPort and calls saveIp. It then confirms with a toast, calls
 * SipManager getServerIpList with argument 1, and finishes the screen.
 */
package com.obdario.more.view;

import android.view.View;

import com.obdario.common.util.StringUtils;
import com.obdario.control.toast.CustomToast;
import com.calmevik.sip.SipManager;

class SetIpSaveListener implements View.OnClickListener {
    final SetIpActivity this$0;

    SetIpSaveListener(SetIpActivity setIpActivity) {
        this.this$0 = setIpActivity;
    }

    @Override
    public void onClick(View v) {
        // An empty IP or port shows a toast and returns before anything is stored or requested.
        if (StringUtils.isNullString(this.this$0.ipEdit.getText().toString())
                || StringUtils.isNullString(this.this$0.portEdit.getText().toString())) {
            CustomToast.showToast(this.this$0, "ip端口不能为空", 1);
            return;
        }
        String ip = this.this$0.ipEdit.getText().toString();
        String port = this.this$0.portEdit.getText().toString();
        this.this$0.prefs.setStringValue("setIp", ip);
        this.this$0.prefs.setStringValue("setIpPort", port);
        this.this$0.saveIp(ip, port);
        CustomToast.showToast(this.this$0, "设置成功", 1);
        SipManager.getInstance().getServerIpList(1);
        this.this$0.finish();
    }
}
