/*
 * Fragment version of the red-packet button handler. A non-empty URL from the RedButtonBean is
 * opened through the fragment's contentFragment. The click is dropped if the URL is empty or
 * contentFragment is still null.
 */
package com.obdario.common.activity;

import android.text.TextUtils;
import android.view.View;

import com.obdario.live.entity.RedButtonBean;

class RedButtonFragmentClickListener implements View.OnClickListener {

    final SystemRedPacketShowFragment fragment;
    final RedButtonBean bean;

    RedButtonFragmentClickListener(SystemRedPacketShowFragment fragment,
            RedButtonBean bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(this.bean.getUrl())) {
            if (this.fragment.contentFragment != null) {
                this.fragment.contentFragment.openUrl(this.bean.getUrl());
            }
        }
    }

}
