/*
 * Result type for API calls: Data wraps an Entity payload, while Empty, ApiError and NetworkError
 * carry no payload and describe the other outcomes.
 */
package app.result

import entity.Entity

sealed class ApiResult<out T> {
    data class Data<T : Entity>(val data: T) : ApiResult<T>() {
        val value: T get() = data
    }
    /**
     * Typed as ApiResult<Nothing>, so with the out variance these fit any ApiResult<T>.
     */
    data class Empty(val message: String?) : ApiResult<Nothing>()
    data class ApiError(val code: Int, val message: String?) : ApiResult<Nothing>()
    data class NetworkError(val throwable: Throwable) : ApiResult<Nothing>()

    override fun toString(): String = when (this) {
        is Data<*> -> "Data(data=$data)"
        is Empty -> "Empty(message=$message)"
        is ApiError -> "ApiError(code= $code, message=$message)"
        is NetworkError -> "NetworkError(throwable= $throwable)"
    }
}
