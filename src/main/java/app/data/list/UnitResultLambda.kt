/*
 * A shared singleton for anywhere a () -> Unit callback is required.
 */
package app.data.list

// No-op callback.
object UnitResultLambda : () -> Unit {
    override fun invoke(): Unit {
    }
}
