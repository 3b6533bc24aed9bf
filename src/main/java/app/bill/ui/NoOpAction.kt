/*
 * A shared callback that takes no arguments and does nothing.
 */
package app.bill.ui

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
