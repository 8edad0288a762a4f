/*
 * Shows a login bottom sheet for a host fragment and ties the sheet's lifetime to that fragment.
 * The controller observes the host's lifecycle from construction and also observes each sheet it
 * shows, so onDestroy runs when either one is destroyed; it then detaches the sheet's listener and
 * dismisses it. showLoginIfNeeded runs the listener directly for a logged-in user and opens the
 * sheet otherwise. The file-level login function builds each new sheet with its arguments.
 */
package com.velroren.android.core.login

import app.login.sheet.AccountActionListener
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import auth.AuthenticationManager
import com.velroren.android.core.analytics.toAnalyticsFrom
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.login.LoginBottomSheetDialogFragment

class LoginController(
    private val fragment: Fragment,
    val authenticationManager: AuthenticationManager,
) : DefaultLifecycleObserver {
    init {
        fragment.lifecycle.addObserver(this)
    }

    /**
     * Holds the most recently shown sheet; it is never set back to null, so checks rely on isAdded
     * rather than on null.
     */
    private var loginSheet: LoginBottomSheetDialogFragment? = null

    fun showLoginSheet(
        source: Source,
        showGuestPage: Boolean = false,
        listener: AccountActionListener? = null,
    ) {
        // Stops a second sheet from stacking while the previous one is still attached; once that
        // one is removed, isAdded is false and a fresh sheet is built.
        if (this.loginSheet?.isAdded == true) return
        val loginSheet = login(
            from = source,
            showGuestPage = showGuestPage,
            listener = listener,
        )
        this.loginSheet = loginSheet
        // Observing the sheet as well means its own destruction also reaches onDestroy.
        loginSheet.lifecycle.addObserver(this)
        loginSheet.show(fragment.parentFragmentManager, null)
    }

    fun showLoginIfNeeded(
        source: Source,
        showGuestPage: Boolean = false,
        listener: AccountActionListener? = null,
    ) {
        if (authenticationManager.isLoggedIn()) {
            listener?.onAction()
        } else {
            showLoginSheet(
                source = source,
                showGuestPage = showGuestPage,
                listener = listener,
            )
        }
    }

    /**
     * Runs for both the host and the sheet; the listener is cleared and the observer removed
     * before dismiss() so the sheet no longer holds them when it is closed from here.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        this.loginSheet?.apply {
            dismissListener = null
            lifecycle.removeObserver(this@LoginController)
        }
        this.loginSheet?.dismiss()
        owner.lifecycle.removeObserver(this)
        super.onDestroy(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }
}

/**
 * Always creates a new sheet; the guest-page flag and the analytics form of the source go into its
 * arguments, and the listener becomes its dismissListener.
 */
private fun login(
    from: Source,
    showGuestPage: Boolean = false,
    listener: AccountActionListener?,
): LoginBottomSheetDialogFragment {
    return LoginBottomSheetDialogFragment()
        .apply {
            this.arguments = bundleOf(
                "arg_show_guest_page" to showGuestPage,
                "arg_from" to from.toAnalyticsFrom(),
            )
            dismissListener = listener
        }
}
