package com.view.number

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A number that rolls from one value to another; it keeps as many decimals as the end value. */
class CustomTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    private var from = 0f
    private var to = 0f
    private var decimals = 0
    private var duration = 1000L
    private var animator: ValueAnimator? = null

    fun setRange(from: String, to: String) {
        this.from = from.toFloat()
        this.to = to.toFloat()
        decimals = to.substringAfter('.', "").length
        roll()
    }

    fun setDuration(duration: Int) {
        this.duration = duration.toLong()
        roll()
    }

    private fun roll() {
        animator?.cancel()
        animator = ValueAnimator.ofFloat(from, to).setDuration(duration).apply {
            addUpdateListener { text = "%.${decimals}f".format(it.animatedValue as Float) }
            start()
        }
    }
}
