/*
 * Shows the account menu, whose three entries navigate to account information, wallet and
 * addresses, each with arguments naming Source.Profile. Once the view exists, the wallet row's
 * subtitle is filled with the logged-in profile's balance, styled by whether that balance is zero.
 * The screen then sets the gradient background and asks for login. The view model, injected
 * through Koin, supplies the authentication manager and the current locale used to format the
 * price.
 */
package com.velroren.android.ui.screen.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.account.menu.AccountMenuView
import app.account.menu.AppLocaleViewModel
import app.localization2.AppColors
import app.localization2.ProfileStrings
import app.login.sheet.AccountActionListener
import app.navigation2.MyAddressesNavAction
import app.navigation2.AccountInformationNavAction
import app.navigation2.WalletNavigatorNavAction
import styling.typography
import app.ui.AttributedStringBuilder
import app.ui.ext.setTextColorValue
import app.ui.util.appendPrice
import app.view.setBackground
import com.velroren.android.core.product.UiPrice
import com.velroren.android.ui.NoRequirementArgs
import com.velroren.android.ui.architecture.BaseFragmentVM
import com.velroren.android.ui.architecture.navigateUp
import com.velroren.android.ui.architecture.navigateWithDirection
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.view.Typography
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class ProfileFragment : BaseFragmentVM<AccountMenuView, AppLocaleViewModel>() {

    override val source = Source.Profile

    override val viewModel: AppLocaleViewModel by viewModel<AppLocaleViewModel>()

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): AccountMenuView {
        val view = AccountMenuView( requireContext(),
              {
                navigateWithDirection(AccountInformationNavAction(NoRequirementArgs(source)))
            },  {
                navigateWithDirection(WalletNavigatorNavAction(NoRequirementArgs(source)))
            },  {
                navigateWithDirection(MyAddressesNavAction(NoRequirementArgs(source)))
            })

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (this.view as AccountMenuView?)?.run {
            // Requires a logged-in profile with a wallet; without one the balance
            // is left unset.
            val walletProfile = viewModel.authenticationManager.currentProfile()?.wallet ?: return@run
            // Formats the wallet amount with the view model's current locale; the resulting value
            // carries the direction, currency, formatted amount and raw number used below.
            val price = UiPrice(walletProfile, null, false, null, currentAppLocale = viewModel.currentAppLocale).value
            val builder = AttributedStringBuilder()
            val priceTypography = Typography.M14

            // Currency and amount share one M14 attribute, the same typography later set on the
            // subtitle, so the spannable text and the view agree.
            builder.appendPrice(price.isRTL, price.currency, AttributedStringBuilder.Attribute(priceTypography), price.formattedCurrent, AttributedStringBuilder.Attribute(priceTypography))
            val priceLabel = builder.buildSpannable(context)

            // Only an exact 0.0 balance gets the active tab color; for example 0.0 is shown in
            // TAB_ACTIVE, while 12.5 or a negative amount is deep green.
            val balanceColor = if (price.current == 0.0) AppColors.TabColors.TAB_ACTIVE else AppColors.TabColors.TAB_DEEP_GREEN
            walletItem.apply {
                subtitleView.apply {
                    // The subtitle is made visible only here, so without a wallet it keeps the
                    // visibility the menu view gave it.
                    visibility = View.VISIBLE
                    text = priceLabel
                    setTextColorValue(balanceColor)
                    typography = priceTypography
                }
                // A zero balance shows a Charge Wallet action; any other balance passes null, so
                // 12.5 shows no action text.
                setActionText(if (price.current == 0.0) ProfileStrings.getString("chargeWallet", "Charge Wallet") else null)
            }
        }

        // Applied whether or not the wallet row was filled, since the early return leaves only the
        // run block.
        view.setBackground(AppColors.GradientBackgrounds.BACKGROUND_FILL)

        // Closing the login prompt without logging in leaves this screen; a login keeps it.
        loginController.showLoginIfNeeded(source, false, object : AccountActionListener {
            override fun onAction() {
            }

            override fun onDismissed() {
                navigateUp()
            }
        })
    }
}
