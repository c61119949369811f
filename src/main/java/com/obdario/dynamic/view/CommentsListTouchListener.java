/*
 * Hides the soft keyboard for the comment input whenever a finger drags across the comments list,
 * and never consumes the touch, so the list still scrolls.
 */
package com.obdario.dynamic.view;

import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.common.internal.AppPrefs;

class CommentsListTouchListener implements View.OnTouchListener {
    final Dynamic_CommentsList commentsList;

    CommentsListTouchListener(Dynamic_CommentsList dynamic_CommentsList) {
        this.commentsList = dynamic_CommentsList;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Action 2 is MotionEvent.ACTION_MOVE. Down, up and all other actions pass through without
        // hiding the keyboard.
        if (motionEvent.getAction() != 2) {
            return false;
        }
        AppPrefs.hideKeyboard(this.commentsList, this.commentsList.inputEditText);
        return false;
    }
}
