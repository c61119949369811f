/*
 * A compound password field inflated from a layout, with a text view, an edit field and a toggle
 * button. Each button tap switches the edit field between plain and masked password input and
 * swaps the button's background. Every text change goes through PwdTextWatcher to the single
 * listener set with setOnPwdViewClickListenre.
 */
package com.obdario.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.control.util.StringUtil;
import com.ms.rensavio.R;

/**
 * 密码输入框，带显示/隐藏切换按钮
 */
public class PwdView extends FrameLayout implements View.OnClickListener{

    public  TextView pwdTextView;
    public  EditText pwdEditText;
    private Button toggleButton;
    /**
     * True while the field uses the masked password input type. The first tap switches the field
     * to the visible-password type.
     */
    private boolean passwordVisible = true;
    /**
     * Package-private so PwdTextWatcher can read it. Setting the listener again replaces it, and
     * null stops forwarding.
     */
    OnTextChangeListener textChangeListener;

    public PwdView(@NonNull Context context) {
        this(context, null);
    }

    public PwdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PwdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.et_pwd_layout, this);
        pwdTextView = findViewById(R.id.tv_pwd);
        pwdEditText = findViewById(R.id.et_pwd);
        // Applied at the start and again after each input-type change, because setting a password
        // input type can switch the font to monospace.
        pwdEditText.setTypeface(Typeface.DEFAULT);
        pwdEditText.addTextChangedListener(new PwdTextWatcher(this));
        toggleButton = findViewById(R.id.btn_pwd);
        toggleButton.setOnClickListener(this);
    }

    public void setOnPwdViewClickListenre(OnTextChangeListener textChangeListener){
        this.textChangeListener = textChangeListener;
    }

    /**
     * 监听文本变化
     */
    public interface OnTextChangeListener{

        void afterTextChanged(Editable s);
    }


    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btn_pwd){
            if(passwordVisible){
                passwordVisible = false;
                pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                // Reapplies the default font, which the new input type may have replaced.
                pwdEditText.setTypeface(Typeface.DEFAULT);
                if(!StringUtil.isEmpty(pwdEditText.getText().toString())){
                    // Moves the cursor to the end, because changing the input type can reset the
                    // selection.
                    pwdEditText.setSelection(pwdEditText.getText().toString().length());
                }
                toggleButton.setBackgroundResource(R.drawable.ms_display_password_pressed);
            }else {
                passwordVisible = true;
                toggleButton.setBackgroundResource(R.drawable.ms_display_password_normal);
                pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // Not guarded by an empty check, since a selection at length 0 is still valid.
                pwdEditText.setSelection(pwdEditText.getText().toString().length());
                pwdEditText.setTypeface(Typeface.DEFAULT);
            }
        }
    }
}
