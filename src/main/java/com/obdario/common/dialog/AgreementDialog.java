/*
 * Consent dialog whose text has two tappable titles, plus agree and disagree buttons. The spans
 * come from AgreeHelpSpan and PrivacyHelpSpan, both built on the inner AgreementLinkSpan, which
 * draws them in the link colour without underline and opens help screens on tap. The buttons
 * report the choice to the listener set with setAgreementListener. The dialog does not dismiss
 * itself on either button, so the listener has to close it.
 */
package com.obdario.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.google.android.gms.common.internal.AppPrefs;
import com.ms.rensavio.R;

public class AgreementDialog extends Dialog implements View.OnClickListener{

    private TextView disagreeView;
    private TextView agreeView;
    private TextView contentView;
    private Window   window;
    private AgreementDialogListener listener;
    /**
     * The span offsets in the constructor index into this exact string, so editing the text means
     * recounting them.
     */
    private String agreementText = "在你使用爱聊前，请你认真阅读并了解《用户协议》和《隐私政策权》，点击同意即表示你已阅读并同意全部条款。";

    public AgreementDialog(Context context) {
        super(context, R.style.common_dialog);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout             = inflater.inflate(R.layout.agreement_dialog, null);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        window = getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView = findViewById(R.id.tv_content);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(agreementText);
        // 《用户协议》和《隐私政策权》两段文字可点击
        spannableStringBuilder.setSpan(new AgreeHelpSpan(this), 17, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Offsets are char indices with exclusive ends. The span above covers 17 to 23, which is
        // 《用户协议》 with its brackets, and this one covers 24 to 31, which is 《隐私政策权》; the 和 at 23
        // stays plain.
        spannableStringBuilder.setSpan(new PrivacyHelpSpan(this), 24, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setText(spannableStringBuilder);
        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpans.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // Replaces the default highlight drawn behind a span while it is pressed.
        contentView.setHighlightColor(getContext().getResources().getColor(R.color.translucent_background));
        disagreeView = findViewById(R.id.tv_no);
        disagreeView.setOnClickListener(this);
        agreeView = findViewById(R.id.tv_yes);
        agreeView.setOnClickListener(this);
    }

    /**
     * type: 0 when shown on first start (refusing leaves the app), 1 when shown before a login; the
     * caller's listener acts on it, the dialog looks the same for both.
     */
    public AgreementDialog(Context context, int type) {
        this(context);
    }

    public void setAgreementListener(AgreementDialogListener listener) {
        this.listener = listener;
    }

    public interface AgreementDialogListener{
        void onAgreementDialogClick(boolean isAgree);
    }

    /**
     * Non-static inner class, so updateDrawState can reach the dialog's getContext(). Its onClick
     * does nothing, and the subclasses add the navigation.
     */
    class AgreementLinkSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setColor(getContext().getResources().getColor(R.color.color_3478f6));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_no:
                if (listener != null) {
                    listener.onAgreementDialogClick(false);
                }
                break;
            case R.id.tv_yes:
                // The flag is written only on agree, before the listener runs; disagree stores
                // nothing.
                AppPrefs.putBoolean("agreement_dialog_show", true);
                if (listener != null) {
                    listener.onAgreementDialogClick(true);
                }
                break;
            default:
        }
    }
}
