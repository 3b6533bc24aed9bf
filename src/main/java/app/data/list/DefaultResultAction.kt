/*
 * Callback whose invoke does nothing, for places that need an action.
 */
package app.data.list

object DefaultResultAction : () -> Unit {
    override fun invoke() {
    }
}
