/*
 * Shows the real-name status and sends the start button either to the ID info web page or to the
 * identification screen, depending on that status.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.control.init.ApplicationBase;
import com.obdario.http.ApiClient;
import com.obdario.live.streaming.activity.IdentificationActivity;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.ms.rensavio.R;

/**
 * 实名认证：未认证时说明所需材料，点击“开始认证”进入 IdentificationActivity（KEY_AUTH_FROM 原样传下去）；
 * 已认证（truenameverify 为 "1"）时按钮改为查看认证信息页面。
 */
public class SetYourRealAuthActivity extends BaseActivity implements View.OnClickListener {

    private TextView stateText;
    private TextView startButton;
    private String authFrom;
    private boolean verified;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initialize(savedInstanceState, false);
        setContentView(R.layout.activity_set_your_real_auth);
        authFrom = getIntent().getStringExtra("KEY_AUTH_FROM");

        findViewById(R.id.real_auth_back).setOnClickListener(this);
        stateText = (TextView) findViewById(R.id.real_auth_state);
        startButton = (TextView) findViewById(R.id.real_auth_start);
        startButton.setOnClickListener(this);
    }

    /**
     * Recomputed on each resume, so coming back after verifying updates both labels and what the
     * button does.
     */
    @Override
    protected void onResume() {
        super.onResume();
        UserInfo userInfo = ApplicationBase.getUserInfo();
        // A missing user counts as not verified.
        verified = userInfo != null && "1".equals(userInfo.getTruenameverify());
        stateText.setText(verified ? R.string.real_auth_state_done : R.string.real_auth_state_none);
        startButton.setText(verified ? R.string.real_auth_view_info : R.string.real_auth_start);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.real_auth_back) {
            finish();
        } else if (id == R.id.real_auth_start) {
            if (verified) {
                SchemeRouter.handleUrl("webview://" + ApiClient.url(null, "user", "/user_idcard_info.php"), this);
            } else {
                Intent intent = new Intent(this, IdentificationActivity.class);
                intent.putExtra("KEY_AUTH_FROM", authFrom);
                startActivityAnimated(intent);
                // Closes this screen after starting identification, so going back from there skips
                // it.
                finish();
            }
        }
    }
}
