/*
 * A debug screen with two buttons. One passes a fixed encoded message string and three fixed id
 * strings to AppHelper.sendSipMessageBroadcast. The other opens DebugAppDBTestActivity.
 */
package com.obdario.debug;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obdario.helper.AppHelper;
import com.obdario.view.BaseActivity;
import com.ms.rensavio.R;

public class DebugAppSendMsgActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initialize(savedInstanceState , false);
        setContentView(R.layout.ms_activity_debug_app_send_msg);
        findViewById(R.id.btnSendMsg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The pieces are joined exactly as written, including the leading spaces in the
                // middle literals, and are passed on without decoding.
                String msgString="eyJ1c2VyRXh0Ijp7InJldHJhY3QiOjAsIm1zZ1RpcHMiOiJ7XG5cbn0ifSwiTG9uIjoxMTYuNjMwOTAwNTQ3NjIzNT" +
                        " MsImlzX2NoYXR0ZXJzIjoiMSIsIm5pY2tuYW1lIjoi6buYIiwiTGF0IjoyMy42NTI4NDIwMDMzMDA1NzcsIk1zZ" +
                        " 1R5cGUiOiJMb25nVGV4dCIsImNtZCI6IkNsaWVudE1zZyIsIk1zZ0lEIjoiMjUzRjJDMjctQjY3NC00OTNDLTg3" +
                        "MjEtNkRCNDA5NUYwQThEIiwiZmlsZWxlbmd0aCI6IjAiLCJNZXNzYWdlIjoi5ZeoIn0=";

                // Every tap sends the same message with the same arguments.
                AppHelper.sendSipMessageBroadcast(msgString,"11350015064860",
                        "16990013231018",
                        "1563889096");

            }
        });

        findViewById(R.id.btnIntentDBTest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An explicit intent that starts the database test screen inside this app.
                Intent intent = new Intent(DebugAppSendMsgActivity.this,DebugAppDBTestActivity.class);
                startActivity(intent);
            }
        });
    }
}
