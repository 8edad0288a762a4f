package app.navigation.click

import tasks.SuccessListener

/**
 * Adapts a plain Kotlin lambda to the SuccessListener interface.
 */
class SuccessCallback<ResultT>(
    private val callback: (ResultT) -> Unit
) : SuccessListener<ResultT> {

    override fun onSuccess(result: ResultT) {
        callback(result)
    }
}
