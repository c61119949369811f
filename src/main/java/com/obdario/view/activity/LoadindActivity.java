/*
 * Shows a full-screen splash image. A background thread then broadcasts APP_EVENT_ACTION with
 * event_tag 2, waits 2000 ms, opens MainTabActivity and finishes this activity. Sleeping on the
 * worker thread leaves the UI thread free to draw the splash.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.ImageView;

import com.obdario.broadcast.IntentActions;
import com.obdario.view.BaseActivity;
import com.ms.rensavio.R;

public class LoadindActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initialize(savedInstanceState, false);
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.bg_splash_app);
        imageView.setAdjustViewBounds(true);
        // FIT_XY stretches the image to fill the view, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        setContentView(imageView);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(IntentActions.APP_EVENT_ACTION);
                intent.putExtra("event_tag", 2);
                sendBroadcast(intent);
                SystemClock.sleep(2000);
                startActivityAnimated(new Intent(LoadindActivity.this, MainTabActivity.class));
                finish();
            }
        }).start();
    }
}
