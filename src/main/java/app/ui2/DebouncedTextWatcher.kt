/*
 * Reports an EditText's text to a listener only once typing pauses for delayMillis. Each edit
 * cancels the pending runnable on the main-thread handler and posts a new one. That runnable
 * carries the current text and the listener set at that moment, so only the last edit in a burst
 * reaches onResult.
 */
package app.ui2

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import java.lang.ref.WeakReference

class DebouncedTextWatcher(text: EditText) {

    class DebounceTask(
        private val result: String,
        private val listener: ResultListener?,
    ) : Runnable {
        override fun run() {
            listener?.onResult(result)
        }
    }

    interface ResultListener {
        fun onResult(text: String)
    }

    val handler: Handler = Handler(Looper.getMainLooper())

    var delayMillis = 300L

    val inputRef: WeakReference<EditText>
    /**
     * Starts as a no-op task with no listener, so the first edit's removeCallbacks has a non-null
     * runnable to pass.
     */
    var pendingTask: Runnable = DebounceTask("", null)

    var listener: ResultListener? = null

    inner class DebounceWatcher : TextWatcher {
        // Don't need these
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        // Set up the updater to run delayMillis after the last change on EditText
        override fun afterTextChanged(s: Editable) {
            handler.removeCallbacks(pendingTask)
            pendingTask = DebounceTask(s.toString(), listener)
            handler.postDelayed(pendingTask, delayMillis)
        }
    }

    val watcher = DebounceWatcher()

    init {
        inputRef = WeakReference(text)
        inputRef.get()?.addTextChangedListener(watcher)
    }
}
