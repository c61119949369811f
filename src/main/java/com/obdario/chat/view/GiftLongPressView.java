/*
 * Turns touches on this frame into press callbacks and consumes every event without passing any to
 * children. A down reports onClick at once and schedules longPressRunnable for 1000 ms later.
 * Moving more than 20 pixels, a cancel, or a lift unschedules it and resets longPressTriggered.
 * Moving away or a cancel reports onPressCancel; a lift reports it only if longPressTriggered was
 * set in the meantime.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import javax.annotation.Nullable;

public class GiftLongPressView extends FrameLayout {

    /**
     * Bound to the looper of the thread that builds the view; used for scheduling while the view
     * is not attached to a window.
     */
    private Handler handler = new Handler();
    private int downX;
    private int downY;

    boolean longPressTriggered = false;
    boolean moved;
    boolean released;
    LongPressListener longPressListener;
    private Runnable longPressRunnable;

    private boolean attached;

    public GiftLongPressView(@NonNull Context context) {
        this(context, null);
    }

    public GiftLongPressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftLongPressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A single runnable instance is kept so the same object can be removed from both the view
        // queue and the handler.
        longPressRunnable = new GiftLongPressRunnable(this);


    }


    public interface LongPressCallback {
        void onPressRelease();

        void onPressCancel();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                // Each new press starts clean, so a previous gesture's moved or released state
                // never carries over.
                moved = false;
                released = false;
                if (longPressListener != null) {
                    longPressListener.onClick();
                }
                // 按下后延迟1000ms触发长按
                if (attached) {
                    // A press schedules on one queue, but every removal below clears both, since
                    // attachment may change between down and up.
                    this.postDelayed(longPressRunnable, 1000);
                } else {
                    //这里没有view，不能使用view.post
                    handler.postDelayed(longPressRunnable, 1000);
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // Once the threshold is crossed, later moves in the same gesture are ignored, so
                // moving reports onPressCancel at most once per press.
                if (moved) {
                    break;
                }
                //移动超过阈值，取消长按
                if (Math.abs(downX - x) > 20 || Math.abs(downY - y) > 20) {
                    // A down at (100, 100) and a move to (121, 105) crosses on x, since 21 > 20.
                    moved = true;
                    this.removeCallbacks(longPressRunnable);
                    if (handler != null) {
                        handler.removeCallbacks(longPressRunnable);
                    }
                    longPressTriggered = false;
                    if (longPressListener != null) {
                        // Moving past the threshold reports onPressCancel whether or not the long
                        // press had fired.
                        longPressListener.onPressCancel();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                released = true;
                this.removeCallbacks(longPressRunnable);
                if (handler != null) {
                    handler.removeCallbacks(longPressRunnable);
                }
                longPressTriggered = false;
                if (longPressListener != null) {
                    longPressListener.onPressCancel();
                }
                break;
            case MotionEvent.ACTION_UP:
                released = true;
                this.removeCallbacks(longPressRunnable);
                if (handler != null) {
                    handler.removeCallbacks(longPressRunnable);
                }
                // On lift, the end of the press is reported only if the long press had fired.
                if (longPressListener != null && longPressTriggered) {
                    longPressListener.onPressCancel();
                }
                longPressTriggered = false;
                break;
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }

    public LongPressListener getLongPressListener() {
        return longPressListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared before the superclass detaches, so a press arriving afterward schedules on the
        // handler instead.
        attached = false;
        super.onDetachedFromWindow();
    }

    public void setLongPressListener(LongPressListener longPressListener) {
        this.longPressListener = longPressListener;
    }

    public interface LongPressListener {
        void onPressRelease();

        void onPressCancel();

        void onClick();
    }
}
