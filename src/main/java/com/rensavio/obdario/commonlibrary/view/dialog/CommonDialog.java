/*
 * Dialog host that shows caller-supplied views in up to three separate platform dialogs anchored
 * at the top, center or bottom of the screen, chosen by an integer id. Each inner dialog is
 * created and styled on its first show and then reused, so background, margin and the
 * outside-touch flag are fixed into its window at that moment, while the content width is
 * recomputed from the current margin on every show. The bottom and bottom-wrap ids share one
 * dialog and one layout. The context must be an Activity, whose finishing state gates dismiss.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import base.android.common.util.CommonUtil;

import com.rensavio.obdario.commonlibrary.R;

public class CommonDialog extends BaseDialog {

    private View topView = null;
    private Dialog topDialog;

    private View centerView = null;
    private Dialog centerDialog;

    private View bottomView = null;
    private Dialog bottomDialog;

    private int margin = 0;
    /**
     * Placeholder width, replaced by the measured screen width in init.
     */
    public int screenWidth = 720;
    //对话框的高度 默认为WRAP_CONTENT
    public int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * Read only when an inner dialog is styled, so it affects only dialogs created after it is
     * set.
     */
    private boolean cancelableOnTouchOutside = true;

    protected Activity activity;

    protected Context context2;
    public int background = R.color.common_white;

    public CommonDialog(Context context) {
        super(context);
        this.context2 = context;
        init(context2);
    }

    protected void init(Context context) {
        // The cast throws ClassCastException for any context that is not an Activity.
        this.activity = (Activity) context;

        this.screenWidth = CommonUtil.getScreenWidth(context);
        // Window features must be requested before any content is set, so this runs during
        // construction.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void showDialog(int id, View view) {
        if (id == DIALOG_TOP) {
            this.topView = view;
            // Created once; later calls only swap the content view and show the same dialog again.
            if (topDialog == null) {
                topDialog = new Dialog(context2);
                styleDialog(topDialog, margin, Gravity.TOP);
            }
            // Width example: a 1080 px screen with a margin of 40 gives content 1040 px wide, at
            // the configured height.
            topDialog.setContentView(topView, new ViewGroup.LayoutParams(screenWidth - margin, height));
            topDialog.show();
        } else if (id == DIALOG_CENTER) {
            this.centerView = view;
            if (centerDialog == null) {
                centerDialog = new Dialog(context2);
                styleDialog(centerDialog, margin, Gravity.CENTER);
            }
            centerDialog.setContentView(centerView, new ViewGroup.LayoutParams(screenWidth - margin, height));
            centerDialog.show();
        } else if (id == DIALOG_BOTTOM) {
            this.bottomView = view;
            if (bottomDialog == null) {
                bottomDialog = new Dialog(context2);
                styleDialog(bottomDialog, margin, Gravity.BOTTOM);
            }
            bottomDialog.setContentView(bottomView, new ViewGroup.LayoutParams(screenWidth - margin, height));
            bottomDialog.show();
        } else if (id == DIALOG_BOTTOM_WRAP) {
            this.bottomView = view;
            if (bottomDialog == null) {
                bottomDialog = new Dialog(context2);
                styleDialog(bottomDialog, margin, Gravity.BOTTOM);
            }
            bottomDialog.setContentView(bottomView, new ViewGroup.LayoutParams(screenWidth - margin, height));
            bottomDialog.show();
        } else {
            Log.i("CommonDialog", "Dialog的ID传错了");
        }
    }

    @Override
    public void dismiss() {
        // Dismisses only this dialog, not the inner ones, and skips the call while the activity is
        // finishing.
        if (activity != null && !activity.isFinishing()) {
            super.dismiss();
        }
    }

    @Override
    public void onClick(View arg0) {
        super.onClick(arg0);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        // Only records the flag for inner dialogs styled later; this dialog's own window setting
        // is left unchanged.
        cancelableOnTouchOutside = cancel;
    }

    /**
     * Applies background, gravity, width, window type and animation to a newly created inner
     * dialog; it runs once per dialog, before its first content is set, and left is subtracted
     * whole from the screen width.
     */
    private void styleDialog(Dialog dialog, int left, int position) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(background);
        WindowManager.LayoutParams wl = window.getAttributes();

        window.setGravity(position);

        wl.width = screenWidth - left;
        wl.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;

        window.setAttributes(wl);
        window.setWindowAnimations(android.R.style.Animation_Dialog);
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
    }

    /**
     * 隐藏
     */
    public void hideDialog(int id, View view) {
        // Stores the view, but only dismisses the matching inner dialog when it exists and is
        // showing; any unknown id is just logged.
        if (id == DIALOG_TOP) {
            topView = view;
            if (topDialog != null && topDialog.isShowing()) {
                topDialog.dismiss();
            }
        } else if (id == DIALOG_CENTER) {
            centerView = view;
            if (centerDialog != null && centerDialog.isShowing()) {
                centerDialog.dismiss();
            }
        } else if (id == DIALOG_BOTTOM) {
            bottomView = view;
            if (bottomDialog != null && bottomDialog.isShowing()) {
                bottomDialog.dismiss();
            }
        } else if (id == DIALOG_BOTTOM_WRAP) {
            bottomView = view;
            if (bottomDialog != null && bottomDialog.isShowing()) {
                bottomDialog.dismiss();
            }
        } else {
            Log.i("CommonDialog", "Dialog的ID传错了");
        }
    }

    /**
     * Ids accepted by showDialog and hideDialog; any other value is only logged.
     */
    protected static final int DIALOG_TOP = 3;
    protected static final int DIALOG_CENTER = 2;
    protected static final int DIALOG_BOTTOM = 1;
    protected static final int DIALOG_BOTTOM_WRAP = 4;

    /**
     * Affects the content width on every later show, but an inner dialog's window width takes the
     * margin only when that dialog is first created.
     */
    public void setMargin(int margins) {
        margin = margins;
    }
}
