package yk

import app.coroutines.internal.LinkedSegment
import i3.CellWaiter
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.internal.callUndeliveredElement
import app.coroutines.Waiter
import java.util.concurrent.atomic.AtomicReferenceArray
import kotlin.coroutines.CoroutineContext

/**
 * Segment of a channel; each cell uses two slots of [cells]: the element at `i * 2`
 * and the cell state at `i * 2 + 1`.
 */
internal class Segment<E>(id: Long, prev: Segment<E>?, val channel: BufferedChannel<E>?, pointers: Int)
    : LinkedSegment<Segment<E>>(id, prev, pointers) {
    val cells = AtomicReferenceArray<Any?>(ChannelConstants.SEGMENT_SIZE * 2)

    fun getState(i: Int): Any? = cells.get(i * 2 + 1)

    /**
     * Compares by reference, so state tokens must be the shared constant instances.
     */
    fun casState(from: Any?, i: Int, value: Any?): Boolean = cells.compareAndSet(i * 2 + 1, from, value)
    fun setElementLazy(i: Int, value: Any?) {
        cells.lazySet(i * 2, value)
    }

    fun setContinuation(index: Int, continuation: CellWaiter) {
        cells.set(index * 2 + 1, continuation)
    }

    override fun onCancellationRequested(index: Int, context: CoroutineContext) {
        // Indices from SEGMENT_SIZE upwards belong to senders
        var i = index
        // With SEGMENT_SIZE = n, index n + 3 refers to cell 3 on the send side.
        val isSendSegment = i >= ChannelConstants.SEGMENT_SIZE
        if (isSendSegment) i -= ChannelConstants.SEGMENT_SIZE
        @Suppress("UNCHECKED_CAST")
        val element = cells.get(i * 2) as E
        // Update the cell state depending on the operation type.
        while (true) {
            val state = getState(i)
            if (state is Waiter || state is Interrupted) {
                // The cell stores a waiter; replace it with the matching "closed" token.
                val closedToken = if (isSendSegment) ChannelConstants.SEND_CLOSED else ChannelConstants.RCV_CLOSED
                // If this fails, another thread changed the state, so the loop reads the state
                // again.
                if (casState(state, i, closedToken)) {
                    // Clean the element to avoid memory leaks.
                    setElementLazy(i, null)
                    // Only a receiver cell (!isSendSegment) goes through the channel wait below;
                    // senders go straight to onSlotCleaned.
                    cleanupSlot(i, !isSendSegment)
                    // Handle the undelivered element.
                    if (isSendSegment) {
                        channel!!.onUndeliveredElement?.callUndeliveredElement(element, context)
                    }
                    return
                }
            } else if (state === ChannelConstants.SEND_CLOSED || state === ChannelConstants.RCV_CLOSED) {
                // Clean the element to avoid memory leaks.
                setElementLazy(i, null)
                // Handle an undelivered element.
                if (isSendSegment) {
                    channel!!.onUndeliveredElement?.callUndeliveredElement(element, context)
                }
                return
            } else if (state === ChannelConstants.BROKEN || state === ChannelConstants.DONE_RCV) {
                // Transient state; read the cell again.
                continue
            } else if (state === ChannelConstants.INTERRUPTED_SEND || state === ChannelConstants.INTERRUPTED_RCV) {
                // Nothing left to clean up.
                return
            } else if (state === ChannelConstants.DONE) {
                return
            } else {
                error("unexpected state: $state")
            }
        }
    }

    fun cleanupSlot(index: Int, receiver: Boolean) {
        if (receiver) {
            val channel = channel!!
            // With id 2 and SEGMENT_SIZE n, cell 5 is global cell 2n + 5.
            val globalIndex = id * ChannelConstants.SEGMENT_SIZE + index
            if (!channel.A()) {
                // Spin until the channel's counter has passed this cell.
                while (channel.q() <= globalIndex) {}
                var attempt = 0
                while (true) {
                    val updater = BufferedChannel.t
                    // Spin at most WAIT_ITERATIONS times before setting the flag bit.
                    if (attempt >= ChannelConstants.WAIT_ITERATIONS) {
                        // Set the pause flag (bit 62), keeping the counter in the lower bits.
                        var current: Long
                        do {
                            current = updater.get(channel)
                        } while (!updater.compareAndSet(channel, current, 4611686018427387904L + (current and 0x3fffffffffffffffL)))
                        while (true) {
                            val end = channel.q()
                            val flagged = updater.get(channel)
                            val completed = flagged and 0x3fffffffffffffffL
                            val paused = (flagged and 0x4000000000000000L) != 0L
                            // q() is read twice so that a change between the reads is not taken as
                            // a match.
                            if (end == completed && end == channel.q()) {
                                // Clear the pause flag again.
                                do {
                                    current = updater.get(channel)
                                } while (!updater.compareAndSet(channel, current, 0L + (current and 0x3fffffffffffffffL)))
                                break
                            }
                            // Sets the flag bit again if it is found cleared, keeping the counter
                            // bits.
                            if (!paused) {
                                updater.compareAndSet(channel, flagged, completed + 4611686018427387904L)
                            }
                        }
                        break
                    }
                    val end = channel.q()
                    if (end == (updater.get(channel) and 0x3fffffffffffffffL) && end == channel.q()) {
                        break
                    }
                    attempt++
                }
            }
        }
        // Runs for both receiver and sender cells once the work above is done.
        onSlotCleaned()
    }

    /**
     * Counts cells, not array entries; cells holds twice this many.
     */
    override val numberOfSlots: Int get() = ChannelConstants.SEGMENT_SIZE
}
