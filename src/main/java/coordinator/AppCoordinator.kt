package coordinator

import android.app.Activity
import com.velroren.android.ui.screen.DeepLinkLauncher
import java.lang.ref.WeakReference

/**
 * App-wide navigation: knows the activity hosting the screens and the navigator that opens them.
 * One instance lives as long as the app.
 */
class AppCoordinator(deepLinkLauncher: DeepLinkLauncher) {
    val navigator = Navigator(deepLinkLauncher)

    /**
     * Weak, so a destroyed activity is not kept alive.
     */
    var activityRef: WeakReference<Activity>? = null
        private set

    fun attach(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    class Navigator(private val deepLinkLauncher: DeepLinkLauncher) {
        var started = false
            private set

        /**
         * Called once the screens can be shown; deep links queued before then may now open.
         */
        fun start() {
            started = true
            deepLinkLauncher.drainQueue()
        }
    }
}
