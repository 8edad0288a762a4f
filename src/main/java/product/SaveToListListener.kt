package product

/**
 * Told by the save-to-list sheet when it closes.
 */
interface SaveToListListener {
    fun onClosed()
}
