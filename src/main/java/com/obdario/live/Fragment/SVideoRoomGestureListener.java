/*
 * Maps taps on the short video room to actions. A double tap broadcasts a praise event with the
 * touch coordinates. A long press opens the more menu for the current blog entry. A single tap
 * finishes the host activity. The first two are skipped when the host is
 * PLVideoTextureViewActivity with fromSource 1.
 */
package com.obdario.live.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;

import com.obdario.broadcast.IntentActions;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.live.player.activity.PLVideoTextureViewActivity;
import com.obdario.live.utils.ClickGestureListener;

/**
 * 手势监听
 */
class SVideoRoomGestureListener implements ClickGestureListener.ClickCallback {
    final SVideoRoomView view;

    SVideoRoomGestureListener(SVideoRoomView view) {
        this.view = view;
    }

    @Override
    public void doubleClick(MotionEvent motionEvent) {
        if (view.activity instanceof PLVideoTextureViewActivity && 1 == ((PLVideoTextureViewActivity) view.activity).getFromSource()) {
            return;
        }
        // The broadcast carries the tap position as float extras "x" and "y".
        ApplicationBase.appContext.sendBroadcast(new Intent(IntentActions.doubleClickPraiseAction).putExtra("x",
                motionEvent.getX()).putExtra("y", motionEvent.getY()));
    }

    @Override
    public void longClick(MotionEvent motionEvent) {
        if (view.activity instanceof PLVideoTextureViewActivity && 1 == ((PLVideoTextureViewActivity) view.activity).getFromSource()) {
            return;
        }
        // view.context must be a PLVideoTextureViewActivity here, or the cast throws; currentItem
        // must be a valid index into blogList.
        BlogEntity b = ((PLVideoTextureViewActivity) view.context).blogList.get(((PLVideoTextureViewActivity) view.context).currentItem);
        view.showMoreMenu(b);
    }

    @Override
    public void oneClick(MotionEvent motionEvent) {
        ((Activity) view.context).finish();
    }
}
