/*
 * Runs the settings screen: createView builds a SettingView wired with callbacks that open
 * dialogs, toggle push notifications or navigate, and onViewCreated fills the view from the view
 * model's state. Each dialog is kept in a nullable field so it opens once until onDismissed or
 * onViewCleanup clears it. A OneSignal permission observer is added in onViewCreated and removed
 * in onDestroy, and it feeds system permission changes back into setNotificationEnabled. Profile
 * and country callbacks either post an updated state copy or navigate away.
 */
package com.velroren.android.ui.screen.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.velroren.android.ui.screen.setting.sub.ProfileChangeListener
import com.velroren.android.R
import com.velroren.android.core.analytics.Analytics
import com.velroren.android.entity.model.Country
import com.velroren.android.ui.NoRequirementArgs
import com.velroren.android.ui.architecture.BaseFragmentVMState
import com.velroren.android.ui.architecture.navigateAndPopTo
import com.velroren.android.ui.architecture.navigateWithDirection
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.openUrlInApp.core.OpenUrlInAppScreenArgs
import com.velroren.android.ui.screen.selectArea.core.SelectAreaScreenArgs
import com.velroren.android.ui.screen.setting.country.ChangeCountryBottomSheetDialogFragment
import com.velroren.android.ui.screen.setting.logout.LogoutDialog
import com.velroren.android.ui.screen.setting.name.ChangeNameDialog
import com.velroren.android.ui.screen.setting.password.ChangePasswordDialog
import com.velroren.android.ui.screen.setting.selectLanguage.SelectLanguageDialog
import com.onesignal.OneSignal
import com.onesignal.notifications.IPermissionObserver
import kotlinx.coroutines.launch
import locale.AppLocale
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import setting.UiSettingItem
import app.navigation2.ActionGlobalDeleteAccount
import app.navigation2.ActionGlobalSelectAreaFragment
import app.navigation2.HomeAction
import app.navigation2.OpenUrlInAppNavAction
import app.country3.CountryPickerCallback
import app.model.Profile
import app.localization2.SettingsStrings

