package frames

/**
 * Marks the boundary between a coroutine's own frames and those it was resumed from;
 * StackTraceRecovery names its artificial frame after this class.
 */
class CoroutineBoundary
