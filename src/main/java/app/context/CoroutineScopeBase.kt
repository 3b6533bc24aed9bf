package app.context

import kotlinx.coroutines.CoroutineScope

// Scope whose coroutine context is supplied by subclasses.
abstract class CoroutineScopeBase : CoroutineScope
