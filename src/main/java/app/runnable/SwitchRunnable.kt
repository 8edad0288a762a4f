package app.runnable

import app.tasks.DispatchRunnable
import com.velroren.android.entity.model.Address
import com.velroren.android.ui.screen.myAddresses.BaseAddressesView
import com.onesignal.core.internal.application.impl.ApplicationService
import io.sentry.SentryLevel
import io.sentry.android.core.b_2

/**
 * Shared Runnable for several lambdas: [kind] selects the body to run, while
 * [target], [first] and [second] hold the values each body captured.
 */
class SwitchRunnable(
    val target: Any?,
    val first: Any?,
    val second: Any?,
    val kind: Int,
) : Runnable {

    /**
     * Any kind other than 0, 1 or 2 runs the last branch. Each branch casts the fields, so fields
     * that don't match the kind throw ClassCastException.
     */
    override fun run() {
        when (kind) {
            // Hands the runnable and its callback over to the executor
            0 -> {
                val target = this.target as TaskExecutor
                val runnable = this.first as Runnable
                // The callback may be null; the cast accepts it.
                val callback = this.second as TaskDispatcher.Callback?
                target.executor.execute(DispatchRunnable(runnable, 6, callback))
            }
            // Scrolls the address list to the given address
            //   target = BaseAddressesView, first = address list, second = Address
            1 -> {
                val view = target as BaseAddressesView
                val list = first as List<*>
                // indexOf gives -1 when the address is null or not in the list, and -1 is passed
                // on unchanged.
                val address = second as Address?
                view.recyclerView.f0(list.indexOf(address))
            }
            // target = ApplicationService, first = Runnable, second = ApplicationService
            2 -> ApplicationService.b(target as ApplicationService, first as Runnable, second as ApplicationService?)
            // Runs the task and logs a warning when it throws.
            // target = b_2, first = the Runnable, second = task name (optional)
            else -> {
                val sentry = target as b_2
                val runnable = this.first as Runnable
                val taskName = this.second as String?
                try {
                    runnable.run()
                } catch (throwable: Throwable) {
                    if (taskName != null) {
                        sentry.b.logger.n(
                            SentryLevel.WARNING,
                            "Failed to execute " + taskName
                        )
                    } else {
                        sentry.b.logger.n(
                            SentryLevel.WARNING,
                            "Failed to execute task"
                        )
                    }
                }
            }
        }
    }
}
