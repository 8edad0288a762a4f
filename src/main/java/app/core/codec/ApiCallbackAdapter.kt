/*
 * Adapts one untyped target object to account, connection, task and codec callbacks, and the
 * constructor used decides what that target is. Each method casts the target to the type it needs
 * (a list of AccountEntry, ConnectionManager, ReadyState, ResultDelivery, RegexCache,
 * ReedSolomonDecoder or AuthenticationManager), so calling a method that does not match the target
 * throws ClassCastException. The connection callbacks change ConnectionManager fields only while
 * holding its lock, so update and handleSuspension run under that lock.
 */
package app.core.codec

import android.os.Bundle
import app.auth.AccountSource
import auth.AuthenticationManager
import app.client.ClientHandle
import app.connection.ConnectionCallbacks
import app.connection.ConnectionFailedListener
import app.connection.ConnectionManager
import app.connection.ReadyState
import app.connection.ResultDelivery
import app.di.AccountState
import app.di.MultiAccountState
import app.di.SingleAccountState
import app.model.Authentication
import app.model.Token
import app.tasks.TaskCompleteListener
import com.google.android.gms.common.internal.Preconditions
import com.google.i18n.phonenumbers.Phonemetadata
import com.google.i18n.phonenumbers.internal.RegexCache
import com.google.zxing.ChecksumException
import com.google.zxing.common.reedsolomon.GenericGF
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder
import com.google.zxing.common.reedsolomon.ReedSolomonException
import com.velroren.android.network.model.dao.ProfileDAO

/**
 * Adapter that forwards several callback interfaces to the object it wraps.
 */
class ApiCallbackAdapter(private val target: Any): AccountSource, ConnectionCallbacks, ConnectionFailedListener, TaskCompleteListener {

    /**
     * A null handle is rejected before it becomes the target.
     */
    constructor(handle: ClientHandle) : this(Preconditions.checkNotNull(handle) as Any)

    constructor(authenticationManager: AuthenticationManager) : this(authenticationManager as Any)

    // Mode 6 wraps a Reed-Solomon decoder, any other mode a regex cache
    constructor(mode: Int) : this(if (mode != 6) RegexCache(100) else ReedSolomonDecoder(GenericGF.MAXICODE_FIELD_64))

    constructor(manager: ConnectionManager) : this(manager as Any)

    /**
     * An empty list returns false without reading any element, so a single fixed entry is the only
     * true case.
     */
    override fun isFixed(): Boolean {
        val list = target as List<Any?>
        return list.size == 1 && (list[0] as AccountEntry).isFixed()
    }

    override fun entries(): List<*> {
        return target as List<*>
    }

    /**
     * Only the first entry decides the state type, and an empty list throws
     * IndexOutOfBoundsException.
     */
    override fun createState(): AccountState {
        val list = target as List<Any?>
        if ((list[0] as AccountEntry).isFixed()) {
            return MultiAccountState(list)
        } else {
            return SingleAccountState(list)
        }
    }

    override fun isReady(): Boolean {
        return (target as ReadyState).isReady()
    }

    /**
     * The first bundle received is stored as is, later ones are merged into it with putAll, and a
     * null bundle leaves the stored one unchanged; the finally block frees the lock even if update
     * throws.
     */
    override fun onConnected(bundle: Bundle?) {
        val manager = target as ConnectionManager
        manager.lock.lock()
        try {
            val connection = target as ConnectionManager
            val existing = connection.connectionBundle
            if (existing == null) {
                connection.connectionBundle = bundle
            } else if (bundle != null) {
                existing.putAll(bundle)
            }
            (target as ConnectionManager).connectionResult = com.google.android.gms.common.ConnectionResult.RESULT_SUCCESS
            ConnectionManager.update(target as ConnectionManager)
        } finally {
            (target as ConnectionManager).lock.unlock()
        }
    }

