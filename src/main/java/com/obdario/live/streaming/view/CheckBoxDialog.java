/*
 * A cancelable dialog that shows content text, a checkbox and a scrollable tips line. The
 * constructor inflates and wires the layout. bindButton then fills the texts from a DialogButton.
 * Callers read the user's choice through the CheckBox that initMessageViews returns.
 */
package com.obdario.live.streaming.view;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import base.app.common.util.CollectionUtils;

import com.rensavio.obdario.commonlibrary.view.dialog.ControlCustomizeDialog;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.view.express.ExpressParser;
import com.ms.rensavio.R;

public class CheckBoxDialog extends ControlCustomizeDialog {

    private CheckBox checkBox;
    private TextView contentText;
    private TextView tipsText;

    /**
     * The dialog is built completely here, so bindButton can be called at any time after
     * construction.
     */
    public CheckBoxDialog(Context context) {
        super(context, null);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.common_dialog_checkbox, null);
        initView(layout);
        setCancelable(true);
        // Back cancels the dialog, but a touch outside it does not, so the checkbox cannot be
        // skipped by tapping outside.
        setCanceledOnTouchOutside(false);
        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void initView(View messageView) {
        checkBox = (CheckBox) messageView.findViewById(R.id.choice);
        contentText = (TextView) messageView.findViewById(R.id.textView);
        tipsText = (TextView) messageView.findViewById(R.id.textCheckBox);
        checkBox.setButtonDrawable(R.drawable.checkbox_style1);
        tipsText.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * A null button leaves the layout's default texts. Each text is set only when its field passes
     * CollectionUtils.isNotEmpty, so an empty field keeps the previous text.
     */
    public void bindButton(DialogButton button) {
        if (button == null) {
            return;
        }
        String content = button.getContent();
        if (CollectionUtils.isNotEmpty(content)) {
            contentText.setText(content);
        }
        if (CollectionUtils.isNotEmpty(button.getTips_tag())) {
            String tips = new StringBuilder("我已同意").append(button.getTips_tag()).toString();
            // The current time in milliseconds is passed as the first argument, so each call hands
            // the parser a different string.
            ExpressParser.getInstance().parse(String.valueOf(System.currentTimeMillis()), tipsText, tips);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Returns the dialog's checkbox so the caller can check isChecked or attach listeners.
     */
    public CheckBox initMessageViews() {
        return checkBox;
    }
}
