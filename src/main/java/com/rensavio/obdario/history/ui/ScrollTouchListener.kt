/*
 * Lets a scrollable EditText keep its drag: on down and move it asks the parent not to intercept
 * touches, and on up it allows interception again. Returning false leaves the view's own touch
 * handling in place.
 */
package com.rensavio.obdario.history.ui

import android.view.MotionEvent
import android.view.View

object ScrollTouchListener : View.OnTouchListener {

    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {

        when (motionEvent.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> // 触屏开始拖动EditText时通知父布局不再拦截MotionEvent事件
                view.parent.requestDisallowInterceptTouchEvent(true)
            MotionEvent.ACTION_UP -> // 触屏结束拖动EditText时通知父布局可以拦截MotionEvent事件
                view.parent.requestDisallowInterceptTouchEvent(false)
            MotionEvent.ACTION_MOVE -> // 拖动EditText过程中通知父布局不再拦截MotionEvent事件
                view.parent.requestDisallowInterceptTouchEvent(true)
        }
        return false
    }
}
