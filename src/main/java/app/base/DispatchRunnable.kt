/*
 * Runs one of several actions on a single parameter, chosen by id. The caller must pass a param of
 * the type that id casts to, or run throws ClassCastException. Id 0 recreates an activity and
 * tries a reflective relaunch on older API levels. Id 3 starts a background task, and id 8 resets
 * a zoom listener's overlay state. Every id outside 0 to 9 falls into the else branch.
 */
package app.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.PointF
import android.os.Build
import android.os.Handler
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.q0_2
import app.dispatch3.IndexedRunnable
import app.icon.ResourceIconView
import app.ui2.ZoomTouchListener
import com.google.android.material.carousel.CarouselLayoutManager
import com.onesignal.core.internal.purchases.impl.TrackGooglePurchase
import java.lang.reflect.Method
import java.util.ArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class DispatchRunnable(val id: Int, val param: Any?) : Runnable {

    override fun run() {
        when (id) {
            0 -> {
                val activity = param as Activity
                if (!activity.isFinishing) {
                    var recreated = false
                    val sdk = Build.VERSION.SDK_INT
                    // From API 28 a plain recreate is used; below it, the reflective path runs
                    // only when its ActivityRecreator handles resolved.
                    if (sdk >= 28) {
                        activity.recreate()
                        recreated = true
                    } else {
                        // API 26 and 27 relaunch the activity through the ActivityThread
                        val needsRelaunch = sdk == 26 || sdk == 27
                        val relaunchMethod: Method? = ActivityRecreator.requestRelaunchActivityMethod
                        // The reflective path is skipped when API 26 or 27 lacks the relaunch
                        // method, or when neither performStop method resolved; recreated then
                        // stays false, so the plain recreate below runs.
                        if (!(needsRelaunch && relaunchMethod == null ||
                                    ActivityRecreator.performStopActivity2ParamsMethod == null &&
                                    ActivityRecreator.performStopActivity3ParamsMethod == null)
                        ) {
                            try {
                                val token = ActivityRecreator.tokenField.get(activity)
                                // A null token or activity thread leaves recreated false and ends
                                // in the plain recreate.
                                if (token != null) {
                                    val activityThread = ActivityRecreator.mainThreadField.get(activity)
                                    if (activityThread != null) {
                                        val application: Application = activity.application
                                        val callbacks = ActivityRecreator.LifecycleCheckCallbacks(activity)
                                        // The callbacks are registered before the relaunch so they
                                        // observe the activity while it happens; the Handler runs
                                        // the token runnable before the unregister runnable
                                        // because they are posted in that order.
                                        application.registerActivityLifecycleCallbacks(callbacks)
                                        val handler: Handler = ActivityRecreator.mainHandler
                                        handler.post(RecreatingTokenRunnable(callbacks, token))
                                        try {
                                            // On API 26 and 27 the ActivityThread relaunch is
                                            // invoked by reflection with the token; other levels
                                            // below 28 call recreate while the callbacks are
                                            // registered.
                                            if (needsRelaunch) {
                                                relaunchMethod!!.invoke(
                                                    activityThread, token, null, null, 0, false, null, null, false, false
                                                )
                                            } else {
                                                activity.recreate()
                                            }
                                        } finally {
                                            // Posted in finally so the callbacks are unregistered
                                            // even if the relaunch throws.
                                            handler.post(UnregisterCallbacksRunnable(application, callbacks))
                                        }
                                        recreated = true
                                    }
                                }
                            } catch (e: Throwable) {
                                // Falls back to a plain recreate below
                            }
                        }
                    }
                    if (!recreated) {
                        activity.recreate()
                    }
                }
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                androidx.fragment.app.j0_2.b(4, param as ArrayList<View>)
            }
            2 -> {
                val fragment = param as Fragment
                val owner: q0_2 = fragment.d0_2
                val state = fragment.d
                owner.e.b(state)
                fragment.d = null
            }
            3 -> {
                val context = param as Context
                // Core size 0 and keep-alive 0 with an unbounded queue: one worker runs the task
                // and ends once the queue is empty, and no reference to the executor is kept.
                val executor = ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue())
                executor.execute(IndexedRunnable(2, context))
            }
            4 -> {
                androidx.activity.b_2.j(param)
                throw NullPointerException()
            }
            5 -> throw NullPointerException()
            6 -> (param as CarouselLayoutManager).l1()
            7 -> com.journeyapps.barcodescanner.a_2.a((param as com.journeyapps.barcodescanner.a_2.c).`this$0`)
            8 -> {
                // Removes the backdrop and zoom image overlays if present, shows the target again
                // and resets the gesture fields so the listener can start a new zoom.
                val listener = param as ZoomTouchListener
                listener.backdrop?.let { listener.container.removeView(it) }
                listener.zoomImage?.let { listener.container.removeView(it) }
                listener.target.visibility = View.VISIBLE
                listener.zoomImage = null
                listener.midpoint = PointF()
                listener.startMidpoint = PointF()
                listener.busy = false
                listener.state = 0
            }
            9 -> (param as ResourceIconView).clearIcon()
            else -> TrackGooglePurchase.a(param as TrackGooglePurchase)
        }
    }
}
