package app.bill.ui

/**
 * No-op function object; invoke performs no work.
 */
object DailyBillItem : () -> Unit {
    override fun invoke() {}
}
