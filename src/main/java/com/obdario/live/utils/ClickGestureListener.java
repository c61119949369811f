/*
 * Turns raw touch events on a view into single-click, double-click and long-press callbacks, using
 * delayed tasks on one Handler. Each press posts a 900 ms check, and if the finger is still down
 * when it runs, the press becomes a long press and its release is not counted as a click. Every
 * other release adds to a click counter and posts a 300 ms task. That task reports one or two
 * clicks, clears all pending tasks and resets the counter.
 */
package com.obdario.live.utils;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import app.text.CommonUtils;
import com.dorrerel.tools.AppLogs;

public class ClickGestureListener implements View.OnTouchListener {
    private Handler handler;
    private ClickCallback listener;
    private int clickCount = 0;
    private boolean pressed = false;
    private boolean longPressed = false;

    public ClickGestureListener(ClickCallback listener) {
        this.listener = listener;
        // new Handler() binds to the current thread's Looper, so the listener must be built on a
        // thread that has one, such as the UI thread.
        handler = new Handler();
    }

    @Override
    public boolean onTouch(final View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressed = true;
            // A copy is taken because the delayed task uses the event after onTouch has returned.
            final MotionEvent downEvent = MotionEvent.obtain(event);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppLogs.printLog(CommonUtils.newBuilderOne("是否按住pressing:").append(pressed).toString());
                    if (pressed) {
                        longPressed = true;
                        listener.longClick(downEvent);
                    }
                }
            }, 900);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            pressed = false;
            final MotionEvent upEvent = MotionEvent.obtain(event);
            AppLogs.printLog(CommonUtils.newBuilderOne("是否此次抬起属于长按:").append(longPressed).toString());
            // A release that ended a long press is not counted, so a long press never also reports
            // a click.
            if (!longPressed) {
                clickCount++;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A count of three or more within the window reports nothing and only
                        // resets.
                        if (clickCount == 1) {
                            listener.oneClick(upEvent);
                        } else if (clickCount == 2) {
                            listener.doubleClick(upEvent);
                        }
                        // Also removes the second release's task: two releases within 300 ms make
                        // clickCount 2, the first task reports doubleClick and resets, and the
                        // later task never runs.
                        handler.removeCallbacksAndMessages(null);
                        clickCount = 0;
                    }
                }, 300);
            }
            // Cleared on every release so the next press starts without a stale long-press state.
            longPressed = false;
        }
        // Returning true consumes the event, so the view keeps receiving the rest of the gesture.
        return true;
    }

    public interface ClickCallback {
        void oneClick(MotionEvent event);

        void doubleClick(MotionEvent event);

        void longClick(MotionEvent event);
    }
}
