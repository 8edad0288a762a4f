package app.preferences

/**
 * The user's choice to receive push notifications.
 */
interface NotificationManager {
    fun setNotificationsEnabled(enabled: Boolean)
}
