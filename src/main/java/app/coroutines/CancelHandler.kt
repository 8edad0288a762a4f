/*
 * Cancellation handler that cancels its continuation with the cause taken from the parent job. A
 * reusable continuation whose slot is claimed stores that cause in the slot and is not cancelled.
 */
package app.coroutines

import app.coroutines.internal.DispatchedContinuation
import app.coroutines.symbols.REUSABLE_CLAIMED
import kotlinx.coroutines.CancellableContinuationImpl

internal class CancelHandler(
    val cont: CancellableContinuationImpl<*>,
) : JobNode() {

    override fun invoke(cause: Throwable?) {
        val cont = cont
        val cancelCause = cont.getContinuationCancellationCause(job)
        var postponed = false
        if (cont.isReusable()) {
            // a reusable continuation keeps the cause for later instead of being cancelled now
            val dispatched = cont.delegate as DispatchedContinuation<*>
            // CAS retry loop. A claimed slot takes the cause and postpones, and a Throwable
            // already in the slot also postpones. Any other value is cleared to null and
            // cancellation goes ahead.
            while (true) {
                val state = dispatched._reusableCancellableContinuation.value
                if (state == REUSABLE_CLAIMED) {
                    if (!dispatched._reusableCancellableContinuation.compareAndSet(REUSABLE_CLAIMED, cancelCause)) {
                        continue
                    }
                } else if (state !is Throwable) {
                    if (dispatched._reusableCancellableContinuation.compareAndSet(state, null)) {
                        break
                    }
                    continue
                }
                postponed = true
                break
            }
        }
        if (!postponed) {
            cont.cancel(cancelCause)
            // Reusable continuations stay attached to the parent job here.
            if (!cont.isReusable()) {
                cont.detachChild()
            }
        }
    }

}
