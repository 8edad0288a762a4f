/*
 * Packs several unrelated one-shot actions into one Runnable, with the integer kind choosing the
 * action and target and argument cast to the types that action expects. Kinds 0 to 5 each have
 * their own branch, and every other value falls to the last branch. A target or argument of the
 * wrong type for the chosen kind throws ClassCastException only when run is called. The runnable
 * keeps no state beyond its three constructor values.
 */
package app.dispatch

import android.app.Activity
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.work.impl.utils.futures.AbstractFuture
import app.icon.ResourceIconView
import app.progress.ProgressScreen
import util.LocaleUpdater
import com.lanrevan.LanrevanUtils.LanrevanUtilsModuleProgress
import com.lanrevan.LanrevanUtils.Resources.model.EventResource
import java.util.Locale

class DispatchRunnable(private val target: Any?, private val kind: Int, private val argument: Any) :
    Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val holder = target as g.v_2.a_2
                val runnable = argument as Runnable
                try {
                    runnable.run()
                } finally {
                    // Runs in finally, so holder.a() is called even when the wrapped runnable
                    // throws; the exception still propagates afterwards.
                    holder.a()
                }
                return
            }

            1 -> {
                val holder = target as v2.s_2
                val future = argument as androidx.work.impl.utils.futures.a_2
                // When holder.a.a is an AbstractFuture.b_2 the future is cancelled with
                // interruption; otherwise k is called with the holder's foreground info future.
                if (holder.a.a is AbstractFuture.b_2) {
                    future.cancel(true)
                } else {
                    future.k(holder.d.getForegroundInfoAsync())
                }
                return
            }

            2 -> {
                val holder = target as u9.p_2
                val value = argument as ea.a_2
                // holder.b still being the static u9.p_2.d counts as not yet provided; any other
                // value means the value was already set, so the call throws.
                if (holder.b !== u9.p_2.d) {
                    throw IllegalStateException("provide() can be called only once.")
                } else {
                    // The pending handler is taken and the value stored under the holder's lock,
                    // so only one caller gets the handler, and the handler itself is then called
                    // outside the lock.
                    val handler = synchronized(holder) {
                        val pending = holder.a
                        holder.a = null
                        holder.b = value
                        pending
                    }
                    // The pending handler has to be present, and it is handed the value
                    handler!!.a(value)
                }
                return
            }

            3 -> {
                // A null manager turns this branch into a no-op through the safe call;
                // SHOW_IMPLICIT asks for the keyboard without forcing it.
                val manager = target as InputMethodManager?
                val editText = argument as EditText
                manager?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
                return
            }

            4 -> {
                val holder = target as ProgressScreen.ProgressListener
                val progress = argument as LanrevanUtilsModuleProgress
                val status = holder.outer.statusView
                // Flag tests run from the largest flag set to the smallest, and each later set is
                // a subset of an earlier one, so the fullest matching format wins.
                status.text = if (LocaleUpdater.hasText(null)) {
                    java.lang.String.format(
                        Locale.US,
                        null,
                        progress.title,
                        progress.subtitle,
                        0.0f,
                        progress.fraction * 100.0f
                    )
                } else if (progress.flags.contains(LanrevanUtilsModuleProgress.Flag.TITLE) && progress.flags.contains(
                        LanrevanUtilsModuleProgress.Flag.SUBTITLE
                    ) && progress.flags.contains(LanrevanUtilsModuleProgress.Flag.SUBPROGRESS) && progress.flags.contains(
                        LanrevanUtilsModuleProgress.Flag.PROGRESS
                    )
                ) {
                    // The bracketed slot is always given 0.0f, so title "Sync", subtitle "db" and
                    // fraction 0.42 give "Sync db: [0%] 42%".
                    String.format(
                        Locale.US,
                        "%s %s: [%.0f%%] %.0f%%",
                        progress.title,
                        progress.subtitle,
                        0.0f,
                        progress.fraction * 100.0f
                    )
                } else if (progress.flags.contains(LanrevanUtilsModuleProgress.Flag.TITLE) && progress.flags.contains(
                        LanrevanUtilsModuleProgress.Flag.SUBTITLE
                    ) && progress.flags.contains(LanrevanUtilsModuleProgress.Flag.PROGRESS)
                ) {
                    // Reached when SUBPROGRESS is absent; fraction 0.5 gives 50.0, which prints as
                    // "50%".
                    String.format(
                        Locale.US,
                        "%s %s %.0f%%",
                        progress.title,
                        progress.subtitle,
                        progress.fraction * 100.0f
                    )
                } else if (progress.flags.contains(LanrevanUtilsModuleProgress.Flag.TITLE) && progress.flags.contains(
                        LanrevanUtilsModuleProgress.Flag.PROGRESS
                    )
                ) {
                    // Reached only without SUBTITLE, since TITLE with SUBTITLE and PROGRESS is
                    // caught by the branch above.
                    String.format(Locale.US, "%s %.0f%%", progress.title, progress.fraction * 100.0f)
                } else if (progress.flags.contains(LanrevanUtilsModuleProgress.Flag.TITLE) && progress.flags.contains(
                        LanrevanUtilsModuleProgress.Flag.SUBTITLE
                    )
                ) {
                    // Reached when PROGRESS is missing, so no percentage is shown; any flag set
                    // lacking TITLE ends at the fallback text.
                    String.format(Locale.US, "%s %s", progress.title, progress.subtitle)
                } else {
                    "could not render status!"
                }
                return
            }

            5 -> {
                (target as ResourceIconView).applyResource((argument as EventResource).resource)
                return
            }

            else -> {
                // Every kind other than 0 to 5, negatives included, lands here and passes the
                // activity to holder.a_5.a.a.
                val holder = target as io.sentry.android.core.b_2
                val activity = argument as Activity
                holder.a_5.a.a(activity)
                return
            }
        }
    }
}
