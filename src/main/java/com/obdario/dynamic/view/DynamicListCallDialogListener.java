/*
 * Action-sheet callback for one blog in the dynamic list. Only action index 2 opens the fragment's
 * report dialog for the captured blog's id; every other index does nothing.
 */
package com.obdario.dynamic.view;

import com.obdario.common.dialog.ActionDialog;
import com.obdario.dynamic.entity.BlogEntity;

class DynamicListCallDialogListener implements ActionDialog.ActionCallBack {
    final DynamicListFragmentNew fragment;
    final BlogEntity blogEntity;

    DynamicListCallDialogListener(DynamicListFragmentNew dynamicListFragmentNew, BlogEntity blogEntity) {
        this.fragment = dynamicListFragmentNew;
        this.blogEntity = blogEntity;
    }

    @Override
    public void CallBack(int i, ActionDialog actionDialog, Object obj, Object obj2) {
        if (i == 2) {
            this.fragment.showReportDialog(this.blogEntity.getId());
        }
    }
}
