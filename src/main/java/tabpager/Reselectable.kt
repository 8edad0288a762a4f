package tabpager

/**
 * A tab page that reacts when its already selected tab is tapped again.
 */
interface Reselectable {
    fun onReselected()
}
