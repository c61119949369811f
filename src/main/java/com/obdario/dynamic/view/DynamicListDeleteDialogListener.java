/*
 * Reacts to the delete confirmation for one blog in the dynamic list fragment. Only the ok pick
 * acts, and the blog is the one captured when the listener was built.
 */
package com.obdario.dynamic.view;

import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.dynamic.entity.BlogEntity;

class DynamicListDeleteDialogListener implements ConfirmDialog.DialogPickListener {
    final DynamicListFragmentNew fragment;
    final BlogEntity blogEntity;

    DynamicListDeleteDialogListener(DynamicListFragmentNew dynamicListFragmentNew, BlogEntity blogEntity) {
        this.fragment = dynamicListFragmentNew;
        this.blogEntity = blogEntity;
    }

    @Override
    public void onDialogPick(CustomzieHelp.DialogPick dialogPick, ConfirmDialog confirmDialog, Object obj, Object obj2) {
        if (CustomzieHelp.DialogPick.ok.equals(dialogPick)) {
            // An entity with isUploadSuccess 0 goes through requestBlogDetail with its server id.
            // Any other entity is removed through deleteBlog by its local id.
            if (this.blogEntity != null && this.blogEntity.getIsUploadSuccess() == 0) {
                this.fragment.requestBlogDetail(this.blogEntity.getId());
            } else {
                this.fragment.deleteBlog(this.blogEntity.getLocalid());
            }
        }
    }
}
