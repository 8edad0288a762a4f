/*
 * Shows a full-height login bottom sheet and wires each action on its view (email login, Google
 * sign-in, signup, password reset, guest checkout) to a suspend call on LoginViewModel, launched
 * in lifecycleScope. The view model is built lazily from fragment arguments plus localized
 * strings, and its two LiveData events flow back here. A message event returns the view to the
 * login page. An alert event notifies dismissListener, sets a preference, posts a navigator event
 * and closes the sheet. The help button and the dialog key listener step back in the same order:
 * close reset-password, then go back to the login page, and only then stop.
 */
package com.velroren.android.ui.screen.login

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.ui.ext.getParcelableCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velroren.android.core.analytics.Analytics
import com.velroren.android.core.socialAuth.AuthResult
import com.velroren.android.core.socialAuth.GoogleAuthHandler
import com.velroren.android.core.socialAuth.Token
import com.velroren.android.ui.architecture.BaseBottomSheetDialogFragmentState
import com.velroren.android.ui.architecture.navigateWithDirection
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.openUrlInApp.core.OpenUrlInAppScreenArgs
import com.velroren.nzcodebase.extenstions.simpleClassName
import app.ui.util.KeyPredicateListener
import units.dp
import app.events.SingleEventHolder
import kotlinx.coroutines.launch
import app.localization2.CustomerStrings
import app.localization2.SharedStrings
import app.login.sheet.AccountActionListener
import app.login.sheet.LoginViewModel
import app.alerts.alertRenderer
import app.navigation2.OpenUrlInAppNavAction
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.prefs.PrefsHolder
import ui.base.UiMessage

