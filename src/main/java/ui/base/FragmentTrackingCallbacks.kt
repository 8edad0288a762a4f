/*
 * Lifecycle callbacks that switch screen tracking on and off, while subclasses decide what
 * tracking does. Each created NavHostFragment is reported. Pausing any fragment that is not a
 * DialogFragment turns tracking off. Resuming turns it back on, unless the fragment is a
 * NavHostFragment or the splash, language, onboarding, country or area screen. The overrides are
 * final, so subclasses can't change this.
 */
package ui.base

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.velroren.android.ui.screen.onboarding.OnBoardingFragment
import com.velroren.android.ui.screen.selectArea.SelectAreaFragment
import com.velroren.android.ui.screen.selectCountry.SelectCountryFragment
import com.velroren.android.ui.screen.selectLanguage.SelectLanguageFragment
import com.velroren.android.ui.screen.splashScreen.SplashScreenFragment
import androidx.navigation.fragment.NavHostFragment

abstract class FragmentTrackingCallbacks : FragmentManager.FragmentLifecycleCallbacks() {

    abstract fun onTrackableFragment(screenFragment: NavHostFragment)
    abstract fun setTrackingEnabled(isEnabled: Boolean)


    final override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
        super.onFragmentCreated(fm, f, savedInstanceState)
        // Only NavHostFragment instances are reported on creation.
        if(f is NavHostFragment)  onTrackableFragment(f)
    }

    final override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
        super.onFragmentPaused(fm, f)
        // A screen's pause disables tracking; a dialog's doesn't, as the screen under it stays resumed.
        if (f !is DialogFragment) setTrackingEnabled(isEnabled = false)
    }

    final override fun onFragmentResumed(fm: FragmentManager, fragment: Fragment) {
        super.onFragmentResumed(fm, fragment)

        // Example: a screen pauses, tracking goes off; the onboarding screen resumes and tracking
        // stays off; a dialog fragment resumes and tracking goes on.
        when (fragment) {
            is NavHostFragment,
            is SplashScreenFragment,
            is SelectLanguageFragment,
            is OnBoardingFragment,
            is SelectCountryFragment,
            is SelectAreaFragment-> Unit
            else -> setTrackingEnabled(isEnabled = true)
        }
    }

}
