/*
 * Switches the live screen between its typing layout and its normal layout as the soft keyboard
 * appears and disappears. On show it stores the keyboard height and applies it. Unless
 * redPacketState is 4, it also hides the custom layout, bottom bar and bottomLayout5, shows
 * bottomLayout6 and broadcasts liveShowWatermark. It then asks the host activity to refresh
 * according to its type. On hide it broadcasts liveLoadingHideWatermark and restores the normal
 * views after a short delay.
 */
package com.obdario.live.streaming.Fragment;

import android.content.Intent;
import android.view.View;

import app.text.CommonUtils;
import com.obdario.broadcast.IntentActions;
import com.obdario.control.init.ApplicationBase;
import com.obdario.keyboard.SoftKeyboardObserver;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;

class PlaybackHeightCallback implements SoftKeyboardObserver.KeyboardListener {
    final ContentFragment fragment;

    PlaybackHeightCallback(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onKeyboardHidden(int height) {
        fragment.applyKeyboardState(1);
        Intent intent = new Intent(IntentActions.liveLoadingHideWatermark);
        ApplicationBase.instance.sendBroadcast(intent);
        // The 10 ms delay puts the view restore on a later pass of the UI loop, after this
        // callback and the broadcast have returned.
        fragment.customLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.customLayout.setVisibility(View.VISIBLE);
                fragment.bottomBar.setVisibility(View.VISIBLE);
                fragment.bottomLayout5.setVisibility(View.VISIBLE);
                fragment.bottomLayout6.setVisibility(View.GONE);
                fragment.resetLiveViews();
            }
        }, 10);
    }

    @Override
    public void onKeyboardShown(int height) {
        fragment.inputHeight = height;
        fragment.applyKeyboardState(height);
        CommonUtils.logWithLevel("height==", height, 5, "Orrin_");
        // redPacketState is static, so one value is shared by every fragment instance; at 4 the
        // views and watermark stay as they are, though the height is still stored and applied.
        if (ContentFragment.redPacketState != 4) {
            fragment.customLayout.setVisibility(View.GONE);
            fragment.bottomBar.setVisibility(View.GONE);
            fragment.bottomLayout5.setVisibility(View.GONE);
            fragment.resetLiveViews();
            // bottomLayout6 becomes INVISIBLE, keeping its space, only while giftMedalDialog
            // exists and is not hidden; otherwise it is made VISIBLE.
            if (fragment.giftMedalDialog != null && !fragment.giftMedalDialog.isHidden()) {
                fragment.bottomLayout6.setVisibility(View.INVISIBLE);
            } else {
                fragment.bottomLayout6.setVisibility(View.VISIBLE);
            }
            Intent intent = new Intent(IntentActions.liveShowWatermark);
            ApplicationBase.instance.sendBroadcast(intent);
        }
        // The instanceof checks are independent, so a host matching more than one type gets each
        // matching call.
        if (fragment.getActivity() != null) {
            if (fragment.getActivity() instanceof PlaybackActivity) {
                ((PlaybackActivity) fragment.getActivity()).clearState();
            }
            if (fragment.getActivity() instanceof CapStreamingActivity) {
                ((CapStreamingActivity) fragment.getActivity()).refreshLayout();
            }
            if (fragment.getActivity() instanceof CapStreamingPKActivity) {
                ((CapStreamingPKActivity) fragment.getActivity()).refreshLayout();
            }
        }
    }
}
