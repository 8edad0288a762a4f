package events

import androidx.fragment.app.Fragment
import app.alerts.alertRenderer
import ui.base.AlertRenderer
import ui.base.UiMessage

/** Handles a fragment's events: its host activity shows them. */
fun Fragment.eventHandler(): EventHandler = EventHandler(alertRenderer)

class EventHandler(private val alertRenderer: AlertRenderer) {
    /** Shows the error as an alert. */
    fun onEventError(error: UiMessage) = alertRenderer.showAlert(error)
}
