/*
 * Immutable record of a continuation's result with its optional cancellation handler, callback and
 * cause.
 */
package app.coroutines

internal data class CompletedContinuation(
    val result: Any?,
    val cancelHandler: CancelHandlerBase? = null,
    val onCancellation: ((Throwable) -> Unit)? = null,
    val idempotentResume: Any? = null,
    val cancelCause: Throwable? = null,
)
