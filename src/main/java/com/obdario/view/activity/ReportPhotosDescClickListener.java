/*
 * Submit handler for the photo-report description: it trims the typed text, then either asks for
 * content or starts the report.
 */
package com.obdario.view.activity;

import android.view.View;

import com.rensavio.android.sdk.toast.ToastUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.util.TextUtil;

class ReportPhotosDescClickListener implements View.OnClickListener {
    final ReportPhotosDescAcivity activity;

    ReportPhotosDescClickListener(ReportPhotosDescAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String otherContent = StringUtils.emptyIfNull(activity.inputEdit.getText().toString()).trim();
        // Empty text is rejected only when reportType is 0. Any other type submits even with an
        // empty description.
        if (TextUtil.isEmpty(otherContent) && activity.reportType == 0) {
            ToastUtils.showBottom("请输入内容");
        } else {
            // The loading dialog is shown before submitReport so that it covers the upload that
            // follows.
            ReportPhotosDescAcivity.showLoadingDialog(activity, true, true);
            ReportPhotosDescAcivity.submitReport(activity);
        }
    }
}
