/*
 * Base for job nodes that can stand alone as an active job state with no node list, and that
 * remove themselves on dispose. If this node is the job's whole state, disposing swaps that state
 * to the empty active state. If the job holds a node list, disposing unlinks this node by marking
 * its successor as removed.
 */
package app.coroutines

import app.coroutines.internal.AppUtils
import app.coroutines.internal.Removed
import kotlinx.coroutines.JobSupport
import kotlinx.coroutines.internal.LockFreeLinkedListNode

internal abstract class JobChildNode : CompletionHandlerBase(), ChildHandle, Incomplete {
    lateinit var job: JobSupport

    override fun dispose() {
        val job = job
        // Retries only when the state swap loses a race; every other path returns.
        while (true) {
            val state = job.state
            if (state !is JobChildNode) {
                if (state is Incomplete && state.list != null) {
                    // unlink this node from the job's node list
                    while (true) {
                        val next = this.next
                        if (next is Removed) return
                        if (next === this) return
                        val node = next as LockFreeLinkedListNode
                        var removed = node._removedRef.value
                        if (removed == null) {
                            removed = Removed(node)
                            node._removedRef.lazySet(removed)
                        }
                        // Storing the Removed marker in this node's next pointer logically deletes
                        // the node; correctPrev then repairs the back link.
                        if (_next.compareAndSet(next, removed)) {
                            node.correctPrev(null)
                            return
                        }
                    }
                }
                return
            }
            if (state !== this) return
            // this node is the whole job state: replace it with the empty state
            if (job._state.compareAndSet(state, AppUtils.EMPTY_ACTIVE)) return
        }
    }

    override val isActive: Boolean
        get() = true

    override val list: NodeList?
        get() = null

    override fun toString(): String =
        "${javaClass.simpleName}@$hexAddress[job@${job.hexAddress}]"

}
