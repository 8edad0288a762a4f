/*
 * Runs one of several unrelated tasks chosen by the kind code, casting target and argument to
 * whatever that branch expects. Because both fields are untyped, each kind must be paired with
 * matching objects, or run throws ClassCastException at the cast. Several branches lock the
 * objects they were given, and the serial-executor branch relies on finally to keep its queue
 * moving. Any kind other than 1 through 11 goes to the else branch.
 */
package app.tasks

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.concurrent.futures.AbstractResolvableFuture
import androidx.profileinstaller.ProfileInstallerInitializer
import androidx.recyclerview.widget.RecyclerView
import androidx.work.d_2
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.velroren.android.entity.model.FilterAndSort
import com.velroren.android.entity.model.FilterAndSortOptions
import com.lanrevan.LanrevanUtils.Resources.model.EventResource
import com.onesignal.core.activities.PermissionsActivity
import components.LazyValueSet
import executors.DelegatingFuture
import futures.ObservableFuture
import app.icon.ResourceIconView
import io.sentry.e_2
import io.sentry.f0_2
import lanrevan.LoadingActivity
import providers.ValueProvider
import runnables.ContextTaskRunnable
import app.sort.SortOptionsView
import storage.MultiInstanceClient
import storage.SerialTaskExecutor
import widgets.ScrollingRecyclerView
import java.util.Arrays
import java.util.Random
import java.util.concurrent.Callable

class DelegatingRunnable(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
    @JvmField val argument: Any?
) : Runnable {

    override fun run() {
        when (kind) {
            1 -> {
                target as ProfileInstallerInitializer
                val context = argument as Context
                // On API 28 and above the handler comes from ProfileInstallerInitializer.b_2.a;
                // older versions get a plain Handler on the main looper.
                val handler = if (Build.VERSION.SDK_INT >= 28)
                    ProfileInstallerInitializer.b_2.a(Looper.getMainLooper())
                else
                    Handler(Looper.getMainLooper())
                // Math.max(1000, 1) is 1000, so nextInt yields 0 to 999 and the delay falls
                // between 5000 and 5999 ms; a draw of 250 gives 5250.
                val delay = Random().nextInt(Math.max(1000, 1)) + 5000
                handler.postDelayed(ContextTaskRunnable(3, context), delay.toLong())
            }
            2 -> {
                val client = target as MultiInstanceClient
                val tables = argument as Array<String>
                val tracker = client.tracker
                // Arrays.copyOf gives the observers their own array of the same length, so later
                // writes to the caller's array do not reach them.
                val tableNames = Arrays.copyOf(tables, tables.size)
                // Iteration holds the observers map's monitor, so other code locking the same
                // object cannot add or remove observers mid-loop.
                synchronized(tracker.observers) {
                    val iterator = tracker.observers.iterator()
                    while (iterator.hasNext()) {
                        val entry = iterator.next()
                        val observer = entry.key
                        val wrapper = entry.value
                        // Remote observers are notified through the other process
                        if (observer !is MultiInstanceClient.RemoteObserver) {
                            wrapper.notifyTables(tableNames)
                        }
                    }
                }
            }
            3 -> {
                val command = target as Runnable
                val executor = argument as SerialTaskExecutor
                // finally calls scheduleNext even when the command throws, so the executor still
                // moves on to its next task; the exception then continues out of run.
                try {
                    command.run()
                } finally {
                    executor.scheduleNext()
                }
            }
            4 -> completeInnerFuture()
            5 -> addPendingFuture()
            6 -> {
                val callable = target as Callable<*>
                val resultHandler = argument as DelegatingFuture.Completer
                try {
                    val result = callable.call()
                    val future = (resultHandler as DelegatingFuture.FutureCompleter).`this$0`
                    // A null result is replaced with AbstractResolvableFuture.t, so the value
                    // passed on is never null.
                    val value = result ?: AbstractResolvableFuture.t
                    // AbstractResolvableFuture.e runs on the future only when
                    // AbstractResolvableFuture.s.b returns true for this future, null and the
                    // value.
                    if (AbstractResolvableFuture.s.b(future, null, value)) {
                        AbstractResolvableFuture.e(future)
                    }
                } catch (ex: Exception) {
                    (resultHandler as DelegatingFuture.FutureCompleter).setException(ex)
                }
            }
            7 -> {
                val recyclerView: RecyclerView = target as ScrollingRecyclerView
                // A null position falls back to 0.
                val position = argument as Int?
                recyclerView.f0(position ?: 0)
            }
            8 -> {
                val sortOption = target as FilterAndSortOptions.Sort
                val sortView = argument as SortOptionsView
                // The option's sortBy and sortOrder are copied into a FilterAndSort.Sort, the type
                // the view's onSortSelected callback takes.
                val mappedSort = FilterAndSort.Sort(sortOption.sortBy, sortOption.sortOrder)
                sortView.onSortSelected.invoke(mappedSort)
            }
            9 -> {
                val callback = target as LoadingActivity.PreparationCallback
                val error = argument as Throwable
                val message = error.toString()
                val activity = callback.`this$0`
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
                // 0 is View.VISIBLE and 4 is View.INVISIBLE, so the retry control appears while
                // the progress view hides but keeps its layout space.
                activity.retryView.setVisibility(0)
                activity.progressView.setVisibility(4)
                activity.titleView.setText("Preparation Failed")
                activity.messageView.setText("Please check your Internet connection.")
            }
            10 -> {
                val iconView = target as ResourceIconView
                val resourceModel = argument as EventResource
                iconView.bind(resourceModel.content)
            }
            11 -> {
                val grantResults = target as IntArray
                val activity = argument as PermissionsActivity
                PermissionsActivity.a(grantResults, activity)
            }
            else -> (target as e_2).c(argument as f0_2)
        }
    }

    /**
     * Under worker.b's monitor, worker.c picks the outcome: when it is set, worker.d.i gets a new
     * d_2.a_2.b_2(); otherwise worker.d.k gets the inner future.
     */
    private fun completeInnerFuture() {
        val worker = target as ConstraintTrackingWorker
        val innerFuture = argument as ObservableFuture<d_2.a_2>
        synchronized(worker.b) {
            if (worker.c) {
                worker.d.i(d_2.a_2.b_2())
            } else {
                worker.d.k(innerFuture)
            }
        }
    }

    /**
     * Holding lazySet's monitor makes the null check and the add one step for any code locking the
     * same set. While values is null the provider is only queued in pendingProviders and get is
     * not called; once values exists, provider.get() runs at once and its result is added.
     */
    private fun addPendingFuture() {
        val lazySet = target as LazyValueSet<Any?>
        val provider = argument as ValueProvider<Any?>
        synchronized(lazySet) {
            val values = lazySet.values
            if (values == null) {
                lazySet.pendingProviders.add(provider)
            } else {
                values.add(provider.get())
            }
        }
    }
}
