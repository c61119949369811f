package com.rensavio.android.sdk.debug;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rensavio.android.sdk.R;
import com.rensavio.android.sdk.debug.demo.AdjustableHeaderActivity;

/**
 * 调试代码入口类
 */
public class DebugCommonStartActivity extends AppCompatActivity {

    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_activity_debug_common_start);
        textView = (TextView) findViewById(R.id.textView);
        // The runnable is posted through the view's handler, so after 2000 ms it runs on the main
        // thread.
        textView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // finish() is not called, so this screen stays on the back stack under the demo
                // screen and back returns to it.
                Intent intent = new Intent(DebugCommonStartActivity.this, AdjustableHeaderActivity.class);
                startActivity(intent);
            }
        }, 2000);
    }
}
