/*
 * Keeps an integer subscriber count as the single replayed value of a shared flow, so collectors
 * see each change.
 */
package app.flow

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.SharedFlowImpl
import state.ValueHolder

class SubscriptionCounter(initialSubscribers: Int) :
        SharedFlowImpl<Int>(1, Integer.MAX_VALUE, BufferOverflow.DROP_OLDEST), ValueHolder {

    init {
        tryEmit(initialSubscribers)
    }

    // Reads the most recently replayed value from the ring buffer
    override val value: Int
        get() = synchronized(this) {
            val buffer = this.buffer!!
            // The expression reduces to head + bufferSize - 1, the newest element; masking with
            // size - 1 wraps it, e.g. index 5 in a size-4 buffer gives slot 1.
            val index = (replayIndex + (head + bufferSize - replayIndex).toInt() - 1L).toInt()
            (buffer[(buffer.size - 1) and index] as Number).toInt()
        }

    fun increment(value: Int) {
        synchronized(this) {
            val buffer = this.buffer!!
            val index = (replayIndex + (head + bufferSize - replayIndex).toInt() - 1L).toInt()
            tryEmit((buffer[(buffer.size - 1) and index] as Number).toInt() + value)
        }
    }
}
