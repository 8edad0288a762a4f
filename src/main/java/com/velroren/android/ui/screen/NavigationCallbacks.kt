/*
 * Links fragment tracking to the activity's deep link launcher. It hands over a nav host fragment
 * held only weakly and sets the launcher's ready flag, draining queued links whenever either
 * change could let them run.
 */
package com.velroren.android.ui.screen

import ui.base.FragmentTrackingCallbacks
import androidx.navigation.fragment.NavHostFragment
import java.lang.ref.WeakReference

internal class NavigationCallbacks(
    private val activity: MainActivity
) : FragmentTrackingCallbacks() {
    override fun onTrackableFragment(navHostFragment: NavHostFragment) {
        activity.deepLinkLauncher.let {
            it.fragmentRef = WeakReference(navHostFragment)
            it.drainQueue()
        }
    }

    override fun setTrackingEnabled(enabled: Boolean) {
        activity.deepLinkLauncher.let {
            it.ready = enabled
            if (enabled) it.drainQueue()
        }
    }
}
