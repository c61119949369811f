/*
 * Long-press handler that copies the detail activity's family introduction to the clipboard and
 * shows a bottom toast saying it was copied.
 */
package com.obdario.family.activity;

import android.view.View;

import com.rensavio.android.sdk.toast.ToastUtils;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;

class IntroCopyListener implements View.OnLongClickListener {
    final FamilyInfoDetailActivity activity;

    IntroCopyListener(FamilyInfoDetailActivity activity) {
        this.activity = activity;
    }

    public boolean onLongClick(View v) {
        // familyInfo is read at press time, so a null entity or an empty introduction copies
        // nothing and shows no toast.
        if (this.activity.familyInfo != null && !StringUtils.isNullString(this.activity.familyInfo.getIntroduce())) {
            AppUtils.copyToClipboardWithToast(ApplicationBase.instance, this.activity.familyInfo.getIntroduce());
            ToastUtils.showBottom("已复制到剪贴板");
        }

        // Returns true in every case, so the long press is consumed even when nothing was copied.
        return true;
    }
}
