/*
 * Despite its name, invoking this shared callback does nothing.
 */
package app.bill.ui

object ResetAction : () -> Unit {
    override fun invoke() {}
}
