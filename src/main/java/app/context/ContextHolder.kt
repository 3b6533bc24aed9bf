/*
 * Wraps a coroutine context as a closeable scope; closing it cancels the context's job.
 */
package app.context

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class ContextHolder(override val coroutineContext: CoroutineContext) : CoroutineScope, Closeable {
    override fun close() {
        // If the context holds no Job element, close does nothing.
        coroutineContext[Job.Key]?.cancel(cause = null)
    }
}
