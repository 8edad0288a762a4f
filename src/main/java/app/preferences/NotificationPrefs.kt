/*
 * Stores the notifications-enabled flag as a boolean under the "notification" key in the given
 * PrefsStore.
 */
package app.preferences

import app.prefs2.PrefsStore

class NotificationPrefs(private val sharedPref: PrefsStore) : NotificationManager {
    override fun setNotificationsEnabled(enabled: Boolean) {
        sharedPref.setBoolean("notification", enabled)
    }
}
