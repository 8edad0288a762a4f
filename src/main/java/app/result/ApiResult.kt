package app.result

import entity.Entity

/**
 * Every API call ends in exactly one of these four outcomes.
 */
sealed class ApiResult<out T> {
    /**
     * Only Entity types can be carried as a successful payload.
     */
    data class Data<T : Entity>(val model: T) : ApiResult<T>()
    /**
     * The non-data cases extend ApiResult<Nothing>, so each fits any ApiResult<T>.
     */
    data class Empty(val msg: String?) : ApiResult<Nothing>()
    data class ApiError(val code: Int, val msg: String?) : ApiResult<Nothing>()
    data class NetworkError(val e: Throwable) : ApiResult<Nothing>()

    override fun toString(): String = when (this) {
        is Data<*> -> "Data(model=$model)"
        is Empty -> "Empty(msg=$msg)"
        is ApiError -> "ApiError(code= $code, msg=$msg)"
        is NetworkError -> "NetworkError(e= $e)"
    }
}
