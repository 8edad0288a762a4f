/*
 * Coroutine holding a thread that blocks on its result and an optional event loop; on completion
 * it unparks that thread.
 */
package app.coroutines

import java.util.concurrent.locks.LockSupport
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.AbstractCoroutine

internal class BlockingEventLoopDispatch<T>(
    context: CoroutineContext,
    internal val blockedThread: Thread,
    internal val eventLoop: EventLoop?,
) : AbstractCoroutine<T>(context, true) {

    protected override fun afterCompletion(state: Any?) {
        // wake the blocked thread when completion happens on another thread
        val blockedThread = blockedThread
        // Unparking itself would only leave a stray park permit.
        if (Thread.currentThread() != blockedThread) {
            LockSupport.unpark(blockedThread)
        }
    }
}
