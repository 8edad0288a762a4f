package com.velroren.android.ui.common.paging

/**
 * The failures a paging source reports; the type alone tells the condition, and an API error also
 * carries the server's message.
 */
object PagingExceptions {
    class ApiErrorException(override val message: String?) : Throwable()

    class EmptyException : Throwable()

    class NetworkErrorException : Throwable()
}
