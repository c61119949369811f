/*
 * Debug launcher with two buttons: one opens the heart-match loading screen, the other opens the
 * animation debug screen.
 */
package com.rensavio.obdario.module.match.debug;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.rensavio.obdario.module.match.R;
import com.rensavio.obdario.module.match.ui.heart.HeartMatchLoadingActivity;

public class DebugMatchStartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.match_activity_debug_match_start);
        // setContentView must run first so that findViewById can find this button; the explicit
        // intent names the loading screen class directly.
        findViewById(R.id.buttonAnimation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DebugMatchStartActivity.this, HeartMatchLoadingActivity.class));
            }
        });
        // Opens the animation debug screen, which adds nothing beyond its layout.
        findViewById(R.id.buttonAnimationChat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DebugMatchStartActivity.this, DebugAnimationTopActivity.class));
            }
        });
    }


}
