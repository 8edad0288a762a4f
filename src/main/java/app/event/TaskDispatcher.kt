/*
 * Bundles several unrelated callbacks into one class that implements RxJava's
 * ObservableOnSubscribe, Function and Predicate, a Play services OnCompleteListener and a
 * datatransport CriticalSection. The variant number picks the branch that subscribe, test and
 * apply run. Captured holds the object that branch works on and is cast on every call, so pairing
 * a variant with the wrong captured type fails with ClassCastException only when the method runs.
 * onComplete, execute and beginTransaction ignore the variant.
 */
package app.event

import android.app.Application
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.config.ConfigurationManager
import app.core.AppInitializer
import app.core.ValueHolder
import app.coroutines.internal.AppUtils
import app.download.DownloadCancellation
import app.download.DownloadProgress
import app.download.DownloadReader
import app.localization.LocalizationManager
import app.localization.SyncObserver
import app.update.UpdateChecker
import app.update.UpdateModel
import com.adjust.sdk.Adjust
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.lanrevan.LanrevanUtils.Resources.model.Download
import com.lanrevan.LanrevanUtils.Resources.model.Event
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import com.lanrevan.LanrevanUtils.Resources.model.ResourceTypeCheckingException
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import java.util.Locale
import lanrevan.NetworkUtils
import lanrevan.SetupConfig
import org.json.JSONObject

