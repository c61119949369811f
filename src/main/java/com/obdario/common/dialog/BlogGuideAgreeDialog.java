package com.obdario.common.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ms.rensavio.R;

/**
 * The two-button question (type 2) whether greeting messages may go out to those who like the
 * user's posts: tv_ok agrees, tv_cancel refuses.
 */
public class BlogGuideAgreeDialog extends BlogGuideMessageDialog {

    public BlogGuideAgreeDialog(@NonNull Context context) {
        super(context, R.layout.blog_guide_agree_dialog);
    }
}
