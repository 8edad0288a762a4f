/*
 * Counts down durationMs on a CountDownTimer, keeping the last tick in remainingMs. At finish it
 * dismisses the dialog of the DialogTimer this object must be, then resets the time and reopens
 * start.
 */
package ui.base

import android.os.CountDownTimer
import com.velroren.android.ui.architecture.DialogAlertRender.TopAlertDialog.DialogTimer

abstract class DialogCountdown(val durationMs: Long) {
    val intervalMs = 1L
    var remainingMs = durationMs
    var ready = true
    lateinit var timer: TickTimer

    @Synchronized
    fun start() {
        // While a timer runs, start returns at once; ready turns true again only in onFinish,
        // after remainingMs is back to durationMs.
        if (!ready) return
        timer = TickTimer(remainingMs, intervalMs).apply { start() }
        ready = false
    }

    inner class TickTimer(
        millisInFuture: Long,
        countDownInterval: Long
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            remainingMs = millisUntilFinished
        }

        override fun onFinish() {
            (this@DialogCountdown as DialogTimer).dialog.let { dlg ->
                if (dlg.window?.decorView?.isAttachedToWindow == true) dlg.dismiss()
            }
            timer.cancel()
            remainingMs = durationMs
            ready = true
        }
    }
}
