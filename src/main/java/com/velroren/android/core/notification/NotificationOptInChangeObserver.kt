/*
 * Keeps the notification setting in NotificationManager in line with the analytics push-enabled
 * flag. Construction syncs it once and registers for OneSignal push subscription changes. Each
 * change syncs it again, and close unregisters the observer.
 */
package com.velroren.android.core.notification

import android.util.Log
import com.velroren.android.core.analytics.Analytics
import com.velroren.nzcodebase.extenstions.simpleClassName
import com.onesignal.OneSignal
import com.onesignal.user.subscriptions.IPushSubscriptionObserver
import com.onesignal.user.subscriptions.PushSubscriptionChangedState
import app.preferences.NotificationManager
import java.io.Closeable

internal class NotificationOptInChangeObserver(
    private val analytics: Analytics,
    private val notificationManager: NotificationManager
) : IPushSubscriptionObserver, Closeable {

    init {
        notificationManager.setNotificationsEnabled(analytics.notification.isPushEnabled)
        OneSignal.User.pushSubscription.addObserver(this)
    }

    override fun onPushSubscriptionChange(state: PushSubscriptionChangedState) {
        Log.d(
            this.simpleClassName, "onPushSubscriptionChange ${
                analytics.notification.isPushEnabled
            } ${state.current.optedIn}"
        )
        // The stored value comes from analytics, not from state.current.optedIn, which is only
        // logged.
        notificationManager.setNotificationsEnabled(analytics.notification.isPushEnabled)
    }

    override fun close() {
        OneSignal.User.pushSubscription.removeObserver(this)
    }
}
