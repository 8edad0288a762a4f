package ui.base

/**
 * Shows a UiMessage to the user (MainActivity does it through DialogAlertRender).
 */
interface AlertRenderer {
    fun showAlert(alert: UiMessage)
}
