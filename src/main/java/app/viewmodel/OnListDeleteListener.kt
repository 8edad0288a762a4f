package app.viewmodel

/**
 * Told by the delete dialog once a list has been removed.
 */
interface OnListDeleteListener {
    fun onDeleted(listName: String)
}
