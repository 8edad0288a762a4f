/*
 * Builds a cold flow that counts seconds down for a timer.
 */
package com.velroren.android.ui.screen.deleteAccount.confirmCode

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlin.time.Duration.Companion.seconds

// Emits the remaining seconds once per second, from secondsRemaining down to 1.
internal fun secondsCountDownFlow(secondsRemaining: Int): Flow<Int> {
    return flow {
        var remaining = secondsRemaining
        // Zero or negative input gives an empty flow that completes at once.
        if (remaining <= 0) return@flow
        emit(remaining)

        while (true) {
            delay(1.seconds)
            // For example, 3 emits 3 at once, then 2 and 1 a second apart, and completes one
            // second after 1.
            if (--remaining <= 0) break
            emit(remaining)
        }
    }
}
