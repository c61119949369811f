/*
 * Forwards a notification tap. It reads common_key_tag and sends it to MainTabActivity when that
 * screen's static instance is set, otherwise to AppStartPager.
 */
package com.obdario.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 常驻通知的点击入口：应用已在运行时回到主页，否则从启动页进入；common_key_tag 原样带过去。
 * This screen shows nothing and finishes at once.
 */
public class AppTagActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tag = getIntent().getStringExtra("common_key_tag");
        Intent intent;
        if (MainTabActivity.instance != null) {
            intent = new Intent(this, MainTabActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses the running main screen and closes the screens
            // above it, so the tag arrives through onNewIntent.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            intent = new Intent(this, AppStartPager.class);
        }
        intent.putExtra("common_key_tag", tag);
        startActivity(intent);
        finish();
    }
}
