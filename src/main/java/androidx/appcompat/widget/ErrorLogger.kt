package androidx.appcompat.widget

import android.util.Log

/**
 * Logs a failure caught by the API layer, under the given tag.
 */
object ErrorLogger {
    @JvmStatic
    fun log(throwable: Throwable, tag: String) {
        Log.e(tag, throwable.message, throwable)
    }
}
