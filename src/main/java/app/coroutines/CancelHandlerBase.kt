package app.coroutines

/**
 * A handler that runs when a continuation is cancelled; [CompletedContinuation] keeps the one that
 * was installed.
 */
internal abstract class CancelHandlerBase {
    abstract fun invoke(cause: Throwable?)
}
