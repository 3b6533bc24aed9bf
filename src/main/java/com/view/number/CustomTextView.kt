/*
 * Shows a number that rolls from a start value to an end value in BigDecimal steps. Setting the
 * range or the duration cancels any running roll and starts a new one from the start value. Both
 * values are parsed with BigDecimal(String), so each must be plain decimal text such as "12.5".
 */
package com.view.number

import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.math.BigDecimal
import java.math.RoundingMode
import widget.AnimEndListener
import widget.AnimUpdateListener

/**
 * A number that rolls from one value to another (AnimUpdateListener shows each step,
 * AnimEndListener the end value); it keeps as many decimals as the end value.
 */
class CustomTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    @JvmField var prefix = ""
    @JvmField var suffix = ""
    @JvmField var endNumber = "0"
    @JvmField var onEndListener: OnEndListener? = null
    private var startNumber = "0"
    private var duration = 1000L
    private var animator: ValueAnimator? = null

    fun interface OnEndListener {
        fun onEnd()
    }

    fun setRange(start: String, end: String) {
        startNumber = start
        endNumber = end
        roll()
    }

    fun setDuration(duration: Int) {
        this.duration = duration.toLong()
        roll()
    }

    /**
     * Scale is the count of digits after the end value's dot: an end of "3.50" gives 2, so 1.235
     * prints as "1.24"; an end with no dot gives 0.
     */
    fun formatNumber(value: BigDecimal): String =
        value.setScale(endNumber.substringAfter('.', "").length, RoundingMode.HALF_UP).toPlainString()

    private fun roll() {
        animator?.cancel()
        animator = ValueAnimator.ofObject(BigDecimalEvaluator, BigDecimal(startNumber), BigDecimal(endNumber)).apply {
            duration = this@CustomTextView.duration
            addUpdateListener(AnimUpdateListener(this@CustomTextView))
            addListener(AnimEndListener(this@CustomTextView))
            start()
        }
    }

    private object BigDecimalEvaluator : TypeEvaluator<BigDecimal> {
        /**
         * A straight-line step: from 0 to 10 at fraction 0.25 this gives 2.5.
         */
        override fun evaluate(fraction: Float, start: BigDecimal, end: BigDecimal): BigDecimal =
            start + (end - start) * BigDecimal(fraction.toDouble())
    }
}
