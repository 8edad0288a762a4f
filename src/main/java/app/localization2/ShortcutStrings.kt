package app.localization2

object ShortcutStrings : LocalizedStrings("shortcut") {
    /**
     * Read once, when the object is first used.
     */
    @JvmField
    val tagsLabel: String = getString("tags", "Tags")
}
