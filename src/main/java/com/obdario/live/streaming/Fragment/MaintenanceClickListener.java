/*
 * Click handler that unchecks the fragment's agreeCheckBox and shows a bottom toast, so the box is
 * left unchecked after each click.
 */
package com.obdario.live.streaming.Fragment;

import android.view.View;

import com.rensavio.android.sdk.toast.ToastUtils;

class MaintenanceClickListener implements View.OnClickListener {
    final ContentFragment fragment;

    MaintenanceClickListener(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.agreeCheckBox.setChecked(false);
        ToastUtils.showBottom("\u7cfb\u7edf\u7ef4\u62a4\u4e2d\uff0c\u6682\u505c\u4f7f\u7528\u8be5\u529f\u80fd");
    }
}
