/*
 * Lets the user pick a delivery address during the subscription flow, on top of
 * BaseAddressesFragment. The Koin view model is built from the navigation screen args. onRetry
 * reads the selected address from the view and shows an error if there is none. If the screen was
 * opened from checkout, it hands the address back as a fragment result and goes up. Otherwise it
 * opens a new checkout screen with the same requirements plus the chosen address. Tapping or
 * adding an address opens the address detail screen, and update() pops back to the package list.
 */
package com.velroren.android.ui.screen.subscription.address

import app.subscription.addressargs.SubscriptionSelectAddressFragmentArgs
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.callback2.Updatable
import com.velroren.android.R
import com.velroren.android.entity.model.Address
import com.velroren.android.ui.architecture.navigateUp
import com.velroren.android.ui.architecture.navigateWithDirection
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.myAddresses.BaseAddressesFragment
import com.velroren.android.ui.screen.myAddresses.BaseAddressesView
import com.velroren.android.ui.screen.myAddresses.BaseAddressesViewModel
import com.velroren.android.ui.screen.myAddresses.detail.core.AddressDetailScreenArgs
import com.velroren.android.ui.screen.subscription.checkout.core.SubscriptionCheckoutScreenArgs
import directions.ActionGlobalAddressDetailFragment
import app.navigation2.ActionGlobalSubscriptionCheckoutFragment
import events.eventHandler
import kotlin.Pair
import app.localization2.AddressStrings
import app.localization2.SharedStrings
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ui.base.StageStateViewModel
import ui.base.UiMessage

class SubscriptionSelectAddressFragment :
    BaseAddressesFragment(),
    Updatable {

    /**
     * Koin passes the screen args and the shared error text as constructor parameters, so navArgs
     * must be readable when the view model is first created.
     */
    override val viewModel by viewModel<SubscriptionSelectAddressViewModel> {
        parametersOf(navArgs.screenArgs, SharedStrings.errorMessage)
    }

    override val source: Source
        get() = Source.Subscription

    override val actionButtonTitle: String
        get() = AddressStrings.get("continue", "Continue")

    override val isEditable: Boolean
        get() = true

    /**
     * Read lazily from the fragment arguments; its screenArgs decide both the view model's input
     * and which branch onRetry takes.
     */
    private val navArgs by navArgs<SubscriptionSelectAddressFragmentArgs>()

    override fun onRetry() {
        // The safe cast yields null both when the view is gone and when nothing is selected, and
        // both cases take the error path below.
        val selectedAddress = (view as BaseAddressesView?)?.selectedAddress

        if (selectedAddress == null) {
            eventHandler().onEventError(
                UiMessage.Error(
                    AddressStrings.get(
                        "selectToContinue",
                        "Please Select an address to continue!",
                    ),
                ),
            )
            // Returning here leaves the user on this screen with no navigation.
            return
        }

        // The source picks between returning a result and pushing a new checkout. The result key
        // and the bundle key are both "sub_selected_address", so the checkout listener must read
        // that exact key.
        if (navArgs.screenArgs.source == Source.SubscriptionCheckout) {
            // Opened from checkout: hand the picked address back and return there.
            setFragmentResult(
                "sub_selected_address",
                bundleOf(Pair("sub_selected_address", selectedAddress)),
            )
            navigateUp()
            return
        }

        viewModel.selectedAddress = selectedAddress
        // Every requirement is copied unchanged from the incoming args except selectedAddress,
        // which becomes the picked one. The source is set to Subscription, not
        // SubscriptionCheckout.
        val selectedScreenArgs = SubscriptionCheckoutScreenArgs(
            source = Source.Subscription,
            requirements = SubscriptionCheckoutScreenArgs.Requirements(
                packageConfiguration = navArgs.screenArgs.requirements.packageConfiguration,
                packageDetail = navArgs.screenArgs.requirements.packageDetail,
                selectedDurationDelivery = navArgs.screenArgs.requirements.selectedDurationDelivery,
                selectedDeliveryTimeOption = navArgs.screenArgs.requirements.selectedDeliveryTimeOption,
                daysOffSet = navArgs.screenArgs.requirements.daysOffSet,
                skusWithCount = navArgs.screenArgs.requirements.skusWithCount,
                selectedAddress = selectedAddress,
                subscriptionConfig = navArgs.screenArgs.requirements.subscriptionConfig,
            ),
        )
        val replaceNavDirections =
            ActionGlobalSubscriptionCheckoutFragment(selectedScreenArgs)
        navigateWithDirection(replaceNavDirections)
    }

    /**
     * Tapping an existing address opens it for editing in the detail screen instead of selecting
     * it here.
     */
    override fun onAddressSelected(address: Address) {
        navigateWithDirection(
            ActionGlobalAddressDetailFragment(
                AddressDetailScreenArgs(
                    source = Source.Subscription,
                    requirements = AddressDetailScreenArgs.Requirements.Edit(address = address),
                ),
            ),
        )
    }

    /**
     * The shared NewAddress.instance opens the detail screen with an empty form for a new address.
     */
    override fun onAddNewAddress() {
        navigateWithDirection(
            ActionGlobalAddressDetailFragment(
                AddressDetailScreenArgs(
                    source = Source.Subscription,
                    requirements = AddressDetailScreenArgs.Requirements.NewAddress.instance,
                ),
            ),
        )
    }

    /**
     * Hands the same Koin instance to the base class under its base type.
     */
    override val stateViewModel: BaseAddressesViewModel
        get() = viewModel

    /**
     * Pops back to packageListFragment, keeping it on the stack (inclusive false) without saving
     * state; the returned boolean leads to no action.
     */
    override fun update() {
        findNavController().let { navController ->
            if (navController.popBackStack(
                    R.id.packageListFragment,
                    false,
                    false,
                )
            ) {
                // popBackStack has already told the listeners of the new destination.
            }
        }
    }
}
