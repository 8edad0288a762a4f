package app.navigation.click

import com.google.android.gms.tasks.OnSuccessListener

/**
 * Adapts a plain Kotlin lambda to the OnSuccessListener interface.
 */
class SuccessCallback<ResultT>(
    private val callback: (ResultT) -> Unit
) : OnSuccessListener<ResultT> {

    override fun onSuccess(result: ResultT) {
        callback(result)
    }
}
