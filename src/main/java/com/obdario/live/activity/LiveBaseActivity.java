package com.obdario.live.activity;

import androidx.fragment.app.Fragment;

import com.obdario.common.activity.BaseShareActivity;

/**
 * Base of the activity that plays a live room. Like the streaming activities it is a share
 * activity, so the room can be shared from it.
 */
public class LiveBaseActivity extends BaseShareActivity {

    /**
     * The room page the activity shows (its content page once the pager is set up).
     */
    protected Fragment currentFragment;

    /**
     * False while a panel of the room is open and the room's pages must not scroll.
     */
    protected boolean scrollEnabled = true;

    public void setCurrentFragment(Fragment fragment) {
        currentFragment = fragment;
    }

    public void setEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }
}