    /**
     * When not already suspended and the other connection has succeeded, the suspension is only
     * flagged and passed to the callbacks, and the early return still unlocks through finally;
     * otherwise the flag is cleared and handleSuspension gets cause and flag.
     */
    override fun onSuspended(cause: Int, flag: Boolean) {
        val manager = target as ConnectionManager
        manager.lock.lock()
        try {
            val connection = target as ConnectionManager
            if (!connection.isSuspended) {
                val otherResult = connection.otherConnectionResult
                if (otherResult != null && otherResult.isSuccess) {
                    (target as ConnectionManager).isSuspended = true
                    (target as ConnectionManager).callbacks.onConnectionSuspended(cause)
                    return
                }
            }
            (target as ConnectionManager).isSuspended = false
            ConnectionManager.handleSuspension(target as ConnectionManager, cause, flag)
        } finally {
            manager.lock.unlock()
        }
    }

    /**
     * Stores the failed result and lets update react to it, both under the lock.
     */
    override fun onFailed(result: com.google.android.gms.common.ConnectionResult) {
        (target as ConnectionManager).lock.lock()
        try {
            (target as ConnectionManager).connectionResult = result
            ConnectionManager.update(target as ConnectionManager)
        } finally {
            (target as ConnectionManager).lock.unlock()
        }
    }

    /**
     * Checks run in the order success, canceled, ApiException, other, so a canceled task reports
     * RESULT_CANCELED before its exception is inspected, and any non-API exception becomes
     * RESULT_INTERNAL_ERROR.
     */
    override fun onComplete(task: com.google.android.gms.tasks.Task<*>) {
        val holder = target as ResultDelivery
        if (task.isSuccessful) {
            holder.setResult(com.google.android.gms.common.api.Status.RESULT_SUCCESS)
            return
        }
        if (task.isCanceled) {
            holder.setFailedResult(com.google.android.gms.common.api.Status.RESULT_CANCELED)
            return
        }
        val exception = task.exception
        if (exception is com.google.android.gms.common.api.ApiException) {
            holder.setFailedResult(exception.status)
            return
        }
        holder.setFailedResult(com.google.android.gms.common.api.Status.RESULT_INTERNAL_ERROR)
    }

    fun matchesNumberDesc(sequence: CharSequence, desc: Phonemetadata.PhoneNumberDesc): Boolean {
        val regExp = desc.nationalNumberPattern
        // An empty national pattern never matches.
        if (regExp.length == 0) {
            return false
        }
        // Matches only when the whole sequence fits the pattern
        val pattern = (target as RegexCache).getPatternForRegex(regExp)
        val matcher = pattern.matcher(sequence)
        return if (matcher.lookingAt()) matcher.matches() else false
    }

    // Mode 0 corrects all codewords, modes 1 and 2 only every second one (interleaved halves)
    @Throws(ChecksumException::class)
    fun correctErrors(bytes: ByteArray, start: Int, dataCount: Int, ecCount: Int, mode: Int) {
        val total = dataCount + ecCount
        val divisor = if (mode == 0) 1 else 2
        // Example: dataCount 10, ecCount 10 and mode 1 give total 20 and divisor 2, so the 10
        // codewords hold the bytes at offsets 0, 2, ... 18 and the decoder gets 5 error-correction
        // codewords; mode 2 takes the odd offsets.
        val codewords = IntArray(total / divisor)
        for (index in 0 until total) {
            if (mode == 0 || index % 2 == mode - 1) {
                // Masking turns signed bytes into the unsigned 0..255 values the decoder works on.
                codewords[index / divisor] = (bytes[index + start].toInt() and 0xff)
            }
        }
        try {
            (target as ReedSolomonDecoder).decode(codewords, ecCount / divisor)
        } catch (e: ReedSolomonException) {
            throw ChecksumException.getChecksumInstance()
        }
        // Only the data positions are written back, so the corrected error-correction codewords
        // are dropped.
        for (index in 0 until dataCount) {
            if (mode == 0 || index % 2 == mode - 1) {
                bytes[index + start] = codewords[index / divisor].toByte()
            }
        }
    }

    /**
     * The access pair becomes a Token, and a null dao passes a null mapping.
     */
    internal fun authenticate(accessType: String, accessToken: String, dao: ProfileDAO?, flag: Boolean?) {
        (target as AuthenticationManager).authenticate(Authentication(Token(accessType, accessToken), dao?.map(), flag))
    }
}
