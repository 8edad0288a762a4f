package app.localization2

object SharedStrings : LocalizedStrings("shared") {
    /**
     * Looks the text up on every call; nothing in this class caches the returned string.
     */
    val errorMessage: String
        get() = getString("anErrorOccurred", "An error occurred while processing the request.")

    val tryAgain: String
        get() = getString("tryAgain", "Try Again")
}
