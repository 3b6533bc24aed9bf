package com.yn.callshow.whldx

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View

/** A finger on the view: down at the first point, moving through the others 50 ms apart, up at the last. */
fun finger(root: View, vararg points: Pair<Float, Float>) {
    val down = SystemClock.uptimeMillis()
    points.forEachIndexed { i, (x, y) ->
        val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; points.lastIndex -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
        val event = MotionEvent.obtain(down, down + 50L * i, action, x, y, 0)
        root.dispatchTouchEvent(event)
        event.recycle()
    }
}
