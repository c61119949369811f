/*
 * Moves the red packet send layout with the soft keyboard. When the keyboard shows, the layout
 * sits at the bottom, offset by the keyboard height. When it hides, the layout goes back to the
 * centre with no offset.
 */
package com.obdario.live.Fragment;

import android.view.Gravity;

import com.obdario.keyboard.SoftKeyboardObserver;

class LiveRedPacketSendFocusListener implements SoftKeyboardObserver.KeyboardListener {
    final LiveRedPacketSendFragment fragment;

    LiveRedPacketSendFocusListener(LiveRedPacketSendFragment liveRedPacketSendFragment) {
        this.fragment = liveRedPacketSendFragment;
    }

    @Override
    public void onKeyboardHidden(int height) {
        fragment.setRedLayoutPosition(Gravity.CENTER, 0);
    }

    @Override
    public void onKeyboardShown(int height) {
        fragment.setRedLayoutPosition(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, height);
        // touchedField picks which input regains focus: 0 total coins, 1 total count, 2 remarks.
        // Any other value leaves focus alone.
        switch (fragment.touchedField) {
            case 0: {
                fragment.etTotalCoins.requestFocus();
                break;
            }
            case 1: {
                fragment.etTotalNum.requestFocus();
                break;
            }
            case 2: {
                fragment.etRemarks.requestFocus();
                break;
            }
        }
    }
}