class SettingFragment :
    BaseFragmentVMState<SettingView, SettingViewModel>(),
    ProfileChangeListener, CountryPickerCallback {

    override val viewModel: SettingViewModel by viewModel()
    private val analytics: Analytics by inject()
    /**
     * Each dialog field is non-null while its dialog is shown; the createView callbacks check it
     * so a repeated tap does not stack a second copy of the same dialog.
     */
    private var logoutDialog: LogoutDialog? = null
    private var passwordDialog: ChangePasswordDialog? = null
    private var nameDialog: ChangeNameDialog? = null
    private var languageDialog: SelectLanguageDialog? = null
    private var countryDialog: ChangeCountryBottomSheetDialogFragment? = null

    /**
     * Routes each OneSignal permission change into setNotificationEnabled, so a grant after the
     * system prompt turns the switch on and a revoke turns it off.
     */
    private val permissionObserver = object : IPermissionObserver {
        override fun onNotificationPermissionChange(permission: Boolean) {
            setNotificationEnabled(permission)
        }
    }

    // Enabling asks for the system permission first; the switch is only turned on once it is granted.
    private fun setNotificationEnabled(isEnabled: Boolean) {
        // Launched in lifecycleScope, so the work is cancelled with the fragment's lifecycle.
        lifecycleScope.launch {
            // Starts as the requested state; in the enabling branch it is replaced by the actual
            // system permission.
            var onesignalEnable: Boolean = isEnabled
            when (onesignalEnable) {
                false -> {
                    (getView() as? SettingView)?.let { view ->
                        view.setNotificationEnabled(isEnabled = false)
                    }
                    // Turning off needs no permission check: the switch goes off and push is opted
                    // out right away.
                    analytics.notification.optOutPush()
                }
                else -> {
                    // When turning on, the switch follows the system permission, not the request.
                    // If the permission is missing, the system prompt is requested. The permission
                    // observer then calls back into this method with a grant.
                    onesignalEnable = OneSignal.Notifications.permission
                    when (onesignalEnable) {
                        false -> {
                            // A grant re-enters through the observer and takes the opt-in branch;
                            // a denial turns the switch off here.
                            if (!analytics.notification.promptPermission(true)) {
                                (getView() as? SettingView)?.setNotificationEnabled(isEnabled = false)
                            }
                        }
                        else -> {
                            // Example: tapping on with no permission prompts; a grant makes the
                            // observer call back with true, permission now reads true, and this
                            // branch opts in and shows the switch on.
                            analytics.notification.optInPush()
                            (getView() as? SettingView)?.let { view ->
                                view.setNotificationEnabled(isEnabled = true)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the addPermissionObserver call in onViewCreated.
        OneSignal.Notifications.removePermissionObserver(permissionObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered before the switch is first set, so a permission change from here on reaches
        // the switch.
        OneSignal.Notifications.addPermissionObserver(permissionObserver)
        (getView() as? SettingView)?.let { view ->
            view.setNotificationEnabled(analytics.notification.isPushEnabled)
        }
        // Observing with viewLifecycleOwner stops updates once the view is destroyed; every state
        // emission rebinds all subtitles, listeners and visibilities.
        viewModel.stateLiveData.observe(viewLifecycleOwner, Observer { state ->
            (getView() as? SettingView)?.let { view ->
                with(view) {
                    languageItem.setSubtitle(state.appLocale.language.name)
                    countryItem.setSubtitle(state.appLocale.countryName)
                    // Shows the version with a "v" prefix, for example state version 3.2 shows as
                    // "v3.2".
                    appVersionItem.setSubtitle("v${state.version}")
                    // Listeners are set again on each emission so they open the URLs of the latest
                    // locale.
                    termsItem.setOnClickListener { openTerms(state.appLocale) }
                    privacyItem.setOnClickListener { openPrivacy(state.appLocale) }
                    aboutItem.setOnClickListener { openAbout(state.appLocale) }

                    // A null profile hides all six account items below; a non-null one shows them.
                    val isLoggedIn = state.profile != null

                    nameItem.apply {
                        // The subtitle is only set when the name is non-null, so a null name
                        // leaves the earlier subtitle showing.
                        state.profile?.name?.let { setSubtitle(it) }
                        visibility = if (isLoggedIn) View.VISIBLE else View.GONE
                    }
                    emailItem.apply {
                        state.profile?.email?.let { setSubtitle(it) }
                        visibility = if (isLoggedIn) View.VISIBLE else View.GONE
                    }
                    passwordItem.apply {
                        visibility = if (isLoggedIn) View.VISIBLE else View.GONE
                    }
                    spacer.apply {
                        visibility = if (isLoggedIn) View.VISIBLE else View.GONE
                    }
                    logoutItem.apply {
                        visibility = if (isLoggedIn) View.VISIBLE else View.GONE
                    }

                    deleteAccountItem.apply {
                        visibility = if (isLoggedIn) View.VISIBLE else View.GONE
                    }
                }
            }
        })
    }

    /**
     * Clears the dialog references so the next tap creates a new dialog; without it the null
     * checks in createView would keep a closed dialog from reopening.
     */
    override fun onDismissed() {
        saveToListDialog = null
        logoutDialog = null
        passwordDialog = null
        languageDialog = null
        nameDialog = null
        countryDialog = null
    }

    /**
     * International countries are stored at once and navigation returns to home, popping back
     * through navigation_main inclusive; any other country goes to area selection with the country
     * as its requirement.
     */
    override fun selectCountry(country: Country) {
        if (country.isInternational) {
            viewModel.setCountry(country)
            navigateAndPopTo(
                HomeAction(NoRequirementArgs(source)),
                upTo = R.id.navigation_main, isInclusive = true
            )
            return
        }

        val requirement = SelectAreaScreenArgs.Requirements.SelectApplicationArea(country)
        val action = ActionGlobalSelectAreaFragment(SelectAreaScreenArgs(source, requirement))
        navigateWithDirection(action)
    }

    /**
     * The callbacks are passed by position, so their order must match SettingView's constructor
     * parameters: name, password, language, country, notification switch, terms, privacy, about,
     * delete account, logout.
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): SettingView {
        return SettingView(
            requireContext(),
            {
                // Each dialog is shown on the child fragment manager with no tag; the null check
                // is the only guard against duplicates.
                if (nameDialog == null) {
                    nameDialog = ChangeNameDialog().apply {
                        show(this@SettingFragment.childFragmentManager, null)
                    }
                }
            },
            {
                if (passwordDialog == null) {
                    passwordDialog = ChangePasswordDialog().apply {
                        show(this@SettingFragment.childFragmentManager, null)
                    }
                }
            },
            {
                if (languageDialog == null) {
                    languageDialog = SelectLanguageDialog().apply {
                        show(this@SettingFragment.childFragmentManager, null)
                    }
                }
            },
            {
                if (countryDialog == null) {
                    countryDialog = ChangeCountryBottomSheetDialogFragment().apply {
                        show(this@SettingFragment.childFragmentManager, null)
                    }
                }
            },
            ::setNotificationEnabled,
            { appLocale: AppLocale ->
                navigateWithDirection(
                    OpenUrlInAppNavAction(
                        OpenUrlInAppScreenArgs(
                            source = source,
                            requirements = OpenUrlInAppScreenArgs.Requirements(
                                title = SettingsStrings.getString("termsConditions", "Terms and Conditions"),
                                url = appLocale.termsUrl
                            )
                        )
                    )
                )
            },
            { appLocale: AppLocale ->
                navigateWithDirection(
                    OpenUrlInAppNavAction(
                        OpenUrlInAppScreenArgs(
                            source = source,
                            requirements = OpenUrlInAppScreenArgs.Requirements(
                                title = SettingsStrings.getString("privacyPolicy", "Privacy Policy"),
                                url = appLocale.privacyUrl
                            )
                        )
                    )
                )
            },
            { appLocale: AppLocale ->
                navigateWithDirection(
                    OpenUrlInAppNavAction(
                        OpenUrlInAppScreenArgs(
                            source = source,
                            requirements = OpenUrlInAppScreenArgs.Requirements(
                                title = SettingsStrings.getString("aboutUs", "About us"),
                                url = appLocale.aboutUrl
                            )
                        )
                    )
                )
            },
            {
                // Delete account navigates straight to its screen without a confirmation dialog
                // here.
                navigateWithDirection(
                    ActionGlobalDeleteAccount(
                        screenArgs = NoRequirementArgs(source)
                    )
                )
            },
            {
                // Logout is confirmed in a dialog, guarded against duplicates the same way as the
                // other dialogs.
                if (logoutDialog == null) {
                    logoutDialog = LogoutDialog().apply {
                        show(this@SettingFragment.childFragmentManager, null)
                    }
                }
            }
        )
    }

    /**
     * Posts a copy of the current state with the new profile, which the observer in onViewCreated
     * turns into shown or hidden account items; if the state has no value yet the change is
     * dropped.
     */
    override fun onProfileChanged(profile: Profile?) {
        viewModel.stateLiveData.apply {
            value?.let { value ->
                postValue(value.copy(profile = profile))
            }
        }
    }

    /**
     * Passed as the source in every navigation and screen argument built here.
     */
    override val source: Source
        get() = Source.Setting

    /**
     * Exposes the same view model as the state source the base class reads.
     */
    override val stateViewModel: SettingViewModel
        get() = viewModel

    /**
     * Dismisses any dialog still open when the view is torn down and clears its reference, so a
     * recreated view starts with no dialogs tracked.
     */
    override fun onViewCleanup() {
        passwordDialog?.dismiss()
        passwordDialog = null
        logoutDialog?.dismiss()
        logoutDialog = null
        languageDialog?.dismiss()
        languageDialog = null
        nameDialog?.dismiss()
        nameDialog = null
        countryDialog?.dismiss()
        countryDialog = null
    }

    /**
     * Returns no preselected country to the country picker.
     */
    override fun getSelectedCountry(): Country? = null
}
