package com.obdario.live.activity;

import com.obdario.common.activity.BaseShareActivity;

/**
 * Base of the activity that plays a live room. Like the streaming activities it is a share
 * activity, so the room can be shared from it.
 */
public class LiveBaseActivity extends BaseShareActivity {
}
