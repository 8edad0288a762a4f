package app.ui.click2

import android.view.View

/**
 * Listener que só dispara após 5 cliques seguidos, cada um até 1 segundo depois do anterior
 */
class ThrottledClickListener(
    private val onSimpleClick: () -> Unit
) : View.OnClickListener {

    private var clickCount: Int = 0
    private var lastClickTime: Long = 0

    private val requiredClicks: Int = 5
    private val intervalMillis: Long = 1000

    override fun onClick(view: View?) {
        val currentTime = System.currentTimeMillis()

        // A gap of 1000 ms or more since the previous click restarts the run, so a click after a
        // pause counts as one.
        if (currentTime - lastClickTime >= intervalMillis) {
            clickCount = 0
        }

        // The fifth quick click fires the callback and resets the count, so a sixth click starts a
        // new run.
        if (++clickCount >= requiredClicks) {
            clickCount = 0
            onSimpleClick()
        }

        lastClickTime = currentTime
    }
}
