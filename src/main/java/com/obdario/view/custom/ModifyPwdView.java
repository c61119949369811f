/*
 * A password change form with three PwdView fields (old, new and confirm), each given its own
 * label, hint and listener object. The submit button hands the raw text of all three fields to the
 * registered ModifyPwdListener, with no checks made in this view. When the view is visible at
 * construction, the keyboard is requested for the old password field after a short delay.
 */
package com.obdario.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.view.button.CommonButton;
import com.obdario.view.PwdView;
import com.ms.rensavio.R;

public class ModifyPwdView extends FrameLayout implements View.OnClickListener {
    private PwdView oldPwdView, newPwdView, ensurePwdView;
    private CommonButton submitButton;
    private ModifyPwdListener listener;

    public interface ModifyPwdListener {
        /**
         * Receives the old, new and confirm passwords in that order, exactly as typed.
         */
        void OnModifyPwdClick(String old, String newPwd, String ensurePwd);
    }

    public ModifyPwdView(@NonNull Context context) {
        this(context, null);
    }

    public ModifyPwdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Labels and hints are set right after inflation, so they replace whatever the PwdView layouts
     * define.
     */
    public ModifyPwdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_modify_pwd, this);
        oldPwdView = (PwdView) findViewById(R.id.pwdView_old);
        oldPwdView.pwdTextView.setText("旧密码");
        oldPwdView.pwdEditText.setHint("请注意区分大小写");
        newPwdView = (PwdView) findViewById(R.id.pwdView_new);
        newPwdView.pwdTextView.setText("新密码");
        newPwdView.pwdEditText.setHint("8~12位字母+数字");
        ensurePwdView = (PwdView) findViewById(R.id.pwdView_new_ensure);
        ensurePwdView.pwdTextView.setText("确认新密码");
        ensurePwdView.pwdEditText.setHint("再次填写确认新密码");
        submitButton = (CommonButton) findViewById(R.id.commonButton);
        submitButton.setOnClickListener(this);
        // Each field gets its own listener object that holds this view, through
        // setOnPwdViewClickListenre.
        oldPwdView.setOnPwdViewClickListenre(new OldPwdListener(this));
        newPwdView.setOnPwdViewClickListenre(new NewPwdListener(this));
        ensurePwdView.setOnPwdViewClickListenre(new EnsurePwdListener(this));
        // getVisibility here reflects any visibility attribute applied by the super constructor,
        // so a view declared GONE or INVISIBLE skips the keyboard request.
        if (getVisibility() == View.VISIBLE) {
            // postDelayed runs the call 150 ms later, after construction has returned, instead of
            // while the view is still being built.
            oldPwdView.pwdEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    com.google.android.gms.common.internal.AppPrefs.showKeyboard(getContext(), oldPwdView.pwdEditText);
                }
            }, 150);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.commonButton) {
            // Nothing is sent when no listener has been registered.
            if (listener != null)
                listener.OnModifyPwdClick(oldPwdView.pwdEditText.getText().toString(), newPwdView.pwdEditText.getText().toString(), ensurePwdView.pwdEditText.getText().toString());
        }
    }

    final void reset(){

    }

    /**
     * Replaces any earlier listener; passing null turns submission into a no-op.
     */
    public void setOnModifyPwdClickListener(ModifyPwdListener listener) {
        this.listener = listener;
    }
}
