package com.obdario.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ms.rensavio.R;
import com.obdario.common.util.StringUtils;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.view.BaseActivity;

/**
 * What a viewer sees when the live room they watch has ended: the end notice (the private-room
 * one for live_type "private"), the anchor's head, which opens the anchor's profile, and the
 * exit button. Extras: roomid, userId (the anchor), live_type.
 */
public class LiveEndedActivity extends BaseActivity implements View.OnClickListener {
    private String roomId = "";
    private String anchorId = "";
    private String liveType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liveended);
        roomId = getIntent().getStringExtra("roomid");
        anchorId = getIntent().getStringExtra("userId");
        liveType = getIntent().getStringExtra("live_type");
        TextView titleText = (TextView) findViewById(R.id.title);
        Button exitButton = (Button) findViewById(R.id.btn_exit);
        if (!StringUtils.isNullString(liveType) && liveType.equals("private")) {
            titleText.setText(R.string.private_live_ending);
            exitButton.setText("退出私播间");
        } else {
            titleText.setText(R.string.live_ending);
            exitButton.setText("退出直播间");
        }
        exitButton.setOnClickListener(this);
        findViewById(R.id.img_head).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exit:
                finish();
                break;
            case R.id.img_head:
                // Without an anchor id there is no profile to open.
                if (!StringUtils.isNullString(anchorId)) {
                    Intent intent = new Intent(this, UserInfoDetailActivity.class);
                    intent.putExtra("comefrom", "live");
                    intent.putExtra("userid", anchorId);
                    startActivity(intent);
                }
                break;
        }
    }
}
