/*
 * Bundles several unrelated callback bodies into one class. The constructor captures an integer
 * kind and a target object, and each interface method casts the target to the type it expects
 * before acting. Only apply and b branch on kind. apply clears dropped-event rows for kind 5,
 * builds a sync completable for kind 9, refreshes and persists a configuration for kind 10, and
 * refreshes and persists a locale for any other kind. The other methods ignore kind, so a target
 * of the wrong type fails at the cast with a ClassCastException.
 */
package app.dispatch3

import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.util.AtomicFile
import android.util.Log
import android.widget.Toast
import callbacks.Callbacks
import collections.ArraysUtil
import com.chuckerteam.chucker.internal.ui.MainActivity
import com.fondesa.kpermissions.request.runtime.ResultLauncherRuntimePermissionHandler
import com.lanrevan.LanrevanUtils.Configuration.model.Conf
import com.lanrevan.LanrevanUtils.Localization.model.Locale
import configuration.ConfigurationRepository
import functions.MapFunction
import io.reactivex.internal.operators.completable.CompletableCreate
import io.sentry.SentryLevel
import io.sentry.g1
import io.sentry.h1_2
import java.io.File
import java.io.FileOutputStream
import java.io.ObjectOutputStream
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.locks.ReentrantReadWriteLock
import lanrevan.JsonUtils
import org.json.JSONObject
import permissionrequest.PermissionRequest
import permissions.PermissionResult
import persistence.EventStore
import pipeline.Pipeline
import reactive.Single
import rxcompletable.CompletableDone
import rxcompletable.CompletableErrorSupplier
import rxempty.EmptyCompletable
import rxfunctions.Functions
import subscribe.SubscribeDispatcher
import synchronization.SynchronizationGuard
import tasks.OnCompleteListener
import tasks.OnSuccessListener
import tasks.Task
import ui.SyncRequest
import ui.SyncScheduler
import upload.Uploader
import util.Utils
import wakelock.WakeLockHolder

/**
 * Runs one of several captured callbacks; [kind] selects the callback and [target] is the captured object.
 */
