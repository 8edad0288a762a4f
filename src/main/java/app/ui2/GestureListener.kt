/*
 * Consumes confirmed single taps and double taps by returning true, and does nothing on a long
 * press.
 */
package app.ui2

import android.view.GestureDetector
import android.view.MotionEvent

class GestureListener(private val host: ZoomTouchListener) :
    GestureDetector.SimpleOnGestureListener() {
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        return true
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        return true
    }

    override fun onLongPress(e: MotionEvent) {
    }
}
