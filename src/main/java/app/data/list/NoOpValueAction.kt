/*
 * Zero-argument callback with an empty invoke, for callers that need one.
 */
package app.data.list

object NoOpValueAction : () -> Unit {
    override fun invoke() {
    }
}
