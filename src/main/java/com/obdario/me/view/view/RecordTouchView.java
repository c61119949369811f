/*
 * Turns raw touches into the press, tap and long-press callbacks of a record button. ACTION_DOWN
 * records the time, resets the flags, notifies onClick with action 1, and schedules
 * LongPressRunnable after 301 ms. That runnable reports onLongClick(1) if the finger is still
 * down. ACTION_UP reports a tap (onClick 2) under 300 ms, or otherwise onLongClick(2). Dragging
 * outside the view's screen bounds reports onLongClick(2) once early. For example, an 800 ms hold
 * yields onClick 1, then onLongClick 1 at 301 ms, then onLongClick 2 on release.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.rensavio.android.sdk.log.Logger;

public class RecordTouchView extends View {

    private TouchListener listener;
    private boolean isReleased = false;
    /**
     * Once a move leaves the bounds this stays false until the next ACTION_DOWN, so moving back
     * inside does not undo it.
     */
    private boolean isInside = true;
    /**
     * Set only when a drag leaves the view. It suppresses the later onLongClick(2) on release and
     * the runnable's onLongClick(1).
     */
    private boolean longPressFired = false;
    private int touchX;
    private int touchY;
    private LongPressRunnable longPressRunnable;

    /**
     * 按下的时间，抬起时与按下的间隔不小于300ms则判定为长按
     * */
    long downTime = 0;

    public RecordTouchView(Context context) {
        this(context, null);
    }

    public RecordTouchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordTouchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Being clickable makes the base onTouchEvent consume ACTION_DOWN, so this view keeps
        // receiving the MOVE and UP events of the gesture.
        setClickable(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * The Handler binds to the looper of the thread that constructs the view.
     */
    private Handler handler = new Handler();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event first clears the release flag. A pending runnable therefore sees isReleased
        // as true only if ACTION_UP was the latest event.
        isReleased = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downTime = System.currentTimeMillis();
            isInside = true;
            longPressFired = false;
            // Removing the previous runnable stops a long press from an earlier gesture from
            // firing during this one.
            if (longPressRunnable != null) {
                handler.removeCallbacks(longPressRunnable);
            }
            longPressRunnable = new LongPressRunnable();
            handler.postDelayed(longPressRunnable, 301);
            if(listener != null){
                listener.onClick(this, 1);
            }
            Logger.debugWithTag("RecordTouchView","onTouchEvent MotionEvent.ACTION_DOWN,currentTime:" + downTime);
        } else if(MotionEvent.ACTION_UP == event.getAction()){
            isReleased = true;
            long upTime = System.currentTimeMillis();
            Logger.debugWithTag("RecordTouchView","onTouchEvent MotionEvent.ACTION_DOWN,upTime:" + upTime);
            long distanceTime = upTime - downTime;
            Logger.debugWithTag("RecordTouchView","distanceTime:" + distanceTime);
            // A release under 300 ms counts as a tap even if a drag already fired onLongClick(2).
            // A release at 300 ms or later reports onLongClick(2) only when no drag did.
            if(distanceTime < 300){
                Logger.debugWithTag("RecordTouchView","onTouchEvent MotionEvent.ACTION_DOWN 点击事件");
                if(listener != null){
                    listener.onClick(this, 2);
                }
            }else{
                Logger.debugWithTag("RecordTouchView","onTouchEvent MotionEvent.ACTION_DOWN 长按事件");
                if(listener != null && !longPressFired){
                    listener.onLongClick(2);
                }
            }
            Logger.debugWithTag("RecordTouchView","onTouchEvent MotionEvent.ACTION_UP");
        } else if(MotionEvent.ACTION_MOVE == event.getAction()){
            touchX = (int) event.getX();
            // The raw values replace the local ones, so the coordinates are screen coordinates,
            // which matches the on-screen rectangle that isCanvas builds.
            touchX = (int) event.getRawX();
            touchY = (int) event.getY();
            touchY = (int) event.getRawY();
            isReleased = false;
            if (isInside) {
                isInside = isCanvas(touchX, touchY);
            }
            // Leaving the view fires onLongClick(2) at most once per gesture, and only when a
            // listener is set, since the flag is set inside that check.
            if(!isInside && !longPressFired){
                if(listener != null){
                    listener.onLongClick(2);
                    longPressFired = true;
                }
            }
        } else if(MotionEvent.ACTION_CANCEL == event.getAction()){
            // A cancelled gesture drops the pending long press, but no other callback is sent.
            if (longPressRunnable != null) {
                handler.removeCallbacks(longPressRunnable);
            }
        }
        return super.onTouchEvent(event);
    }

    private boolean isCanvas(int x, int y) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        int mLeft = location[0];
        int mTop = location[1];
        int mRight = mLeft + getWidth();
        int mBottom = mTop + getHeight();
        Rect rect = new Rect(mLeft, mTop, mRight, mBottom);
        return rect.contains(x, y);//依据 触摸的坐标 和view边界坐标实现判断
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setOnViewListener(TouchListener listener){
        this.listener = listener;
    }

    public interface TouchListener {
        void onClick(View view, int action);
        void onLongClick(int action);
    }

    public class LongPressRunnable implements Runnable {

        @Override
        public void run() {
            // After a release, or after a drag has fired, the delayed check does nothing. A
            // release before 301 ms therefore never produces onLongClick(1).
            if (!isReleased && !longPressFired) { //没有抬起
                Logger.debugWithTag("RecordTouchView","长按事件触发生效");
                if(listener != null){
                    listener.onLongClick(1);
                }
            } else {
                Logger.debugWithTag("RecordTouchView","长按事件触发不生效");
            }
        }
    }

}
