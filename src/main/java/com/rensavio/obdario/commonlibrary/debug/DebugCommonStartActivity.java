/*
 * Provides a debug launcher screen in which each button opens one of the other debug screens. The
 * buttons open the refresh, tab and emoji screens. The db button has an empty click handler.
 */
package com.rensavio.obdario.commonlibrary.debug;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;
import com.rensavio.obdario.commonlibrary.view.emoji.AppEmojiProvider;
import com.vanniktech.emoji.EmojiManager;

/**
 * @类名 DebugCommonStartActivity
 * @名  测试公共Activity
 */

public class DebugCommonStartActivity extends BaseCommonActivity {
    /**
     * The base activity uses this layout id, and it must contain the four button ids that onCreate
     * looks up.
     */
    @Override protected int initContentView() {
        return R.layout.common_activity_debug_common_start;
    }

    @Override protected void initViews() {

    }

    @Override protected void initDatas() {

    }

    /**
     * The listeners are attached after super.onCreate returns. The findViewById calls only succeed
     * once the layout holding these buttons is in place.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.button_refresh).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Intent intent = new Intent(DebugCommonStartActivity.this,
                        DebugRefreshActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.button_tab).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Intent intent = new Intent(DebugCommonStartActivity.this,
                        DebugTabLayoutActivity.class);
                startActivity(intent);
            }
        });
        // The click handler is empty, so pressing this button has no effect.
        findViewById(R.id.button_db).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {

            }
        });
        findViewById(R.id.button_emoji).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Installs the emoji provider again before DebugEmojiActivity opens, just as
                // DebugCommonApp.onCreate does at startup.
                EmojiManager.install(new AppEmojiProvider());
                Intent intent = new Intent(DebugCommonStartActivity.this,
                        DebugEmojiActivity.class);
                startActivity(intent);
            }
        });
    }
}
