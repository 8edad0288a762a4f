package logging

import android.util.Log

object Logger {

    /**
     * Writes the message to the debug log under the given tag; a null message is logged as "null".
     */
    @JvmStatic
    fun log(tag: String, message: String?) {
        Log.d(tag, message.toString())
    }
}
