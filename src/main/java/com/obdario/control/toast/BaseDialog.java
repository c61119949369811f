package com.obdario.control.toast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.WindowManager;

import com.ms.rensavio.R;
import com.obdario.control.util.SystemEnum;

/**
 * 确认对话框：图标、标题、内容和按钮（确定/取消/重试），点按钮后回调并关闭。
 * 不是在 Activity 里弹出时（如服务里），用悬浮窗类型显示。
 */
public class BaseDialog {

    /**
     * 按钮回调；onClick 默认转给 onDialogClick，覆盖其中一个即可
     */
    public abstract static class DialogClickListener {

        public void onClick(SystemEnum.DialogPick pick, BaseDialog dialog, Object data, Object extra) {
            onDialogClick(pick, dialog, data, extra);
        }

        public void onDialogClick(SystemEnum.DialogPick pick, BaseDialog dialog, Object data, Object extra) {
        }
    }

    private final Context context;
    private String title;
    private String message;
    private SystemEnum.DialogsIco icon = SystemEnum.DialogsIco.None;
    private SystemEnum.DialogType type = SystemEnum.DialogType.ok;
    private DialogClickListener listener;
    private Object data;
    private Object extra;
    private boolean cancelable = true;
    private AlertDialog dialog;

    public BaseDialog(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setIcon(SystemEnum.DialogsIco icon) {
        this.icon = icon;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setData(Object data, Object extra) {
        this.data = data;
        this.extra = extra;
    }

    public void setButtonType(SystemEnum.DialogType type, DialogClickListener listener) {
        this.type = type;
        this.listener = listener;
    }

    public void setButtons(SystemEnum.DialogType type, DialogClickListener listener) {
        setButtonType(type, listener);
    }

    private DialogInterface.OnClickListener pick(final SystemEnum.DialogPick pick) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                d.dismiss();
                if (listener != null) {
                    listener.onClick(pick, BaseDialog.this, data, extra);
                }
            }
        };
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        if (message != null) {
            builder.setMessage(message);
        }
        if (icon == SystemEnum.DialogsIco.Logo) {
            builder.setIcon(R.drawable.ms_logo40);
        } else if (icon == SystemEnum.DialogsIco.Info) {
            builder.setIcon(android.R.drawable.ic_dialog_info);
        } else if (icon == SystemEnum.DialogsIco.Warning || icon == SystemEnum.DialogsIco.Error) {
            builder.setIcon(android.R.drawable.ic_dialog_alert);
        }
        if (type == SystemEnum.DialogType.retry_cancel) {
            builder.setPositiveButton(android.R.string.ok, pick(SystemEnum.DialogPick.retry));
        } else {
            builder.setPositiveButton(android.R.string.ok, pick(SystemEnum.DialogPick.ok));
        }
        if (type != SystemEnum.DialogType.ok) {
            builder.setNegativeButton(android.R.string.cancel, pick(SystemEnum.DialogPick.cancel));
        }
        builder.setCancelable(cancelable);
        dialog = builder.create();
        if (!(context instanceof Activity) && dialog.getWindow() != null) {
            dialog.getWindow().setType(Build.VERSION.SDK_INT >= 26
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE);
        }
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void cancel() {
        if (dialog != null) {
            dialog.cancel();
        }
    }
}
