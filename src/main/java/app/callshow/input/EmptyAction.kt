package app.callshow.input

/**
 * Shared no-op, for places that require a () -> Unit but need nothing done.
 */
object EmptyAction : () -> Unit {
    override fun invoke() {
        // Nothing to do
    }
}
