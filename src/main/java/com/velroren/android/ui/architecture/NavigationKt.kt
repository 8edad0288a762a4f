/*
 * Navigation extension helpers for fragments, a view-model base type and NavController. Two of
 * them map an AppStage to its destination, with NoRequirementArgs built from the source. Several
 * pop back to navigation_main before navigating so the earlier stack is removed. Others pop to a
 * chosen destination or to homeFragment.
 */
@file:JvmName("NavigationKt")

package com.velroren.android.ui.architecture

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.velroren.android.R
import com.velroren.android.core.appStage.AppStage
import com.velroren.android.ui.NoRequirementArgs
import com.velroren.android.ui.screen.Source
import app.navigation2.HomeAction
import app.navigation2.OrderDetailNavAction
import extensions.toBundle

fun Fragment.navigateWithDirection(direction: NavDirections) {
    // Only the action id and arguments are used, and no nav options are passed, so nothing is
    // popped from the back stack.
    findNavController().navigate(direction.actionId, direction.arguments, null)
}

fun BaseFragmentVM<*, *>.navigate(appStage: AppStage, source: Source) {
    // The when covers every AppStage, and each stage gets the same argument bundle; for example
    // ESTABLISHED goes to homeFragment with NoRequirementArgs(source).
    val (id, args) = when (appStage) {
        AppStage.NEW -> R.id.splashScreenFragment to NoRequirementArgs(source).toBundle()
        AppStage.SELECT_LANGUAGE -> R.id.selectLanguageFragment to NoRequirementArgs(source).toBundle()
        AppStage.ON_BOARDING -> R.id.onBoardingFragment to NoRequirementArgs(source).toBundle()
        AppStage.SELECT_COUNTRY -> R.id.selectCountryFragment to NoRequirementArgs(source).toBundle()
        AppStage.ESTABLISHED -> R.id.homeFragment to NoRequirementArgs(source).toBundle()
    }
    val navOptions = navOptions {
        // Without inclusive, navigation_main stays on the stack and everything above it is removed
        // before the new destination is pushed.
        popUpTo(R.id.navigation_main)
    }
    findNavController().navigate(id, args, navOptions)
}

/**
 * This repeats the mapping above for callers holding a NavController directly, and it accepts only
 * a Source.AppLaunch.
 */
fun NavController.navigate(appStage: AppStage, source: Source.AppLaunch) {
    val (id, args) = when (appStage) {
        AppStage.NEW -> R.id.splashScreenFragment to NoRequirementArgs(source).toBundle()
        AppStage.SELECT_LANGUAGE -> R.id.selectLanguageFragment to NoRequirementArgs(source).toBundle()
        AppStage.ON_BOARDING -> R.id.onBoardingFragment to NoRequirementArgs(source).toBundle()
        AppStage.SELECT_COUNTRY -> R.id.selectCountryFragment to NoRequirementArgs(source).toBundle()
        AppStage.ESTABLISHED -> R.id.homeFragment to NoRequirementArgs(source).toBundle()
    }
    val navOptions = navOptions {
        popUpTo(R.id.navigation_main)
    }
    navigate(id, args, navOptions)
}

fun Fragment.navigateAndClearStack(navId: Int) {
    val navOptions = navOptions {
        popUpTo(R.id.navigation_main)
    }
    findNavController().navigate(navId, null, navOptions)
}

/** The same as [Fragment.navigateAndClearStack], from fragment. */
fun navigateAndClearStack(navId: Int, fragment: Fragment) = fragment.navigateAndClearStack(navId)

fun Fragment.navigateAndClearStack(direction: HomeAction) {
    val navOptions = navOptions {
        popUpTo(R.id.navigation_main)
    }
    findNavController().navigate(direction, navOptions)
}

fun Fragment.navigateAndPopTo(
    direction: NavDirections,
    upTo: Int,
    isInclusive: Boolean,
) {
    findNavController().navigate(
        direction,
        navOptions {
            // When isInclusive is true, the upTo destination itself is also removed; when false,
            // it stays under the new destination.
            popUpTo(upTo) {
                inclusive = isInclusive
            }
        }
    )
}

fun Fragment.navigateUp() {
    // The Boolean result of navigateUp, which says whether anything was popped, is discarded.
    findNavController().navigateUp()
}
fun Fragment.navigateUpToAndNavigateTo(direction: OrderDetailNavAction){
    val navOptions = navOptions {
        // homeFragment is kept because the pop is not inclusive, and the order detail destination
        // is pushed on top of it.
        popUpTo(R.id.homeFragment)
    }
    findNavController().navigate(direction, navOptions)
}
