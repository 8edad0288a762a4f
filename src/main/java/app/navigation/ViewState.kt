/*
 * Names the states a screen can be in; only ApiError carries data, a message that may be null.
 */
package app.navigation

sealed class ViewState {
    object Loading : ViewState()
    object NetworkError : ViewState()
    object Data : ViewState()
    object Empty : ViewState()
    data class ApiError(val msg: String?): ViewState()

    /**
     * The when covers every sealed case, so adding a state forces a new branch here; objects get
     * readable names instead of the default class-and-hash text.
     */
    override fun toString(): String {
        return when (this) {
            is ApiError     -> "ApiError(msg: ${msg})"
            Data            -> "Data"
            Empty           -> "Empty"
            Loading         -> "Loading"
            NetworkError    -> "NetworkError"
        }
    }

}
