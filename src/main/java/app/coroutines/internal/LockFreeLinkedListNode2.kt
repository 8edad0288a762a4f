package app.coroutines.internal

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * Doubly-linked node whose next is changed by atomic updates; a next holding AppUtils.closedState
 * reads as null and marks the tail.
 */
abstract class LockFreeLinkedListNode2<N : LockFreeLinkedListNode2<N>>(
    prev: N?
) { // doubly-linked list node
    companion object {
        val nextUpdater: AtomicReferenceFieldUpdater<LockFreeLinkedListNode2<*>, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(
                LockFreeLinkedListNode2::class.java,
                Any::class.java,
                "_next"
            )
        val prevUpdater: AtomicReferenceFieldUpdater<LockFreeLinkedListNode2<*>, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(
                LockFreeLinkedListNode2::class.java,
                Any::class.java,
                "_prev"
            )
    }
    @Volatile
    private var _next: Any? = null // N | AppUtils.closedState
    @Volatile
    private var _prev: Any? = prev // N | null once cleared

    /**
     * A closed next reads as null, so a closed node looks like the tail to every caller.
     */
    val next: N?
        get() = nextUpdater.get(this).let { if (it === AppUtils.closedState) null else it as N }

    fun clearPrev() {
        // An ordered write without a full fence, so another thread may still read the old prev for
        // a while.
        prevUpdater.lazySet(this, null)
    }

    /**
     * Unlinks this node from its neighbours. It has O(N) complexity in the worst case, but it finishes quickly if
     * the next/prev search hits a non-removed node quickly. The tail node is never unlinked.
     */
    public fun remove() {
        // The tail, whose next is null or closed, always stays linked.
        if (next == null) return

        // Loop until the neighbours are linked together and neither of them is removed
        removeLoop@ while (true) {
            // Find first previous non-removed node
            var prevNode = prevUpdater.get(this) as LockFreeLinkedListNode2<*>?
            while (prevNode != null && prevNode.isRemoved()) {
                prevNode = prevUpdater.get(prevNode) as LockFreeLinkedListNode2<*>?
            }
            // Find first next non-removed node, stopping at the tail
            var nextNode: LockFreeLinkedListNode2<*> = next!!
            while (nextNode.isRemoved()) {
                // Stops at the tail even when it is removed, so nextNode is never null.
                nextNode = nextNode.next ?: break
            }
            // link neighbours: next.prev points to prevNode unless it was cleared
            while (true) {
                // Retried only when another thread changed nextNode's prev between the read and
                // the compare-and-set.
                val oldPrev = prevUpdater.get(nextNode)
                val newPrev = if (oldPrev == null) null else prevNode
                if (prevUpdater.compareAndSet(nextNode, oldPrev, newPrev)) break
            }
            if (prevNode != null) {
                // If either neighbour was removed meanwhile, the check below runs the whole
                // linking again.
                nextUpdater.set(prevNode, nextNode)
            }
            // Retry if a neighbour got removed in the meantime
            if (nextNode.isRemoved() && nextNode.next != null || prevNode != null && prevNode.isRemoved()) {
                // A removed tail does not force a retry, because the tail is never unlinked.
                continue@removeLoop
            }
            return
        }
    }

    abstract fun isRemoved(): Boolean
}
