package com.obdario.live.utils;

import com.obdario.live.adapter.LiveAdapterConfig;
import com.obdario.live.streaming.Fragment.ContentFragment;

/**
 * Room state that is kept in static fields and outlives the room screen. release puts it back
 * to its defaults once the viewer leaves a room, so the next room starts clean.
 */
public class LiveRoomHelper {

    public static void release() {
        ContentFragment.onlineUsers.clear();
        ContentFragment.liveUsers = new java.util.LinkedList<>(); // the content page's onDestroy leaves it null
        ContentFragment.openPanelCount = 0;
        ContentFragment.redPacketState = 0;
        ContentFragment.queueSize = 0;
        ContentFragment.isFullScreen = false;
        ContentFragment.isLiveShowing = false;
        LiveAdapterConfig.selectedGiftId = "0";
        LiveAdapterConfig.currentIndex = "0";
    }
}
