package com.obdario.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ms.rensavio.R;

/**
 * 加载中对话框：转圈与一行说明文字。
 * <p>
 * The content is built once (init and its other names); show and its other names show it.
 * setLoadingText / setMessage change the text and show the dialog.
 */
public class LoadingDialog extends Dialog {

    private final Context context;
    private View layout;
    private TextView messageText;
    private CharSequence message;

    public LoadingDialog(Context context) {
        super(context, R.style.loading_dialog);
        this.context = context;
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    /** Builds the content view; later calls do nothing. */
    public void init() {
        if (layout != null) {
            return;
        }
        layout = LayoutInflater.from(context).inflate(R.layout.common_dialog_loading, null);
        messageText = (TextView) layout.findViewById(R.id.tv_loading_message);
        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(-2, -2);
        }
        refresh();
    }

    private void refresh() {
        if (messageText != null) {
            messageText.setText(message);
            messageText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void show() {
        init();
        if (context instanceof android.app.Activity && ((android.app.Activity) context).isFinishing()) {
            return;
        }
        super.show();
    }

    /** Sets the text, whether a back press may close the dialog, and shows it. */
    public void setLoadingText(CharSequence text, boolean cancelable) {
        this.message = text;
        setCancelable(cancelable);
        init();
        refresh();
        if (!isShowing()) {
            show();
        }
    }

    public void setMessage(CharSequence text, boolean cancelable) {
        setLoadingText(text, cancelable);
    }

    /** Neither back nor a touch outside closes the dialog. */
    public void lockScreen() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    // the names callers use for init()
    public void initDialog() { init(); }

    public void initContent() { init(); }

    public void initLoading() { init(); }

    public void initView() { init(); }

    public void prepare() { init(); }

    public void setup() { init(); }

    public void setupDialog() { init(); }

    public void setupContent() { init(); }

    // the names callers use for show()
    public void showDialog() { show(); }

    public void showLoading() { show(); }

    /** Shows the dialog with this text; a back press may still close it. */
    public void showLoading(CharSequence text) { setLoadingText(text, true); }

    public void showProgress() { show(); }

    public void load() { show(); }

    public void start() { show(); }

    public void startLoading() { show(); }
}
