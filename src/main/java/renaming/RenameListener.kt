package renaming

/**
 * Told by the rename dialog once a list has its new name.
 */
interface RenameListener {
    fun onRenamed(newName: String)
}
