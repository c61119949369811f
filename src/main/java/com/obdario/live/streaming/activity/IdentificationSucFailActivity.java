/*
 * Shows the result of a live-streaming qualification check and sends the user on from it. onCreate
 * reads errno, a content message and the auth source from the launching intent, then picks the
 * icon, tip text and main button label. errno 0 means success; any other value means failure,
 * including the default -1 when the extra is absent. onClick reuses the same errno. On success,
 * both the navbar button and the main button open either the upload screen or
 * CapStreamingActivity. On failure, the main button reopens real-name auth with the same source.
 * Both button paths finish this screen, while the secretary link opens a chat and leaves it open.
 */
package com.obdario.live.streaming.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.chat.activity.ChatActivity;
import com.obdario.common.AppState;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.view.activity.SetYourRealAuthActivity;
import com.ms.rensavio.R;

/**
 * 认证结果，成功、失败
 */
public class IdentificationSucFailActivity extends Activity implements View.OnClickListener {

    /**
     * Result code from the intent: 0 is success, and -1 is used when the extra is missing.
     */
    private int errno;
    private ImageView iconView;
    private TextView tipsView,secretaryView;
    private Button requestButton, leftButton;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens a chat with user id 8000, titled with the brand's secretary title and a
            // distance of 0.0; this screen stays open.
            case R.id.tv_Secretary:
                Intent intent = new Intent(IdentificationSucFailActivity.this, ChatActivity.class);
                intent.putExtra("userid", "8000");
                intent.putExtra("friendShowName", AppState.getBrandStrings().getSecretaryTitle());
                intent.putExtra("distance", "0.0");
                startActivity(intent);
                break;
            case R.id.navbar_leftButton:
                // The navbar button launches something only on success; on failure it just
                // finishes.
                if (errno == 0) {
                    // The stored face-capture path defaults to empty. The upload screen opens when
                    // needUpload is true and that path is empty or its file is gone; otherwise
                    // streaming starts. For example, needUpload false always goes straight to
                    // CapStreamingActivity.
                    String filePath = com.google.android.gms.common.internal.AppPrefs.getString("c360_facepp_filepath_20180109", "");
                    if (UpLoadingActivity.needUpload() && (!StringUtils.isNotEmpty(filePath) || !StorageUtils2.isFileExist(filePath))) {
                        startActivity(new Intent(IdentificationSucFailActivity.this, UpLoadingActivity.class));
                    } else {
                        Intent intent2 = new Intent(this, CapStreamingActivity.class);
                        // Streaming starts with role 1, room name "1" and orientation false, the
                        // same extras the main button sends.
                        intent2.putExtra("role", 1);
                        intent2.putExtra("roomName", "1");
                        intent2.putExtra("orientation", false);
                        startActivity(intent2);
                    }
                }
                finish();
                break;
            case R.id.btn_request:
                // Same success branch as the navbar button; on failure it reopens real-name auth
                // instead, passing on the auth source read in onCreate.
                if (errno == 0) {
                    String filePath = com.google.android.gms.common.internal.AppPrefs.getString("c360_facepp_filepath_20180109", "");
                    if (UpLoadingActivity.needUpload() && (!StringUtils.isNotEmpty(filePath) || !StorageUtils2.isFileExist(filePath))) {
                        startActivity(new Intent(IdentificationSucFailActivity.this, UpLoadingActivity.class));
                    } else {
                        Intent intent2 = new Intent(this, CapStreamingActivity.class);
                        intent2.putExtra("role", 1);
                        intent2.putExtra("roomName", "1");
                        intent2.putExtra("orientation", false);
                        startActivity(intent2);
                    }
                } else {
                    Intent intent3 = new Intent(IdentificationSucFailActivity.this, SetYourRealAuthActivity.class);
                    // authFrom is whatever the launching intent carried, so it is null when that
                    // extra was absent.
                    intent3.putExtra("KEY_AUTH_FROM",authFrom);
                    startActivity(intent3);
                }
                finish();
                break;

        }
    }
    /**
     * Auth source taken from the intent in onCreate and forwarded unchanged when retrying
     * authentication.
     */
    private String authFrom;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identification_suc_fail);
        authFrom = getIntent().getStringExtra("KEY_AUTH_FROM");
        errno = getIntent().getIntExtra("errno", -1);
        // Failure message from the intent; it is shown only on failure and only when not blank.
        String title = getIntent().getStringExtra("content");

        iconView = (ImageView) findViewById(R.id.iv_id_card);
        tipsView = (TextView) findViewById(R.id.tv_tips);

        requestButton = (Button) findViewById(R.id.btn_request);
        requestButton.setOnClickListener(this);

        leftButton = (Button) findViewById(R.id.navbar_leftButton);
        leftButton.setOnClickListener(this);

        secretaryView = (TextView) findViewById(R.id.tv_Secretary);
        // The secretary link shows the same brand title that the chat it opens uses.
        secretaryView.setText(AppState.getBrandStrings().getSecretaryTitle());
        secretaryView.setOnClickListener(this);

        // errno 0 shows the success icon, a fixed success tip and a go-live label; anything else
        // shows the failure icon and a retry label.
        if (errno == 0) {
            iconView.setImageResource(R.drawable.ms_live_qualification_success_icon);
            tipsView.setText("恭喜你认证成功，立即开播享受欢呼和礼物吧");
            requestButton.setText("立即开播");
        } else {
            iconView.setImageResource(R.drawable.ms_live_qualification_failed_icon);
            // A blank or absent content extra falls back to a fixed failure text.
            if (!StringUtils.isBlank(title)){
                tipsView.setText(title);
            }else{
                tipsView.setText("认证失败");
            }
            requestButton.setText("重新认证");
        }
    }
}
