/*
 * Builds, once on first access of the object, a synthetic stack trace element whose class is
 * "_COROUTINE." plus the CoroutineBoundary simple name, with file and line taken from the init
 * block's own top frame; version is fixed at zero.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines.internal

import frames.CoroutineBoundary
import kotlin.coroutines.jvm.internal.BaseContinuationImpl

object StackTraceRecovery {
    val version = 0

    init {
        val throwable = Exception()
        val className = CoroutineBoundary::class.java.simpleName
        val stacktraceElement = throwable.stackTrace[0]
        val element =
            StackTraceElement("_COROUTINE.$className", "_", stacktraceElement.fileName, stacktraceElement.lineNumber)
        runCatching { BaseContinuationImpl::class.java.canonicalName }.getOrDefault("kotlin.coroutines.jvm.internal.BaseContinuationImpl")
        runCatching { StackTraceRecovery::class.java.canonicalName }.getOrDefault("kotlinx.coroutines.internal.StackTraceRecoveryKt")
    }
}
