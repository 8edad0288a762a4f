package app.callbacks

/** Receives the result of a task that succeeded. */
interface SuccessListener<T> {
    fun onSuccess(t: T?)
}
