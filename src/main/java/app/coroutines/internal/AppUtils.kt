/*
 * Collects unrelated helpers in one singleton: marker symbols and attribute id arrays, conversions
 * between collections, arrays, hex strings and bytes, date formatting, HMAC hashing, guarded
 * RxJava emitter signals, and coroutine internals such as segment lookup and task resumption. The
 * object also implements several library interfaces. As an SQLite factory it builds a framework
 * open helper from the configuration, and as a Gson object constructor it returns a new
 * ArrayDeque. Its interceptor and performance collector methods do nothing. The only mutable
 * shared state is bitmapDescriptorFactory, which must be set before fromFilePath is called; the
 * other helpers do not depend on each other.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines.internal

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.os.Looper
import android.os.RemoteException
import androidx.credentials.exceptions.domerrors.DomError
import androidx.credentials.exceptions.publickeycredential.CreatePublicKeyCredentialDomException
import androidx.credentials.exceptions.publickeycredential.GetPublicKeyCredentialDomException
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper
import androidx.core.widget.TextViewCompat
import app.localization2.MyListsStrings
import app.model.Profile
import okhttp3.internal.connection.Exchange
import app.response.Interceptor
import okhttp3.Response
import android.widget.TextView
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.google.gson.internal.ObjectConstructor
import com.velroren.android.R
import com.velroren.android.entity.model.ListItem
import io.reactivex.ObservableEmitter
import io.reactivex.SingleEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.exceptions.ProtocolViolationException
import io.reactivex.internal.disposables.DisposableHelper
import io.sentry.ISpan
import io.sentry.ITransaction
import io.sentry.PerformanceCollectionData
import io.sentry.TransactionPerformanceCollector
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Date
import java.util.Formatter
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicReference
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.coroutines.Continuation
import kotlinx.coroutines.DispatchedTask
import kotlinx.coroutines.UndispatchedCoroutine
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.NO_THREAD_ELEMENTS
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.MutexImpl
import kotlinx.coroutines.updateUndispatchedCompletion
import logging.Logger
import kotlinx.coroutines.Empty
import kotlinx.coroutines.IncompleteStateBox
import kotlinx.coroutines.internal.Symbol

object AppUtils : ObjectConstructor<Any>, Interceptor, TransactionPerformanceCollector, SupportSQLiteOpenHelper.Factory {

    /**
     * Stays null until assigned from outside; fromFilePath fails with IllegalStateException while
     * it is null.
     */
    @JvmField
    var bitmapDescriptorFactory: com.google.android.gms.internal.maps.zzi? = null

    /**
     * Marker that findSegment reads from a segment's next link and returns to signal that the list
     * is closed; it is compared by identity.
     */
    @JvmField
    val closedState: Any = Symbol("CLOSED")

    @JvmField
    val noOwnerState: Any = Symbol("NO_OWNER")

    /**
     * Shared zero-length array that toObjectArray returns for empty input, so all such callers
     * receive the same instance.
     */
    @JvmField
    val emptyObjects: Array<Any?> = arrayOfNulls(0)

    /**
     * Attribute ids kept in a fixed order, so each entry's index identifies its attribute.
     */
    @JvmField
    val navigatorNameAttrs = intArrayOf(android.R.attr.name)

    @JvmField
    val fragmentNameAttrs = intArrayOf(android.R.attr.name)

    @JvmField
    val navHostAttrs = intArrayOf(R.attr.defaultNavHost)

    /**
     * Framework and app attribute ids mixed in one array; the listed order is the index order.
     */
    @JvmField
    val recyclerViewAttrs = intArrayOf(
            android.R.attr.orientation, android.R.attr.clipToPadding,
            android.R.attr.descendantFocusability, R.attr.fastScrollEnabled, R.attr.fastScrollHorizontalThumbDrawable,
            R.attr.fastScrollHorizontalTrackDrawable, R.attr.fastScrollVerticalThumbDrawable,
            R.attr.fastScrollVerticalTrackDrawable, R.attr.layoutManager, R.attr.reverseLayout, R.attr.spanCount,
            R.attr.stackFromEnd
    )

    /**
     * Marker object with no behaviour of its own; only its identity carries meaning.
     */
    @JvmField
    val completingAlready: Any = Symbol("COMPLETING_ALREADY")

    @JvmField
    val completingWaitingChildren: Any = Symbol("COMPLETING_WAITING_CHILDREN")

    @JvmField
    val completingRetry: Any = Symbol("COMPLETING_RETRY")

    @JvmField
    val tooLateToCancel: Any = Symbol("TOO_LATE_TO_CANCEL")

    @JvmField
    val sealedState: Any = Symbol("SEALED")

    // kotlinx's Empty is private to the library: made only if asked for, which nothing does
    val inactiveState: Any by lazy { Empty(false) }

    /**
     * Built on first access with the active flag set, as inactiveState is with the flag cleared.
     */
    val activeState: Any by lazy { Empty(true) }

    @JvmField
    val lottieAttrs = intArrayOf(
            R.attr.lottie_autoPlay, R.attr.lottie_cacheComposition, R.attr.lottie_colorFilter,
            R.attr.lottie_enableMergePathsForKitKatAndAbove, R.attr.lottie_fallbackRes, R.attr.lottie_fileName,
            R.attr.lottie_ignoreDisabledSystemAnimations, R.attr.lottie_imageAssetsFolder, R.attr.lottie_loop,
            R.attr.lottie_progress, R.attr.lottie_rawRes, R.attr.lottie_renderMode, R.attr.lottie_repeatCount,
            R.attr.lottie_repeatMode, R.attr.lottie_scale, R.attr.lottie_speed, R.attr.lottie_url
    )

    /**
     * Replaces [Name] in the localized template with the profile name and [ListName] with this
     * item's name, then puts the share link on its own line; with the default template the first
     * line reads "<profile name> shared the <list name> list with you."
     */
    @JvmStatic fun ListItem.shareListItem(context: Context, profile: Profile) {
        val shareMessage = buildString {
            append(
                    MyListsStrings.getString("shareMessageTemplate", "[Name] shared the [ListName] list with you.")
                            .replace("[Name]", profile.name)
                            .replace("[ListName]", name)
            )
            append("\n")
            append(shareLink)
        }
        // The plain-text ACTION_SEND intent is wrapped in a chooser titled with the list name, so
        // the system asks for a target app each time.
        val intent = Intent().also {
            it.action = Intent.ACTION_SEND
            it.putExtra(Intent.EXTRA_TEXT, shareMessage)
            it.type = "text/plain"
        }
        val shareIntent = Intent.createChooser(intent, name)
        context.startActivity(shareIntent)
    }

    // Copies the collection into a new array, growing it if the collection yields more elements than its size
    @JvmStatic fun toObjectArray(collection: Collection<*>): Array<Any?> {
        val size = collection.size
        // An empty collection returns the shared emptyObjects; the hasNext check below covers a
        // collection whose size and iterator disagree.
        if (size == 0) return emptyObjects
        val iterator = collection.iterator()
        if (!iterator.hasNext()) return emptyObjects
        // size() is only a first guess: the loop trims the array when fewer elements arrive and
        // grows it when more do.
        var result = arrayOfNulls<Any?>(size)
        var i = 0
        while (true) {
            result[i++] = iterator.next()
            if (i >= result.size) {
                if (!iterator.hasNext()) return result
                // Grows by about half, as (i*3+1) ushr 1; for example, a full array of 4 grows to
                // 6.
                var newSize = i * 3 + 1 ushr 1
                // If growth does not exceed i because of int overflow, the fixed cap is used when
                // it is still above i; otherwise OutOfMemoryError is thrown.
                if (newSize <= i) {
                    newSize = 0x7ffffffd.takeIf { i < it } ?: throw OutOfMemoryError()
                }
                result = Arrays.copyOf(result, newSize)
            } else {
                // Fewer elements than size: returns a copy trimmed to i, so size 5 with 3 elements
                // gives length 3.
                if (!iterator.hasNext()) return Arrays.copyOf(result, i)
            }
        }
    }

    // Fills the given array when it is large enough, otherwise a new array of the same component type
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun toTypedArrayWith(collection: Collection<*>, os: Array<Any?>): Array<Any?> {
        // Keeps the Collection.toArray(T[]) contract: when os itself is returned and room remains,
        // a null is written just after the last element.
        var result = os
        val size = collection.size
        when {
            // Empty collection: only slot 0 of os is nulled, and os itself is returned.
            size == 0 -> if (result.isNotEmpty()) result[0] = null
            else -> {
                val iterator = collection.iterator()
                when {
                    !iterator.hasNext() -> if (result.isNotEmpty()) result[0] = null
                    else -> {
                        // The larger array is made through reflection so it keeps the runtime
                        // component type of os; a String[] argument yields a String[].
                        var r: Array<Any?> = if (size <= result.size) result
                        else java.lang.reflect.Array.newInstance(result.javaClass.componentType, size) as Array<Any?>

                        var i = 0
                        while (true) {
                            r[i++] = iterator.next()
                            when {
                                i >= r.size -> when {
                                    iterator.hasNext() -> {
                                        // Same growth rule as in toObjectArray.
                                        var newSize = i * 3 + 1 ushr 1
                                        if (newSize <= i) {
                                            newSize = 0x7ffffffd.takeIf { i < it } ?: throw OutOfMemoryError()
                                        }
                                        r = Arrays.copyOf(r, newSize)
                                    }
                                    else -> {
                                        result = r
                                        break
                                    }
                                }
                                else -> if (iterator.hasNext().not()) {
                                    // If os was filled with room left, a null marks the end, so 3
                                    // elements in an os of length 5 set os[3] = null; a new array
                                    // is trimmed to i instead.
                                    if (r === result) result[i] = null
                                    else result = Arrays.copyOf(r, i)
                                    break
                                }
                            }
                        }
                    }
                }
            }
        }
        return result
    }

    @Throws(ParseException::class)
    @JvmStatic fun String.parseUtcDate(pattern: String): Date {
        val format = SimpleDateFormat(pattern, Locale.ENGLISH)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format.parse(this)
            ?: throw IllegalArgumentException("Unparseable date: \"$this\", pattern:$pattern")
    }

    /**
     * Compares the main looper with the calling thread's looper; on any other thread, check throws
     * IllegalStateException with this message.
     */
    @JvmStatic fun checkMainThread() = check(Looper.getMainLooper() == Looper.myLooper()) {
        "Must be called from the main thread."
    }

    /**
     * Works in two passes: it sums the lengths, then copies each array in argument order. For
     * example, [1,2] and [3] give [1,2,3], and no arguments give an empty array.
     */
    @JvmStatic fun concatByteArrays(vararg byteArrays: ByteArray): ByteArray {
        var totalLength = 0
        var i = 0
        while (i < byteArrays.size) {
            totalLength += byteArrays[i].size
            i++
        }

        val result = ByteArray(totalLength)
        var currentIndex = 0
        for (byteArray in byteArrays) {
            val length = byteArray.size
            System.arraycopy(byteArray, 0, result, currentIndex, length)
            currentIndex += length
        }

        return result
    }

    @JvmStatic fun toCredentialException(
            domError: DomError,
            message: String?,
            e: GetPublicKeyCredentialDomException
    ): Exception = when (e as Any) {
        is CreatePublicKeyCredentialDomException -> CreatePublicKeyCredentialDomException(domError, message)
        else -> GetPublicKeyCredentialDomException(domError, message)
    }

    /**
     * Locks on the emitter so that concurrent calls through these helpers run one at a time. It
     * does nothing once the emitter is disposed, and an exception thrown while completing is
     * logged, not rethrown.
     */
    @JvmStatic fun ObservableEmitter<*>.disposeSafely() = synchronized(this) {
        try { if (isDisposed.not()) onComplete() }
        catch (ex: Exception) { Logger.log("bl.c", ex.message) }
    }

    /**
     * Same guard for errors: a disposed emitter drops ex silently.
     */
    @JvmStatic fun ObservableEmitter<*>.errorSafely(ex: Throwable) = synchronized(this) {
        try { if (isDisposed.not()) onError(ex) }
        catch (e: Exception) { Logger.log("bl.c", e.message) }
    }

    /**
     * Items arriving after disposal are dropped without error.
     */
    @JvmStatic fun <T : Any> ObservableEmitter<T>.nextSafely(item: T) = synchronized(this) {
        try { if (isDisposed.not()) onNext(item) }
        catch (ex: Exception) { Logger.log("bl.c", ex.message) }
    }

    /**
     * Single counterpart of errorSafely, with the same lock, disposal check and logging.
     */
    @JvmStatic fun SingleEmitter<*>.errorSafelySingle(ex: Throwable) = synchronized(this) {
        try { if (isDisposed.not()) onError(ex) }
        catch (e: Exception) { Logger.log("bl.c", e.message) }
    }

    /**
     * Delivers item at most while the emitter is undisposed; a failure in onSuccess is only
     * logged.
     */
    @JvmStatic fun <T : Any> SingleEmitter<T>.successSafelySingle(item: T) = synchronized(this) {
        try { if (isDisposed.not()) onSuccess(item) }
        catch (ex: Exception) { Logger.log("bl.c", ex.message) }
    }

    // Shifts the 16-byte block left by one bit and folds the carry back in with 0x87
    @JvmStatic fun doubleBlock(value: ByteArray): ByteArray {
        // Only 16-byte blocks are accepted.
        if (value.size != 16) {
            throw IllegalArgumentException("value must be a block.")
        }

        val ret = ByteArray(16)
        for (i in ret.indices) {
            // Each output byte is the input byte shifted left, with the top bit of the next byte
            // carried in; the last byte gets no carry.
            var int = ((value[i].toInt() shl 1) and 0xfe)
            ret[i] = int.toByte()
            if (i < 15) {
                int = ((value[(i + 1)].toInt() shr 7) and 0x01)
                ret[i] = (ret[i].toInt() or int).toByte()
            }
        }
        // value[0] shr 7 is -1 when its top bit is set and 0 otherwise, so the mask yields 0x87 or
        // 0. For example, 0x80 followed by zeros doubles to fifteen zero bytes and then 0x87.
        ret[15] = (ret[15].toInt() xor ((value[0].toInt() shr 7) and 0x87)).toByte()

        return ret
    }

    /**
     * An odd length throws before any parsing. Each pair of digits becomes one byte, high digit
     * first, in either case: "0aFF" gives 0x0a, 0xff, and an empty string gives an empty array.
     */
    @JvmStatic fun hexToBytes(input: String): ByteArray = when {
        input.length % 2 != 0 -> throw IllegalArgumentException(
                "Expected a string of even length"
        )
        else -> ByteArray(input.length / 2).also { bytes ->
            for (i in bytes.indices) {
                val byte1 = Character.digit(input[i * 2], 0x10)
                val byte2 = Character.digit(input[i * 2 + 1], 0x10)

                bytes[i] = when {
                    // Character.digit returns -1 for any non-hex character, which is rejected
                    // here.
                    byte1 == -1 || byte2 == -1 -> throw IllegalArgumentException(
                            "input is not hexadecimal"
                    )
                    else -> ((byte1 * 0x10) + byte2).toByte()
                }
            }
        }
    }

    /**
     * Masks each byte to 0..255 and writes two lowercase digits, so -1 becomes "ff" and 10 becomes
     * "0a"; the output is twice as long as the input.
     */
    @JvmStatic fun bytesToHex(bytes: ByteArray): String = with(StringBuilder(bytes.size * 2)) {
        for (i in bytes.indices) {
            val hex = "0123456789abcdef"
            val byte = bytes[i].toInt() and 0xff
            append(hex[byte / 0x10]).append(hex[byte % 0x10])
        }
        toString()
    }

    /**
     * Walks the linked segments from [startFrom] until one with an id of at least [id] that is not removed,
     * creating missing segments with [createSegment]. Returns [closedState] when the list is closed.
     */
    @JvmStatic fun findSegment(startFrom: ListSegment, id: Long, createSegment: (Long, ListSegment) -> ListSegment): Any {
        var current = startFrom
        // The walk continues while the segment's id is below id or the segment is removed, so
        // removed segments are skipped, never returned.
        while (current.id < id || current.isRemoved()) {
            val curNextValue = LockFreeLinkedListNode2.nextUpdater.get(current)
            // Once a next link holds the closed marker, no segment is created, and the caller must
            // compare the result against closedState.
            if (curNextValue === closedState) return closedState
            var next = curNextValue as ListSegment?
            if (next == null) {
                // The new segment gets the next id and current as its predecessor argument; it is
                // linked only if current's next is still null.
                next = createSegment(current.id + 1, current)
                // another segment was installed meanwhile, read it again
                if (!LockFreeLinkedListNode2.nextUpdater.compareAndSet(current, null, next)) continue
                // A removed current gets remove() called once it has the newly linked successor.
                if (current.isRemoved()) current.remove()
            }
            current = next
        }
        return current
    }

    @JvmStatic fun fromFilePath(pathName: String?): BitmapDescriptor {
        // Rejects null with NullPointerException before the factory is touched.
        if (pathName == null) throw NullPointerException("absolutePath must not be null")
        try {
            val bitmapDescriptor = bitmapDescriptorFactory
            checkNotNull(bitmapDescriptor) { "IBitmapDescriptorFactory is not initialized" }
            // Wraps the factory's result; a RemoteException from that call is rethrown unchecked
            // as RuntimeRemoteException.
            return BitmapDescriptor(bitmapDescriptor.zzi(pathName))
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    /**
     * Builds fixed US-English patterns instead of locale-dependent ones. For example, a MEDIUM
     * date with a SHORT time gives "MMM d, yyyy h:mm a", and FULL and LONG times share the pattern
     * with a zone. Any other style throws IllegalArgumentException.
     */
    @JvmStatic fun createDateFormat(dateStyle: Int, timeStyle: Int): SimpleDateFormat {
        val datePattern = when (dateStyle) {
            DateFormat.FULL -> "EEEE, MMMM d, yyyy"
            DateFormat.LONG -> "MMMM d, yyyy"
            DateFormat.MEDIUM -> "MMM d, yyyy"
            DateFormat.SHORT -> "M/d/yy"
            else -> throw IllegalArgumentException("Unknown DateFormat style: $dateStyle")
        }

        val timePattern = when (timeStyle) {
            DateFormat.FULL, DateFormat.LONG -> "h:mm:ss a z"
            DateFormat.MEDIUM -> "h:mm:ss a"
            DateFormat.SHORT -> "h:mm a"
            else -> throw IllegalArgumentException("Unknown DateFormat style: $timeStyle")
        }

        return SimpleDateFormat("$datePattern $timePattern", Locale.US)
    }

    /**
     * Computes HMAC-SHA256 with both key and message encoded as UTF-8, and writes the 32-byte MAC
     * as 64 lowercase hex digits. Any exception during key setup or hashing returns null.
     */
    @JvmStatic fun hmacSha256Hex(
            value: String,
            secretKey: String
    ): String? = try {
        val key = SecretKeySpec(secretKey.toByteArray(Charsets.UTF_8), "HmacSHA256")
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(key)
        val bytes = mac.doFinal(value.toByteArray(Charsets.UTF_8))
        val formatter = Formatter()
        for (byte in bytes) {
            formatter.format("%02x", byte)
        }
        formatter.toString()
    } catch (e: Exception) {
        null
    }

    /**
     * Only the exact, case-sensitive strings "GET" and "HEAD" are refused; every other method
     * string, including lowercase "get", returns true.
     */
    @JvmStatic fun permitsRequestBody(method: String): Boolean = method != "GET" && method != "HEAD"

    /**
     * Reports through RxJavaPlugins.onError, which goes to the global error handler, instead of
     * throwing to the caller.
     */
    @JvmStatic fun reportDoubleSubscription(consumer: Class<*>) {
        val name = consumer.name
        RxJavaPlugins.onError(
                ProtocolViolationException(
                        "It is not allowed to subscribe with a(n) $name multiple times. " +
                                "Please create a fresh instance of $name and subscribe that to the target source instead."
                )
        )
    }

    @JvmStatic internal fun resumeTask(task: DispatchedTask<Any?>, delegate: Continuation<Any?>, undispatched: Boolean) {
        // Reads the state once, then maps it to a failure if it holds an exception, otherwise to a
        // success.
        val state = task.takeState()
        val exception = task.getExceptionalResult(state)
        val result: Result<Any?> = if (exception != null) Result.failure(exception) else Result.success(task.getSuccessfulResult<Any?>(state))
        // Undispatched resumes inline on this thread with the continuation's thread-context
        // elements installed; delegate must then be a DispatchedContinuation, or the cast throws
        // ClassCastException.
        if (undispatched) {
            val continuation = delegate as DispatchedContinuation<Any?>
            val inner = continuation.continuation
            val context = inner.context
            val oldValue = updateThreadContext(context, continuation.countOrElement)
            // NO_THREAD_ELEMENTS means nothing was installed, so no undispatched completion needs
            // tracking.
            val completion: UndispatchedCoroutine<*>? = if (oldValue !== NO_THREAD_ELEMENTS) {
                inner.updateUndispatchedCompletion(context, oldValue)
            } else {
                null
            }
            try {
                continuation.continuation.resumeWith(result)
            } finally {
                // Restores the old context unless the undispatched coroutine's clearThreadContext
                // returns false; with no completion, it always restores.
                if (completion?.clearThreadContext() ?: true) {
                    restoreThreadContext(context, oldValue)
                }
            }
        } else {
            // The dispatched path resumes the delegate directly.
            delegate.resumeWith(result)
        }
    }

    @JvmStatic fun setAutoSizeText(textView: TextView) {
        // API 26 and above call the view's own method; older versions go through the helper.
        if (Build.VERSION.SDK_INT >= 26) {
            textView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM)
        } else {
            TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
        }
    }

    /**
     * Stores next only into an empty reference, and returns true then. If the reference is
     * occupied, next is disposed at once and false is returned. A double subscription is reported
     * unless the reference already holds DISPOSED, meaning it was disposed earlier.
     */
    @JvmStatic fun setOnce(reference: AtomicReference<Any?>, next: Disposable?, consumer: Class<*>): Boolean {
        // A null next throws before the reference is touched.
        if (next == null) throw NullPointerException("next is null")
        if (!reference.compareAndSet(null, next)) {
            next.dispose()
            if (reference.get() !== DisposableHelper.DISPOSED) {
                reportDoubleSubscription(consumer)
            }
            return false
        }
        return true
    }

    /**
     * Makes a new helper on each call, forwarding the context, name, callback, no-backup-directory
     * flag and data-loss-on-recovery flag unchanged.
     */
    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper =
            FrameworkSQLiteOpenHelper(
                    configuration.context,
                    configuration.name,
                    configuration.callback,
                    configuration.useNoBackupDirectory,
                    configuration.allowDataLossOnRecovery
            )

    /**
     * Unwraps an IncompleteStateBox to its state; any other value, and a box whose state is null,
     * comes back unchanged.
     */
    @JvmStatic fun unboxState(o: Any?): Any? = (o as? IncompleteStateBox)?.state ?: o

    /**
     * Passing false creates the mutex unlocked.
     */
    @JvmStatic fun createMutex(): Mutex = MutexImpl(false)

    /**
     * Uses the system display density, not a context's, and truncates: at density 2.75, 20 gives
     * 55 and 10 gives 27.
     */
    @JvmStatic fun dpToPx(value: Int): Int = (value * Resources.getSystem().displayMetrics.density).toInt()

    /**
     * Not clamped: x of 0 gives a, 1 gives b and 0.5 the midpoint, while values outside 0..1
     * extrapolate.
     */
    @JvmStatic fun lerp(a: Float, b: Float, x: Float) = a * (1f - x) + b * x

    /**
     * No-op interface members: nothing is intercepted, and stop reports no performance data by
     * returning null.
     */
    override fun intercept(exchange: Exchange?, response: Response) {}

    override fun stop(transaction: ITransaction): List<PerformanceCollectionData>? = null

    override fun close() {}

    override fun start(transaction: ITransaction) {}

    override fun onSpanStarted(span: ISpan) {}

    override fun onSpanFinished(span: ISpan) {}

    /**
     * Each call returns a new empty ArrayDeque, so no instance is shared between calls.
     */
    override fun construct(): Any = ArrayDeque<Any?>()
}
