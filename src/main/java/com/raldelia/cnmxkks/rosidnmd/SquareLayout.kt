/*
 * Makes a ConstraintLayout whose corners and background are handled by a RoundViewHelper built
 * from the view's XML attributes, and which can measure itself as a square. After each layout pass
 * it either passes half the current height to setCornerRadiusDp or reapplies the background,
 * depending on fillEnabled.
 */
package com.raldelia.cnmxkks.rosidnmd

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import round.RoundViewHelper

class SquareLayout : ConstraintLayout {
    val delegate: RoundViewHelper

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        delegate = RoundViewHelper(this, context, attrs)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (delegate.fillEnabled) {
            delegate.setCornerRadiusDp(height / 2)
        } else {
            delegate.applyBackground()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (!delegate.selectedTextEnabled || width <= 0 || height <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            // Measure as a square using the larger of the current sides
            val w: Int = this.width
            val h: Int = this.height
            // Squaring uses the sides from the last layout, not the incoming specs. For example,
            // width 120 and height 80 give size 120, so both specs become EXACTLY 120. On the
            // first pass the sides are still 0, so normal measuring runs.
            val size = if (w < h) (h) else (w)
            val spec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
            super.onMeasure(spec, spec)
        }
    }
}
