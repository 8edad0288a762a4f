/*
 * Models each navigation request as one case of a sealed type, so a when over NavAction can cover
 * every case without an else branch.
 */
package app.navigation

import android.os.Bundle

import com.velroren.android.R
import com.velroren.android.core.appStage.AppStage

import androidx.navigation.NavDirections

sealed class NavAction {
    object Up : NavAction()
    data class To(val directions: NavDirections): NavAction()
    data class NavigateAndClearStack(val fragmentId: Int = R.id.homeFragment) : NavAction()
    data class NavigateAppStage(val appStage: AppStage): NavAction()
    /**
     * inclusive has no default, so every BackTo must state it, while destinationId falls back to
     * the home fragment.
     */
    data class BackTo(val destinationId: Int = R.id.homeFragment, val inclusive: Boolean) : NavAction()
    /**
     * args is a var, so the bundle can be set or replaced after the action is built.
     */
    data class ToId(val fragmentId: Int, var args: Bundle? = null) : NavAction()
}
