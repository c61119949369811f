/*
 * A title bar for login and registration screens that inflates its own layout and offers setters
 * for the logo, the title and the left icon's visibility, plus access to the right-hand text.
 * Tapping the left icon acts on the hosting Activity according to its type: it opens the previous
 * login screen and finishes, shows an exit dialog, or just finishes.
 */
package com.obdario.view.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.common.util.StringUtils;
import com.obdario.login.activity.LoginActivity;
import com.obdario.login.activity.UserDetailActivity;
import com.obdario.login.activity.UserDetailActivity2;
import com.obdario.view.activity.LoginNewActivity;
import com.ms.rensavio.R;

public class LoginRegisterTitleView extends FrameLayout implements View.OnClickListener {

    private TextView logoText, titleText, rightText;
    private ImageView leftIcon;

    public LoginRegisterTitleView(Context context) {
        this(context, null);
    }

    public LoginRegisterTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only the left icon gets a click listener; the right-hand text is handed out through
     * getTv_right so callers can attach their own handling.
     */
    public LoginRegisterTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.login_register_title_view, this);
        logoText = (TextView) findViewById(R.id.tv_logo);
        titleText = (TextView) findViewById(R.id.tv_title);
        rightText = (TextView) findViewById(R.id.tv_right);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftIcon.setOnClickListener(this);
    }

    public void setLogo(String logo) {
        // emptyIfNull keeps a null argument from reaching setText, and the same applies in
        // setTitle.
        logoText.setText(StringUtils.emptyIfNull(logo));
    }

    public TextView getTv_right() {
        return rightText;
    }

    public void setTitle(String title) {
        titleText.setText(StringUtils.emptyIfNull(title));
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE and passes it straight
     * through.
     */
    public void setIv_leftVisible(int visible) {
        leftIcon.setVisibility(visible);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_left) {
            // Without an Activity context nothing happens. The type checks run in order and only
            // the first match acts.
            if (getContext() instanceof Activity) {
                Activity activity = (Activity) getContext();
                // From UserDetailActivity, back opens LoginActivity and finishes the current
                // screen; from LoginActivity, it opens LoginNewActivity.
                if (getContext() instanceof UserDetailActivity) {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                    activity.finish();
                } else if (getContext() instanceof LoginActivity) {
                    activity.startActivity(new Intent(activity, LoginNewActivity.class));
                    activity.finish();
                } else if (getContext() instanceof UserDetailActivity2) {
                    ((UserDetailActivity2) getContext()).showExitDialog();
                } else {
                    activity.finish();
                }
            }
        }
    }
}
