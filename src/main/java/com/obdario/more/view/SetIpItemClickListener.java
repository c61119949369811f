/*
 * Fills the activity's IP and port fields from the tapped entry of its ipList.
 */
package com.obdario.more.view;

import android.view.View;
import android.widget.AdapterView;

import com.obdario.common.util.StringUtils;

class SetIpItemClickListener implements AdapterView.OnItemClickListener {
    final SetIpActivity this$0;

    SetIpItemClickListener(SetIpActivity setIpActivity) {
        this.this$0 = setIpActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String ipAddr = this.this$0.ipList.get(position);
        if (!StringUtils.isNullString(ipAddr)) {
            String[] tempAddr = ipAddr.split(":");
            // Only entries that split on a colon into at least two parts are used. An entry "a:80"
            // puts a in the IP field and 80 in the port field. An entry with no colon changes
            // neither field, and an empty part leaves just its own field untouched.
            if (tempAddr.length > 1) {
                ipAddr = tempAddr[0];
                if (!StringUtils.isNullString(ipAddr)) {
                    this.this$0.ipEdit.setText(ipAddr);
                }
                ipAddr = tempAddr[1];
                if (!StringUtils.isNullString(ipAddr)) {
                    this.this$0.portEdit.setText(ipAddr);
                }
            }
        }
    }
}
