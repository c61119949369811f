/*
 * Click handler for a red-packet button in SystemRedPacketShowActyivity. When the button's
 * RedButtonBean has a non-empty URL, it passes that URL to SchemeRouter.handleUrl with the
 * activity as context. A null or empty URL makes the click do nothing.
 */
package com.obdario.common.activity;

import android.text.TextUtils;
import android.view.View;

import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.live.entity.RedButtonBean;

class RedButtonClickListener implements View.OnClickListener {

    final SystemRedPacketShowActyivity activity;
    final RedButtonBean bean;

    RedButtonClickListener(SystemRedPacketShowActyivity activity,
            RedButtonBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(this.bean.getUrl())) {
            SchemeRouter.handleUrl(this.bean.getUrl(), this.activity);
        }
    }
}