class ActionDispatcher(val kind: Int, val target: Any) :
    androidx.activity.result.a_2<Any?>,
    SynchronizationGuard.CriticalSection<Any?>,
    EventStore.Function<Any?, Any?>,
    OnCompleteListener<Any?>,
    OnSuccessListener<Any?>,
    Callbacks.Listener,
    MapFunction<Any?, Any?>,
    io.sentry.util.b_2.a_2<Any?>,
    io.sentry.l0_2.b_2<Any?>,
    h1_2,
    Pipeline.Receiver {

    /**
     * The timeout warning goes through the client's logger only when d() on the submission result
     * returns false; otherwise nothing happens.
     */
    override fun accept(t: Any?) {
        val client = target as io.sentry.l_2
        val envelopeSubmissionResult = t as io.sentry.hints.e_2
        if (!envelopeSubmissionResult.d()) {
            client.e.n(SentryLevel.WARNING, "Timed out waiting for envelope submission.")
        }
    }

    /**
     * Each branch returns a different type (null, a completable or a Single), so the caller must
     * know which kind it built and cast the result to match.
     */
    override fun apply(t: Any?): Any? = when (kind) {
        5 -> (target as EventStore).let { store ->
            val database = t as SQLiteDatabase
            // Both statements run on the database passed in. The current clock time is
            // concatenated straight into the SQL, so a time of 5000 yields "...SET
            // last_metrics_upload_ms=5000".
            database.compileStatement("DELETE FROM log_event_dropped").execute()
            database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime())
                .execute()
            // This branch yields no value; null is returned as the function result.
            null
        }

        9 -> (target as SyncScheduler.Loader).let { loader ->
            val scheduler = loader.owner
            val request = t as SyncRequest
            val context: Context? = request.context
            if (context != null) {
                val options = request.options
                if (options != null) {
                    // A deferred completable is built only when both the request context and its
                    // options are non-null; if either is missing, the branch falls through to an
                    // empty completable.
                    return@let CompletableCreate(SubscribeDispatcher(scheduler, context, options, 4))
                }
            }
            // nothing to sync without a context and options
            EmptyCompletable.INSTANCE
        }

        10 -> (target as ConfigurationRepository).let { repository ->
            val responseJSONObject = t as JSONObject
            val conf = repository.config
            try {
                val newCheckSum = responseJSONObject.getString("checksum")
                // conf.name holds the checksum of the values last applied, since it is set to
                // newCheckSum below. An equal checksum skips both the map update and the file
                // write.
                val checksumsDifferent = newCheckSum != conf.name

                if (checksumsDifferent) {
                    val newValues: HashMap<String, String> =
                        JsonUtils.jsonToMap(responseJSONObject.getJSONObject("values"))
                    val lock: ReentrantReadWriteLock = conf.lock
                    // The value map is swapped under conf's write lock, so readers that take the
                    // same lock see either the old map or the new one. The checksum and the loaded
                    // flag are set outside the lock.
                    lock.writeLock().lock()
                    conf.values = newValues
                    lock.writeLock().unlock()
                    conf.name = newCheckSum
                    var isWritten = false
                    var atomicFile: AtomicFile? = null
                    var outstr: FileOutputStream? = null
                    try {
                        // AtomicFile keeps the previous file recoverable until finishWrite
                        // succeeds, and failWrite discards a partial write.
                        atomicFile = AtomicFile(Conf.getConfFile())
                        // writing to file section
                        outstr = atomicFile.startWrite()
                        val oos = ObjectOutputStream(outstr)
                        oos.writeObject(conf)
                        oos.close()
                        atomicFile.finishWrite(outstr)

                        // isWritten becomes true, and conf.loaded is set, only after finishWrite
                        // returns. A throw anywhere in the write leaves both unchanged.
                        isWritten = true
                        // end of writing to file
                        conf.loaded = true
                    } catch (ex: Exception) {
                        // A rollback is only possible once startWrite has returned a stream. If
                        // the constructor or startWrite itself throws, there is nothing to undo.
                        if (atomicFile != null && outstr != null) {
                            atomicFile.failWrite(outstr)
                        }
                    }
                    // A successful write emits true on syncEvents and returns a completed
                    // completable. A failed write returns an error completable instead, while the
                    // in-memory values and name keep their new contents.
                    if (isWritten) {
                        repository.syncEvents.emit(true)
                        CompletableDone.INSTANCE
                    } else {
                        CompletableErrorSupplier(Functions.JustValue(Exception("sync failed!")))
                    }
                } else {
                    Log.i("NZ.Configurations", "no need to sync")
                    CompletableDone.INSTANCE
                }
            } catch (e: Exception) {
                // A missing "checksum" or "values" key, or a malformed values object, is reported
                // as an error completable rather than thrown to the caller.
                CompletableErrorSupplier(Functions.JustValue(e))
            }
        }

        else -> (target as Locale).let { locale ->
            val response = t as JSONObject
            // Unlike kind 10, this branch does no checksum comparison. The translations and
            // checksum are replaced and written on every call.
            try {
                val values: HashMap<String, String> = JsonUtils.jsonToMap(response.getJSONObject("values"))
                val lock: ReentrantReadWriteLock = locale.lock
                lock.writeLock().lock()
                locale.translations = values
                lock.writeLock().unlock()
                locale.checksum = response.getString("checksum")
                // The output path is derived from the locale object itself, so each locale is
                // written to its own file.
                val outputFile: File = Locale.getLocalizationFile(locale)
                outputFile.absolutePath

                var isWritten = false
                var atomicFile: AtomicFile? = null
                var outstr: FileOutputStream? = null
                try {
                    atomicFile = AtomicFile(outputFile)
                    // writing to file section
                    outstr = atomicFile.startWrite()
                    val oos = ObjectOutputStream(outstr)
                    oos.writeObject(locale)
                    oos.close()
                    atomicFile.finishWrite(outstr)
                    // end of writing to file
                    isWritten = true
                } catch (ex: Exception) {
                    if (atomicFile != null && outstr != null) {
                        atomicFile.failWrite(outstr)
                    }
                }
                // The same locale instance is emitted, so downstream code sees the translations
                // that were just stored.
                if (isWritten) {
                    Single.just(locale)
                } else {
                    Single.error<Locale>(Throwable("could not write locale file"))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Single.error<Locale>(e)
            }
        }
    }

    override fun b(t: Any?) {
        when (kind) {
            1 -> (target as MainActivity).let { activity ->
                val isGranted = t as Boolean
                // Only a denial does anything: it shows a long toast and logs a warning. A grant
                // is ignored.
                if (!isGranted) {
                    val message = activity.applicationContext
                        .getString(com.velroren.android.R.string.chucker_notifications_permission_not_granted)
                    Toast.makeText(activity.applicationContext, message, Toast.LENGTH_LONG).show()

                    Utils.warn(
                        "Chucker",
                        "Notification permission denied. Can't show transactions info",
                        null
                    )
                }
            }

            else -> (target as ResultLauncherRuntimePermissionHandler).let { handler ->
                @Suppress("UNCHECKED_CAST")
                val result = t as Map<String, Boolean>
                // o0 is read once and set back to null before any listener runs, so a second
                // delivery of a result finds null and returns without calling anything.
                val permissionsToRequest: Array<String>? = handler.o0
                if (permissionsToRequest != null) {
                    handler.o0 = null
                    // The listener lookup is keyed by the set of requested permissions, so neither
                    // their order nor any duplicates in the array change which listener is found.
                    val completion =
                        handler.m0[ArraysUtil.toSet(permissionsToRequest)] as PermissionRequest.Listener?
                    if (completion != null) {
                        val context = handler.l0()
                        val permissionResults = ArrayList<PermissionResult>(permissionsToRequest.size)
                        for (permission in permissionsToRequest) {
                            // a permission missing from the result is checked directly
                            val isGranted = result[permission] ?: Utils.isPermissionGranted(context, permission)
                            // Each permission is resolved in this order: granted; otherwise
                            // rationale when H?.E returns true; otherwise permanently denied. A
                            // null H falls through to permanently denied. For example, [CAMERA]
                            // with the result {CAMERA=false} and E returning true yields one
                            // ShouldShowRationale.
                            val permissionResult = if (isGranted) {
                                PermissionResult.Granted(permission)
                            } else if (handler.H?.E(permission) == true) {
                                // the rationale should be shown
                                PermissionResult.Denied.ShouldShowRationale(permission)
                            } else {
                                PermissionResult.Denied.Permanently(permission)
                            }
                            permissionResults.add(permissionResult)
                        }
                        // The listener gets one result per requested permission, in the same order
                        // as the request array.
                        completion.onPermissionsResult(permissionResults)
                    }
                }
            }
        }
    }

    /**
     * The wakeful intent held in target is completed whenever the task completes, whether it
     * succeeded or failed.
     */
    override fun onComplete(task: Task<Any?>) {
        WakeLockHolder.completeWakefulIntent(target as Intent)
    }

    override fun d(g2: g1) {
        val gestureListener = target as io.sentry.android.core.internal.gestures.c_2
        // The comparison and the call run inside g2.n's monitor, so g2.b cannot change between
        // them. a() is called only when g2.b is the same object as the listener's e.
        synchronized(g2.n) {
            if (g2.b === gestureListener.e) {
                g2.a()
            }
        }
    }

    override fun execute(): Any? {
        val uploader = target as Uploader
        // Every active context loaded from the event store is scheduled again, each with the value
        // 1. Null is returned as the critical-section result.
        for (transportContext in uploader.eventStore.loadActiveContexts()) {
            uploader.workScheduler.schedule(transportContext, 1)
        }
        return null
    }

    /**
     * The success value is passed unchanged to the captured lambda, and the lambda's return value
     * is discarded.
     */
    override fun onSuccess(t: Any?) {
        @Suppress("UNCHECKED_CAST")
        val callback = target as (Any?) -> Any?
        callback.invoke(t)
    }

    override fun a(): Any? = (target as io.sentry.m0_2).z0()
}
