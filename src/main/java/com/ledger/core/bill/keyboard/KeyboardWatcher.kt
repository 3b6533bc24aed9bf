package com.ledger.core.bill.keyboard

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

/**
 * Tells the listener when the soft keyboard shows or hides, judged from the window's visible frame
 * after each layout: a keyboard covers more than a quarter of the window. Watches only when watch
 * is true.
 */
class KeyboardWatcher(activity: Activity, watch: Boolean, private val listener: Listener) :
    ViewTreeObserver.OnGlobalLayoutListener {

    interface Listener {
        fun onKeyboardChanged(visible: Boolean)
    }

    private val root = activity.window.decorView
    private var visible = false

    init {
        if (watch) root.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        val frame = Rect()
        root.getWindowVisibleDisplayFrame(frame)
        // For a 2000 px root, the keyboard counts as shown once frame.bottom is below 1500.
        val shown = root.height - frame.bottom > root.height / 4
        // Only changes are reported, never the same state twice.
        if (shown != visible) {
            visible = shown
            listener.onKeyboardChanged(shown)
        }
    }
}
