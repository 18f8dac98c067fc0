package app.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/**
 * A coroutine scope that can be closed directly via [close].
 */
class CloseableCoroutineScope(override val coroutineContext: CoroutineContext) :
    AutoCloseable,
    CoroutineScope {
    /**
     * Cancels the Job in this context, if it has one, along with all its child coroutines.
     */
    override fun close() {
        coroutineContext.cancel()
    }
}
