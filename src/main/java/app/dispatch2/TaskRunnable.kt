/*
 * Runs one deferred action, picked by kind, by casting target and argument to the types that
 * branch expects; a kind paired with the wrong target or argument fails with a ClassCastException
 * when run. Kind 0 passes a possibly null Typeface to a FontCallback. Kind 3 runs a Runnable and
 * passes any Exception to the argument as an error callback. Kind 4 fetches a value for a
 * ResultCallback.
 */
package app.dispatch2

import android.graphics.Typeface
import androidx.fragment.app.SpecialEffectsController
import androidx.lifecycle.Lifecycle
import com.segment.analytics.Analytics
import app.data.statement.SqlDatabase
import font.FontCallback
import result.ResultCallback
import app.runnable.TaskExecutor2
import source.ValueSource

class TaskRunnable(
    val target: Any?,
    val kind: Int,
    val argument: Any?,
) : Runnable {

    override fun run() {
        // Any kind other than 0 through 4 falls to the else branch, so kind is not checked against
        // a range.
        when (kind) {
            0 -> (target as FontCallback).onFontRetrieved(argument as Typeface?)
            1 -> (target as SpecialEffectsController).run {
                val operation = argument as SpecialEffectsController.a_2
                b.remove(operation)
                c.remove(operation)
            }
            2 -> {
                (target as SqlDatabase).run {
                    val sql = argument as String
                    val empty = emptyList<Any>()
                    throw NullPointerException()
                }
            }
            3 -> (target as Runnable).let { runnable ->
                val callback = argument as TaskExecutor2.FailureListener?
                try { runnable.run() } catch (t: Exception) { (callback as TaskExecutor2.ExceptionCallback).onError(t) }
            }
            4 -> {
                (target as ValueSource).run {
                    val resultCallback = argument as ResultCallback
                    // The try covers onResult too, so an Exception thrown by fetch or by the
                    // callback itself ends up set on the callback's task.
                    try { resultCallback.onResult(fetch()) } catch (ex: Exception) { resultCallback.task.setException(ex) }
                }
            }
            else -> (target as Analytics).run {
                val life = argument as Lifecycle
                life.a(o)
            }
        }
    }
}
