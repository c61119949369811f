/*
 * Periodic task on the Timer's own thread. When isLiving is false and roomId is set, it requests
 * room data, and on every run it sends message 5 to uiHandler.
 */
package com.obdario.live.streaming.Fragment;

import com.obdario.common.util.StringUtils;

import java.util.TimerTask;

class HeartbeatTask extends TimerTask {
    final ContentFragment fragment;

    HeartbeatTask(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.isLiving && StringUtils.isNotNullString(fragment.roomId))
            fragment.requestRoomData();
        fragment.uiHandler.sendEmptyMessage(5);
    }
}
