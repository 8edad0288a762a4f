/*
 * Runs one of thirteen unrelated tasks chosen by the kind code, casting target and argument to
 * whatever that branch needs, with any other kind handed to the lifecycle integration. Most
 * branches are one-step hand-offs; the long ones turn a barcode scan into a result Intent for the
 * capture activity and start a sampled method trace for a transaction. A wrong pairing of kind and
 * objects fails as ClassCastException at the cast. The locals index and text live outside the when
 * so the scan and profiling branches can reuse them.
 */
package app.tasks

import android.app.job.JobParameters
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import android.os.Debug
import android.os.Process
import android.os.StrictMode
import android.os.SystemClock
import android.util.Log
import androidx.fragment.app.e_2
import androidx.fragment.app.strictmode.Violation
import androidx.work.impl.utils.futures.AbstractFuture
import camera.CameraSession
import camera.FramePreviewCallback
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.firebase.messaging.FirebaseMessaging
import com.google.zxing.ResultMetadataType
import com.velroren.android.ui.screen.login.LoginBottomSheetDialogView
import com.velroren.android.ui.screen.login.view.CheckoutAsGuestView
import completion.TaskResultSource
import executors.DelegatingFuture
import executors.PriorityThreadFactory
import futures.ObservableFuture
import io.sentry.SentryLevel
import io.sentry.android.core.AppLifecycleIntegration
import io.sentry.android.core.d0
import io.sentry.android.core.l_2
import io.sentry.android.core.m_2
import io.sentry.f0_2
import io.sentry.f1_2
import io.sentry.instrumentation.file.f
import io.sentry.y_2
import listeners.ConstraintListener
import messaging.IntentDispatcher
import scanner.ScanResult
import storage.QueryCallbackDatabase
import styling.ViewStyler
import trackers.ConstraintTracker
import work.WorkRunner
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit

