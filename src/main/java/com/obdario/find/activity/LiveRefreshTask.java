/*
 * Timer task that, on each tick, broadcasts a live list request with index 1 through the
 * application context; it runs on the Timer's thread.
 */
package com.obdario.find.activity;

import android.content.Intent;

import com.obdario.broadcast.IntentActions;
import com.obdario.control.init.ApplicationBase;

import java.util.TimerTask;

/**
 * 直播列表自动刷新任务定时器
 */
class LiveRefreshTask extends TimerTask {
    LiveRefreshTask(FindActivityNew activity) {
    }

    @Override
    public void run() {
        Intent intent = new Intent(IntentActions.liveRequestLiveList);
        intent.putExtra("index", 1);
        ApplicationBase.instance.sendBroadcast(intent);
    }
}
