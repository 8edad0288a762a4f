/*
 * Hands out and takes back reusable subscriber slots from a growable array, tracking the live
 * subscriber total and, once it has been requested, mirroring that total into a shared counter.
 * allocateSlot and freeSlot change the array, the scan position and the total under a lock on this
 * object. Counter updates and emitter resumption run after the lock is released.
 */
package app.flow

import kotlin.coroutines.resume

abstract class SharedFlowSlots<S : SharedFlowSlot<*>> {
    @JvmField var slots: Array<S?>? = null
    @JvmField var nextIndex: Int = 0
    @JvmField var subscriberCount = 0
    @JvmField var subscriptionCount: SubscriptionCounter? = null

    abstract fun createSlot(): S
    public abstract fun createSlotArray(): Array<S?>

    /**
     * Creates the counter lazily under the same lock, seeded with the current total, so later
     * allocate and free calls adjust it from that value.
     */
    fun getSubscriptionCount(): app.flow.SubscriptionCounter {
        return synchronized(this) {
            var subscriptions: app.flow.SubscriptionCounter? = subscriptionCount
            if (subscriptions == null) {
                subscriptions = SubscriptionCounter(subscriberCount)
                subscriptionCount = subscriptions
            }
            subscriptions
        }
    }

    fun freeSlot(slot: S) {
        val subscription: app.flow.SubscriptionCounter?
        val emitters: Array<kotlin.coroutines.Continuation<Unit>?>
        synchronized(this) {
            subscriberCount--
            subscription = this.subscriptionCount
            if (subscriberCount == 0) nextIndex = 0
            emitters = (slot as SharedFlowSlot<Any>).release(this)
        }
        // Continuations returned by release are resumed outside the lock.
        for (emitter in emitters) {
            emitter?.resume(Unit)
        }
        subscription?.increment(-1)
    }

    fun allocateSlot(): S {
        val subscriptionsMaybe: app.flow.SubscriptionCounter?
        val slot = synchronized(this) {
            var localSlots = slots
            if (localSlots == null) {
                localSlots = createSlotArray()
                slots = localSlots
            } else if (subscriberCount >= localSlots.size) {
                localSlots = localSlots.copyOf(localSlots.size * 2)
                slots = localSlots
            }

            // Scan from the last position, creating missing slots, until one can be taken
            var nextIndex = this.nextIndex
            var slot: S
            do {
                slot = localSlots[nextIndex] ?: createSlot().also { localSlots[nextIndex] = it }
                if (++nextIndex >= localSlots.size) nextIndex = 0
            } while (!(slot as SharedFlowSlot<Any>).tryAllocate(this))
            this.nextIndex = nextIndex
            subscriberCount++
            subscriptionsMaybe = subscriptionCount
            slot
        }

        subscriptionsMaybe?.increment(1)
        return slot
    }
}
