/*
 * A ListView that also reports horizontal swipes. setOnFlingListener builds a GestureDetector
 * around a SwipeListener. Every touch event goes to that detector first, and only events it does
 * not consume reach the normal list handling. The listener must be set before the view receives
 * touches, because onTouchEvent uses the detector without a null check.
 */
package com.obdario.more.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

public class HSlidableListView extends ListView {

    /**
     * Kept so that setOnFlingListener can build the GestureDetector after construction.
     */
    Context         context;
    GestureDetector gestureDetector;
    FlingListener   flingListener;

    public HSlidableListView(Context context) {
        super(context);
        this.context = context;
    }

    public HSlidableListView(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public HSlidableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A fling the detector consumes returns true here and skips the list's own handling of
        // that event.
        if (gestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public void setOnFlingListener(FlingListener listener) {
        flingListener = listener;
        gestureDetector = new GestureDetector(context, new SwipeListener(context, flingListener));

    }

    public class SwipeListener implements GestureDetector.OnGestureListener {

        FlingListener callback;

        /**
         * The context argument is not used; only the listener is stored.
         */
        public SwipeListener(Context context, FlingListener flingListener) {
            callback = flingListener;
        }

        // A mainly horizontal fling of more than 100 px counts as a swipe.
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // Worked case: a down at x=300, y=200 and an up at x=150, y=240 give 150 horizontal
            // against 40 vertical, and 300-150=150 exceeds 100, so onSwipeLeft fires. Velocity is
            // never checked; only the distance between the two events counts.
            if (e1 == null || e2 == null) return false;
            float distanceX = Math.abs(e1.getX() - e2.getX());
            float distanceY = Math.abs(e1.getY() - e2.getY());
            if (distanceX > distanceY) {
                if (e1.getX() - e2.getX() > 100) {
                    callback.onSwipeLeft();
                    return true;
                } else if (e2.getX() - e1.getX() > 100) {
                    callback.onSwipeRight();
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX,
                                float distanceY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }
    }

    public interface FlingListener {
        void onSwipeLeft();

        void onSwipeRight();
    }
}
