package app.widget.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** One of the player's options under a video (set as call show, ...): a label that reports taps. */
class VideoOptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    interface OnOptionClickListener {
        fun onOptionClick()
    }

    /**
     * This replaces any click listener set earlier, and the tapped view is not passed on.
     */
    fun setOnOptionClickListener(listener: OnOptionClickListener) {
        setOnClickListener { listener.onOptionClick() }
    }
}
