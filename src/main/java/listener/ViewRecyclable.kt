package listener

/**
 * A cell view that releases what it holds (subscriptions, timers) when the adapter recycles it.
 */
interface ViewRecyclable {
    fun onViewRecycled()
}
