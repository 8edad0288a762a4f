/*
 * Closed set of message kinds, success, error or warning, each with its text.
 */
package ui.base

sealed class UiMessage() {
    abstract val message: String

    data class Success(override val message: String): UiMessage()
    data class Error(override val message: String): UiMessage()
    data class Warning(override val message: String): UiMessage()
}