class TaskDispatcher(@JvmField val variant: Int, @JvmField val captured: Any?) : SynchronizationGuard.CriticalSection<Any?>,
    OnCompleteListener<Any?>, Function<Any, Any?>, Predicate<Any>, ObservableOnSubscribe<Any> {

    /**
     * Variant 7 streams localization data into the emitter, and every other variant reads captured
     * as a Download into it.
     */
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        when (this.variant) {
            7 -> {
                val cl = this.captured as LocalizationManager
                try {
                    // the configuration has to be present before localizations are requested
                    SetupConfig.getInstance().config!!
                    // Requests localization/ plus the package name, using Locale.US so the path
                    // does not vary with the device locale, then flat-maps the JSON reply through
                    // fetchLocales.
                    val request: Observable<Any> =
                        NetworkUtils.getRequest(String.format(Locale.US,
                            "localization/%s", "com.example.app")).toObservable()
                                .flatMap<Any> { json -> cl.fetchLocales(json as JSONObject) }
                    val updateObserver = SyncObserver(cl, emitter)
                    request.subscribe(updateObserver)
                    // Registering the observer as the emitter's disposable ties the upstream
                    // request to the downstream subscription, so disposing downstream also stops
                    // the request.
                    emitter.setDisposable(updateObserver)
                } catch (e: Exception) {
                    // Any failure here, including the configuration null check, goes to the
                    // emitter instead of escaping subscribe.
                    with(AppUtils) { emitter.errorSafely(e) }
                }

            }
            else -> {
                val download = this.captured as Download
                try {
                    // Cancellation is registered before any reading, so disposing during the read
                    // reaches the download's cancellation hook.
                    emitter.setCancellable(DownloadCancellation(download))
                    val inputStream = download.stream
                    val downloadDigests = download.offsets
                    val expectedFullDigests = download.sizes
                    val fingerprint = DownloadProgress.Snapshot()
                    val time = System.currentTimeMillis()
                    fingerprint.startedAt = time
                    fingerprint.updatedAt = time
                    DownloadReader.read(download, inputStream, emitter, downloadDigests, expectedFullDigests, 0, fingerprint)
                } catch (ex: Exception) {
                    with(AppUtils) { emitter.errorSafely(ex) }
                }

            }
        }
    }

    override fun test(value: Any): Boolean {
        when (this.variant) {
            6 -> {
                val cm = this.captured as ConfigurationManager
                val fetchTask = cm.fetchTask
                // This passes with no fetch task or a disposed one, and only while the app is
                // active.
                return (fetchTask == null || fetchTask.isDisposed)
                        && AppInitializer.instance.isActive()
            }
            else -> {
                // Any other variant filters events by the resource name held in captured.
                val rName = this.captured as String
                val event = value as Event
                // Matching uses the enum ordinal, so reordering the event type constants changes
                // which field is compared, and ordinal 0 or anything above 3 never matches. For
                // example, an ordinal 3 event whose removal.resourceName equals captured returns
                // true.
                return when (event.type.ordinal) {
                    0 -> false
                    1 -> event.resource.name == rName
                    2 -> event.update.resource.name == rName
                    3 -> event.removal.resourceName == rName
                    else -> false
                }
            }
        }
    }

    override fun apply(value: Any): Any? {
        when (this.variant) {
            2 -> {
                val cr = this.captured as SQLiteEventStore
                val cursor = value as Cursor
                // Each cursor row becomes one dropped-event record with reason MESSAGE_TOO_OLD,
                // taking column 0 widened to a long and column 1 as the string, and an empty
                // cursor records nothing.
                while (cursor.moveToNext()) {
                    cr.recordLogEventDropped(cursor.getInt(0).toLong(),
                        LogEventDropped.Reason.MESSAGE_TOO_OLD,
                        cursor.getString(1))
                }
                return null
            }
            5 -> {
                val uiPos = this.captured as UpdateChecker
                val jsonObject = value as JSONObject?
                var result: Single<ValueHolder<UpdateModel?>?>
                // The object must be non-null and contain show, or apply throws. A false show
                // yields a holder with a null model rather than an error.
                if (!jsonObject!!.getBoolean("show")) {
                    result = Single.just<ValueHolder<UpdateModel?>?>(ValueHolder<UpdateModel?>(null as UpdateModel?))
                } else {
                    // When no id was saved, the default is -1, which stays below any id of zero or
                    // more.
                    val savedId = uiPos.preferences.getInt("_LanrevanUtils_saveId_", -1)
                    // With showOnce, the model is suppressed once the saved id reaches the offered
                    // id: a saved 5 against id 5 gives a null model, while a saved 4 against id 5
                    // goes on to build it.
                    if (jsonObject.getBoolean("showOnce") && savedId >= jsonObject.getInt("id")) {
                        result = Single.just<ValueHolder<UpdateModel?>?>(ValueHolder<UpdateModel?>(null as UpdateModel?))
                    } else {
                        try {
                            val model = UpdateModel(jsonObject)
                            result = Single.just<ValueHolder<UpdateModel?>?>(ValueHolder<UpdateModel?>(model as UpdateModel?))
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            // A model that fails to build becomes an error Single with a fixed
                            // message, and the cause is only printed, not attached.
                            result = Single.error<ValueHolder<UpdateModel?>?>(
                                Exception("Could not create the UpdateModel for NZ CheckUpdates"))
                        }

                    }
                }
                return result
            }
            else -> {
                val requestedType = this.captured as Resource.Type
                val resource = value as Resource
                // Type Any accepts every resource. Otherwise types are compared by identity, and
                // any mismatch yields a ResourceTypeCheckingException naming both values.
                return if (requestedType === Resource.Type.Any || resource.type === requestedType) {
                    Single.just(resource)
                } else Single.error<Resource>(
                    ResourceTypeCheckingException(
                        "_fetch: typechecking error required type: " + requestedType.toString() + " resource: " + resource.toString()))
            }
        }
    }

    override fun onComplete(task: Task<Any?>) {
        val finalContext = this.captured as Application
        // The push token is set only when the task succeeded.
        if (task.isSuccessful) Adjust.setPushToken(task.result as String?, finalContext)
    }

    override fun execute(): Any? {
        // Runs the event store's cleanUp inside the critical section and returns its result
        // unchanged.
        return (this.captured as EventStore).cleanUp()
    }

    fun beginTransaction(): Any? {
        val sqLiteDatabase = this.captured as SQLiteDatabase
        // This only starts the transaction, so the caller must still mark it successful and end it
        // on the same database.
        sqLiteDatabase.beginTransaction()
        return null
    }

}
