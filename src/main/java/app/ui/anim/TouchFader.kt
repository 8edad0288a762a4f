/*
 * Sets the view's background alpha at once and passes its touches to a TouchDispatcher in mode 1.
 * The view must already have a non-null background.
 */
package app.ui.anim

import android.annotation.SuppressLint
import android.view.View
import app.ui.events.TouchDispatcher

@SuppressLint("ClickableViewAccessibility")
class TouchFader(
    val view: View,
    val alpha: Int = 0,
    val pressDepth: Int = 25,
    val durationMillis: Long = 200,
) {

    init {
        view.background.alpha = alpha
        view.setOnTouchListener(
            TouchDispatcher(
            1,
            this
        )
        )
    }
}