class LoginBottomSheetDialogFragment :
    BaseBottomSheetDialogFragmentState<LoginBottomSheetDialogView, LoginViewModel>() {

    companion object {
        const val DEFAULT_PAGE_INDEX = 0
    }

    /**
     * Set by the caller; receives onAction when the view model raises an alert, and onDismissed
     * when the sheet closes while no user is logged in.
     */
    var dismissListener: AccountActionListener? = null

    /**
     * The block runs on first access of viewModel and throws if "arg_from" is absent, so the
     * fragment must be created with arguments holding it. The values are passed by position:
     * source, guest-page flag (false when arguments or the key are missing), error text, then the
     * two welcome texts.
     */
    override val viewModel: LoginViewModel by viewModel {
        val from = arguments?.getParcelableCompat("arg_from", Analytics.AnalyticsFrom::class)
            ?: throw NullPointerException("from must not be null use new instance method!")
        parametersOf(
            from,
            arguments?.getBoolean("arg_show_guest_page", false) ?: false,
            SharedStrings.errorMessage,
            CustomerStrings.getString("welcome", "Welcome!"),
            CustomerStrings.getString("welcomeBack", "Welcome Back!"),
        )
    }

    val source = Source.LoginDialog

    private val navigator: SingleEventHolder by inject()

    private val preferences: PrefsHolder by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The message value is ignored; any message event just returns the sheet to the login
        // page.
        viewModel.messageEvent.observe(viewLifecycleOwner) { message ->
            contentView?.showLogin()
        }

        // The order matters: the listener hears the action and the preference and navigator event
        // are set before dismiss() triggers onDismiss below.
        viewModel.alertEvent.observe(viewLifecycleOwner) { value ->
            dismissListener?.onAction()
            preferences.sharedPref.setBoolean("contactus_prompt_show", true)
            navigator.events.postValue(Unit)
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Checked before super.onDismiss, so after a successful login onDismissed is not reported;
        // only a close without login reaches the listener.
        if(!viewModel.authenticationManager.isLoggedIn){
            dismissListener?.onDismissed()
        }
        super.onDismiss(dialog)
    }

    override fun createContentView(inflater: LayoutInflater): View =
        LoginBottomSheetDialogView(
            context = requireContext(),
            showFacebook = viewModel.welcomeFlag,
            onLoginClick = { email, password ->
                lifecycleScope.launch { viewModel.requestLogin(email, password) }
            },
            onFacebookClick = {
                lifecycleScope.launch {
                    // A new handler is built on every tap with the current activity;
                    // requireActivity throws if the fragment is no longer attached.
                    val authResult = GoogleAuthHandler(activity = requireActivity()).createSocialAuth()
                    when (authResult) {
                        is AuthResult.Error -> {
                            // The failure is only logged with its message and stack trace; the
                            // user sees the generic shared error text.
                            Log.d(
                                this.simpleClassName,
                                "Google Login Failed:" + "${authResult.errorObject.exception?.localizedMessage}\n${authResult.errorObject.exception?.stackTraceToString()} "
                            )
                            alertRenderer.showAlert(
                                UiMessage.Error(SharedStrings.errorMessage)
                            )
                        }

                        is AuthResult.Data -> {
                            // Assumes a successful result always carries an IdToken. Any other
                            // data type throws ClassCastException here.
                            val idToken = authResult.data as Token.IdToken
                            // Only the raw token string goes to the view model, which performs the
                            // server login.
                            viewModel.requestGoogleLogin(idToken.token)
                        }
                    }
                }
            },
            onSignupClick = { name, email, password ->
                lifecycleScope.launch { viewModel.requestSignUp(name, email, password) }
            },
            onPasswordResetClick = { email ->
                lifecycleScope.launch { viewModel.requestForgotPassword(email) }
            },
            onCheckoutAsGuestClick = { name, gsm ->
                lifecycleScope.launch { viewModel.requestContinueAsGuest(name, gsm) }
            },
            onTermsClick = {
                navigateWithDirection(
                    OpenUrlInAppNavAction(
                        screenArgs = OpenUrlInAppScreenArgs(
                            source = source,
                            requirements = OpenUrlInAppScreenArgs.Requirements(
                                url = viewModel.currentAppLocale.termsUrl,
                                title = CustomerStrings.getString(
                                    key = "termsConditions",
                                    defaultValue = "Terms & Conditions"
                                )
                            )
                        )
                    )
                )
            },
            onPrivacyClick = {
                navigateWithDirection(
                    OpenUrlInAppNavAction(
                        screenArgs = OpenUrlInAppScreenArgs(
                            source = source,
                            requirements = OpenUrlInAppScreenArgs.Requirements(
                                url = viewModel.currentAppLocale.privacyUrl,
                                title = CustomerStrings.getString(
                                    key = "privacyPolicy",
                                    defaultValue = "Privacy Policy"
                                )
                            )
                        )
                    )
                )
            },
            onHelpClick = {
                if (contentView?.isResetPasswordShown == true) {
                    // Help acts as a back step: from reset-password to its parent page, from any
                    // non-login page to login, and from login it closes the sheet.
                    contentView?.hideResetPassword()
                } else if (contentView?.let { it.currentPage != LoginBottomSheetDialogView.CurrentPage.LOGIN } == true) {
                    contentView?.showLogin()
                } else {
                    dismiss()
                }
            },
        )

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The content view survives the configuration change, so its positions are recomputed for
        // the new size.
        contentView?.updatePositions()
    }

    /**
     * MATCH_PARENT makes the sheet take the full available height.
     */
    override fun getContentHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    /**
     * Computed once, when the fragment is constructed.
     */
    private val cornerRadius: Float = 8.dp.toFloat()

    override fun getCornerRadius(): Float = cornerRadius

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // Consumes the key while an inner page of the sheet is open
        dialog.setOnKeyListener(KeyPredicateListener {
            // Same stepping rule as onHelpClick, except that on the login page the predicate
            // returns false instead of calling dismiss().
            when {
                // Example: with reset-password open, one key event closes it and returns true; a
                // second event then reaches the next branch.
                contentView?.isResetPasswordShown == true -> {
                    contentView?.hideResetPassword()
                    return@KeyPredicateListener true
                }
                contentView?.let { it.currentPage != LoginBottomSheetDialogView.CurrentPage.LOGIN } == true -> {
                    contentView?.showLogin()
                    return@KeyPredicateListener true
                }
            }
            // Returning false leaves the event unconsumed.
            false
        })

        setupBottomSheet(dialog as BottomSheetDialog) {
            // The predicate returns false only when the scroll view sits exactly at scrollY 0; a
            // null contentView or scrollView gives null != 0, so it returns true.
            if (contentView?.scrollView?.scrollY != 0) {
                return@setupBottomSheet true
            }
            false
        }
        // The key listener and the sheet setup must be attached before the dialog is returned to
        // the framework.
        return dialog
    }
}