class DispatchRunnable(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
    @JvmField val argument: Any?
) : Runnable {

    override fun run() {
        // index numbers the byte-segment extras in kind 9; text holds the saved image path in kind
        // 9 and the collector key in kind 12, staying null when nothing was stored.
        var index = 0
        var text: String? = null
        when (kind) {
            0 -> {
                val title = target as String
                val violation = argument as Violation
                // The violation is logged before it is thrown, so the message is recorded even
                // though the throw ends run on this thread.
                ViewStyler.debug("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $title", violation)
                throw violation
            }
            1 -> {
                val database = argument as QueryCallbackDatabase
                val query = target as String
                throw NullPointerException()
            }
            2 -> {
                val runner = target as WorkRunner
                val innerFuture = argument as ObservableFuture<*>
                // When runner.resultFuture.a is an AbstractFuture.b_2, the inner future is
                // cancelled with mayInterruptIfRunning true, which may interrupt a thread running
                // it.
                if (runner.resultFuture.a is AbstractFuture.b_2) {
                    innerFuture.cancel(true)
                }
            }
            3 -> {
                val observers = target as List<*>
                val tracker = argument as ConstraintTracker<*>
                // The cast is unchecked, and tracker.currentState is read again for each listener.
                for (observer in observers as List<ConstraintListener<Any?>>) {
                    observer.onConstraintChanged(tracker.currentState)
                }
            }
            4 -> {
                val service = target as JobInfoSchedulerService
                val parameters = argument as JobParameters
                // Passing false as wantsReschedule tells the job scheduler the job is done and
                // should not be retried.
                service.jobFinished(parameters, false)
            }
            5 -> {
                val factory = target as PriorityThreadFactory
                val runnable = argument as Runnable
                // Process.setThreadPriority and StrictMode.setThreadPolicy act on the calling
                // thread, so both must run here before the wrapped runnable; a null policy leaves
                // the thread's existing StrictMode policy in place.
                Process.setThreadPriority(factory.priority)
                val policy = factory.threadPolicy
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                runnable.run()
            }
            6 -> {
                val runnable2 = target as Runnable
                val callback = argument as DelegatingFuture.Completer
                try {
                    // An Exception from the runnable goes to the completer and is then rethrown,
                    // so both the future and the running thread see the failure.
                    runnable2.run()
                } catch (th: Exception) {
                    (callback as DelegatingFuture.FutureCompleter).setException(th)
                    throw th
                }
            }
            7 -> {
                target as IntentDispatcher
                val intent = argument as Intent
                IntentDispatcher.handleIntent(intent)
            }
            8 -> {
                val messaging = target as FirebaseMessaging
                val taskCompletionSource = argument as TaskResultSource<Any?>
                try {
                    // The result of messaging.a() completes the source; if it throws, that
                    // exception fails the source's task instead.
                    taskCompletionSource.setResult(messaging.a())
                } catch (e: Exception) {
                    taskCompletionSource.task.setException(e)
                }
            }
            9 -> {
                val listener = target as com.journeyapps.barcodescanner.b_2.a
                val result = argument as ScanResult
                val captureManager = listener.`this$0`
                val returnImage = captureManager.d
                val activity = captureManager.a
                // The frame is saved as a file only when returnImage is set; otherwise text stays
                // null and no image path extra is added.
                if (returnImage) {
                    val frame = result.frame
                    val raw = frame.raw
                    val rect = Rect(0, 0, raw.width, raw.height)
                    val image = YuvImage(raw.data, frame.imageFormat, raw.width, raw.height, null)
                    val stream = ByteArrayOutputStream()
                    // The raw frame is first encoded to JPEG at quality 90 over the whole frame so
                    // BitmapFactory can decode it.
                    image.compressToJpeg(rect, 90, stream)
                    val bytes = stream.toByteArray()
                    val options = BitmapFactory.Options()
                    // inSampleSize 2 decodes at half width and height, so a 1280×720 frame becomes
                    // a 640×360 bitmap.
                    options.inSampleSize = 2
                    var bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
                    val rotation = frame.rotation
                    // A non-zero rotation redraws the bitmap through a matrix rotated by that many
                    // degrees.
                    if (rotation != 0) {
                        val matrix = Matrix()
                        matrix.postRotate(rotation.toFloat())
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
                    }
                    try {
                        // createTempFile adds a unique middle part, so each scan writes a new file
                        // in the activity's cache directory.
                        val file = File.createTempFile("barcodeimage", ".jpg", activity.cacheDir)
                        val output = f.a_2.a(FileOutputStream(file), file)
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)
                        output.close()
                        text = file.absolutePath
                    } catch (e: IOException) {
                        // An IOException leaves text null, so the result intent carries no image
                        // path.
                        ViewStyler.warn("b", "Unable to create temporary file and store bitmap! $e")
                    }
                }
                val intent = Intent("com.google.zxing.client.android.SCAN")
                intent.addFlags(524288)
                intent.putExtra("SCAN_RESULT", result.result.text)
                val decoded = result.result
                intent.putExtra("SCAN_RESULT_FORMAT", decoded.format.toString())
                val rawBytes = decoded.rawBytes
                if (rawBytes != null && rawBytes.size > 0) {
                    intent.putExtra("SCAN_RESULT_BYTES", rawBytes)
                }
                val metadata = decoded.metadata
                if (metadata != null) {
                    val type = ResultMetadataType.UPC_EAN_EXTENSION
                    if (metadata.containsKey(type)) {
                        intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", metadata[type]!!.toString())
                    }
                    val number = metadata[ResultMetadataType.ORIENTATION] as Number?
                    if (number != null) {
                        intent.putExtra("SCAN_RESULT_ORIENTATION", number.toInt())
                    }
                    val level = metadata[ResultMetadataType.ERROR_CORRECTION_LEVEL] as String?
                    if (level != null) {
                        intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", level)
                    }
                    val segments = metadata[ResultMetadataType.BYTE_SEGMENTS] as Iterable<ByteArray>?
                    if (segments != null) {
                        for (segment in segments) {
                            // Each segment gets its own numbered key: the first two become
                            // SCAN_RESULT_BYTE_SEGMENTS_0 and SCAN_RESULT_BYTE_SEGMENTS_1.
                            intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_$index", segment)
                            index++
                        }
                    }
                }
                if (text != null) {
                    intent.putExtra("SCAN_RESULT_IMAGE_PATH", text)
                }
                // -1 equals Activity.RESULT_OK; the result intent is set on the activity before
                // captureManager.a() is called.
                activity.setResult(-1, intent)
                captureManager.a()
            }
            10 -> {
                val camera = target as CameraSession
                val callback2 = argument as FramePreviewCallback
                // A closed camera only logs; otherwise an e_2 built with kind 4, the camera and
                // the callback is queued on cameraThread instead of running here.
                if (!camera.isOpen) {
                    Log.d("b", "Camera is closed, not requesting preview")
                } else {
                    val runnable3 = e_2(camera, 4, callback2)
                    camera.cameraThread.enqueue(runnable3)
                }
            }
            11 -> {
                LoginBottomSheetDialogView.handleCheckoutAsGuest(
                    target as CheckoutAsGuestView,
                    argument as LoginBottomSheetDialogView
                )
            }
            12 -> {
                val profiler = target as m_2
                val transaction = argument as f0_2
                val initialized = profiler.x
                val options = profiler.t
                // profiler.x is set on the first call before any check, so the options are read
                // only once; if profiling is disabled then, later calls skip setup and rely on the
                // state left behind.
                if (!initialized) {
                    profiler.x = true
                    val profilingTracesDirPath = options.getProfilingTracesDirPath()
                    if (!options.isProfilingEnabled()) {
                        options.getLogger().n(SentryLevel.INFO, "Profiling is disabled in options.")
                    } else if (profilingTracesDirPath == null) {
                        options.getLogger().n(
                            SentryLevel.WARNING,
                            "Disabling profiling because no profiling traces dir path is defined in options."
                        )
                    } else {
                        val profilingTracesHz = options.getProfilingTracesHz()
                        if (profilingTracesHz <= 0) {
                            options.getLogger().n(
                                SentryLevel.WARNING,
                                "Disabling profiling because trace rate is set to %d",
                                profilingTracesHz
                            )
                        } else {
                            // The sampling interval in microseconds is one second divided by the
                            // rate, using integer division: 101 Hz gives 1000000 / 101 = 9900.
                            profiler.a_5 = TimeUnit.SECONDS.toMicros(1L).toInt() / profilingTracesHz
                            profiler.c = File(profilingTracesDirPath)
                        }
                    }
                }
                val tracesDir = profiler.c
                // Tracing starts only when a traces directory is set, the interval is non-zero and
                // the directory is writable; otherwise the transaction is skipped without a log.
                if (tracesDir != null && profiler.a_5 != 0 && tracesDir.canWrite()) {
                    // profiler.y counts active profiling, and only the call that raises it from 0
                    // to 1 starts a trace. If it was already 1, the new value 2 is rolled back to
                    // 1 and the transaction is ignored with a warning.
                    val activeCount = profiler.y + 1
                    profiler.y = activeCount
                    if (activeCount == 1) {
                        profiler.b = File(profiler.c, "${UUID.randomUUID()}.trace")
                        profiler.F.clear()
                        profiler.C.clear()
                        profiler.D.clear()
                        profiler.E.clear()
                        val frameListener = l_2(profiler)
                        val collector = profiler.A
                        // Only when collector.t is true is a fresh UUID key registered in
                        // collector.s with the frame listener and collector.b() called; otherwise
                        // profiler.z is set to null.
                        if (collector.t) {
                            text = UUID.randomUUID().toString()
                            collector.s.put(text, frameListener)
                            collector.b()
                        }
                        profiler.z = text
                        profiler.G = transaction
                        try {
                            // A rejected submission is only logged and tracing still starts,
                            // leaving profiler.d unchanged.
                            profiler.d = options.getExecutorService().d(d0(profiler, 2, transaction))
                        } catch (e: RejectedExecutionException) {
                            options.getLogger().g(
                                SentryLevel.ERROR,
                                "Failed to call the executor. Profiling will not be automatically finished. Did you call Sentry.close()?",
                                e
                            )
                        }
                        // Elapsed realtime in nanoseconds and process CPU time in milliseconds are
                        // captured just before tracing starts, and both go into profiler.B with
                        // the transaction.
                        profiler.v = SystemClock.elapsedRealtimeNanos()
                        profiler.w = Process.getElapsedCpuTime()
                        profiler.B = f1_2(transaction, profiler.v, profiler.w)
                        // startMethodTracingSampling writes to profiler.b's path with a
                        // 3000000-byte buffer and samples every profiler.a_5 microseconds.
                        Debug.startMethodTracingSampling(profiler.b.path, 3000000, profiler.a_5)
                        options.getLogger().n(
                            SentryLevel.DEBUG,
                            "Transaction %s (%s) started and being profiled.",
                            transaction.getName(),
                            transaction.v().a_5.toString()
                        )
                    } else {
                        // Restores the count raised above, since this transaction will not be
                        // traced.
                        profiler.y = activeCount - 1
                        options.getLogger().n(
                            SentryLevel.WARNING,
                            "A transaction is already being profiled. Transaction %s (%s) will be ignored.",
                            transaction.getName(),
                            transaction.v().a_5.toString()
                        )
                    }
                }
            }
            else -> {
                (target as AppLifecycleIntegration).f(argument as y_2)
            }
        }
    }
}
