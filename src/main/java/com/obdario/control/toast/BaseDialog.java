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
public class BaseDialog extends AlertDialog {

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

    private DialogClickListener listener;
    private Object data;
    private Object extra;

    public BaseDialog(Context context) {
        super(context);
        if (!(context instanceof Activity) && getWindow() != null) {
            getWindow().setType(Build.VERSION.SDK_INT >= 26
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE);
        }
    }

    public void setTitle(String title) {
        super.setTitle(title);
    }

    public void setMessage(String message) {
        super.setMessage(message);
    }

    public void setIcon(SystemEnum.DialogsIco icon) {
        if (icon == SystemEnum.DialogsIco.Logo) {
            setIcon(R.drawable.ms_logo40);
        } else if (icon == SystemEnum.DialogsIco.Info) {
            setIcon(android.R.drawable.ic_dialog_info);
        } else if (icon == SystemEnum.DialogsIco.Warning || icon == SystemEnum.DialogsIco.Error) {
            setIcon(android.R.drawable.ic_dialog_alert);
        }
    }

    public void setData(Object data, Object extra) {
        this.data = data;
        this.extra = extra;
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

    /**
     * 按钮组合和回调
     */
    public void setButtonType(SystemEnum.DialogType type, DialogClickListener listener) {
        this.listener = listener;
        Context context = getContext();
        if (type == SystemEnum.DialogType.retry_cancel) {
            setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), pick(SystemEnum.DialogPick.retry));
        } else {
            setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), pick(SystemEnum.DialogPick.ok));
        }
        if (type != SystemEnum.DialogType.ok) {
            setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), pick(SystemEnum.DialogPick.cancel));
        }
    }

    public void setButtons(SystemEnum.DialogType type, DialogClickListener listener) {
        setButtonType(type, listener);
    }
}
