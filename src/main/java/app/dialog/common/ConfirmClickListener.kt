package app.dialog.common

/** The click throttle's action under the confirm name that a bill-detail step implements. */
object ConfirmClickListener {
    interface OnConfirmListener : app.cachesize.ClickThrottler.Action {
        fun onConfirm()

        override fun perform() = onConfirm()
    }
}
