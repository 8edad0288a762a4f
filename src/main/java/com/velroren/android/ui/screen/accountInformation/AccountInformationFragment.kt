/*
 * Shows the account's name and email, first sending the user through login if needed, and opens
 * dialogs to change the name, change the password or log out. After a login action the view model
 * is asked for the profile, and its state LiveData fills the two fields. Profile changes reported
 * through onProfileChanged either replace that state or, when null, send the user home with the
 * back stack cleared. Each dialog is kept in a nullable field, and onDismissed and onViewCleanup
 * reset those fields.
 */
package com.velroren.android.ui.screen.accountInformation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.account2.AccountViewModel
import app.account2.AccountView
import ui.base.StageStateViewModel
import com.velroren.android.ui.NoRequirementArgs
import com.velroren.android.ui.architecture.BaseFragmentVMState
import com.velroren.android.ui.architecture.navigateAndClearStack
import com.velroren.android.ui.architecture.navigateUp
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.setting.logout.LogoutDialog
import com.velroren.android.ui.screen.setting.name.ChangeNameDialog
import com.velroren.android.ui.screen.setting.password.ChangePasswordDialog
import app.login.sheet.AccountActionListener
import app.model.Profile
import app.navigation2.HomeAction
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.velroren.android.ui.screen.setting.sub.ProfileChangeListener
import app.localization2.AppColors as Background
import views.applyBackground

class AccountInformationFragment : BaseFragmentVMState<AccountView, AccountViewModel>(), ProfileChangeListener {

    override val viewModel: AccountViewModel by viewModel()

    override val source = Source.Profile

    /**
     * While one of these is non-null, its click handler in createView does not open a second
     * dialog of that kind.
     */
    private var changeNameDialog: ChangeNameDialog? = null
    private var changePasswordDialog: ChangePasswordDialog? = null
    private var logoutDialog: LogoutDialog? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.applyBackground(background = Background.GradientBackgrounds.BACKGROUND_FILL)
        // If the login prompt is dismissed, the screen closes itself with navigateUp. If the user
        // acts on it instead, the profile is requested.
        loginController.showLoginIfNeeded(
            source, false, object : AccountActionListener {
                override fun onAction() {
                    viewModel.requestProfile()
                }

                override fun onDismissed() {
                    navigateUp()
                }

            }
        )
        // Observing with viewLifecycleOwner stops updates once the view is destroyed. A null
        // contentView skips the update, and a null email is shown as an empty string.
        viewModel.state.observe(viewLifecycleOwner) {
            contentView?.run {
                fullNameField.setInputText(it.name, true)
                emailField.setInputText(it.email ?: "", true)
            }
        }
    }

    /**
     * The references are dropped without calling dismiss, so the next click opens a fresh dialog.
     */
    override fun onDismissed() {
        saveToListDialog = null
        changePasswordDialog = null
        changeNameDialog = null
        logoutDialog = null
    }

    /**
     * The lambdas open the name, password and logout dialogs in that order, and the last argument
     * reloads the profile.
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): AccountView =
        AccountView( requireContext(),
             {
                if (changeNameDialog == null) {
                    changeNameDialog = ChangeNameDialog()
                    changeNameDialog!!.show(childFragmentManager, null)
                }
            },
             {
                if (changePasswordDialog == null) {
                    changePasswordDialog = ChangePasswordDialog()
                    changePasswordDialog!!.show(childFragmentManager, null)
                }
            },
             {
                if (logoutDialog == null) {
                    logoutDialog = LogoutDialog()
                    logoutDialog!!.show(childFragmentManager, null)
                }
            },  viewModel::requestProfile
        )

    /**
     * A null profile is treated as logged out. Any other profile replaces the state, and the
     * observer in onViewCreated then refills the fields.
     */
    override fun onProfileChanged(profile: Profile?) {
        if (profile == null) {
            navigateAndClearStack(HomeAction(NoRequirementArgs(source)))
        } else {
            viewModel.state.setValue(profile)
        }
    }

    /**
     * Unlike onDismissed, this dismisses any dialog that is still open before dropping it, so no
     * dialog outlives the view.
     */
    override fun onViewCleanup() {
        changePasswordDialog?.dismiss()
        changePasswordDialog = null

        changeNameDialog?.dismiss()
        changeNameDialog = null

        logoutDialog?.dismiss()
        logoutDialog = null
    }

    override val stateViewModel: AccountViewModel
        get() = viewModel

    companion object {
        const val REQUEST_CODE = 0
    }
}
