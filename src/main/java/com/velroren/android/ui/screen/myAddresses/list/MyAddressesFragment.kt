/*
 * Shows the user's saved addresses as a list that cannot be edited in place, and sends both
 * tapping an address and adding a new one to the shared address detail screen. Each request is
 * tagged with Source.MyAddress. The base addresses screen does the list work, using one view model
 * that is created with the shared error message and also serves as the state view model.
 */
package com.velroren.android.ui.screen.myAddresses.list

import com.velroren.android.entity.model.Address
import com.velroren.android.ui.architecture.navigateWithDirection
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.myAddresses.BaseAddressesFragment
import com.velroren.android.ui.screen.myAddresses.BaseAddressesViewModel
import com.velroren.android.ui.screen.myAddresses.detail.core.AddressDetailScreenArgs
import directions.ActionGlobalAddressDetailFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.localization2.SharedStrings

class MyAddressesFragment : BaseAddressesFragment() {
    override val source = Source.MyAddress
    override val viewModel: BaseAddressesViewModel by viewModel { parametersOf(SharedStrings.errorMessage) }
    override val actionButtonTitle: String? = null
    override val stateViewModel: BaseAddressesViewModel
        get() = viewModel
    override val isEditable = false

    /**
     * Opens the detail screen in edit mode, with the tapped address as its starting data.
     */
    override fun onAddressSelected(address: Address) {
        val screenArgs = AddressDetailScreenArgs(
            source = Source.MyAddress,
            requirements = AddressDetailScreenArgs.Requirements.Edit(address)
        )
        navigateWithDirection(ActionGlobalAddressDetailFragment(screenArgs))
    }

    /**
     * Opens the same detail screen with the shared NewAddress requirement, so no existing address
     * is prefilled.
     */
    override fun onAddNewAddress() {
        val screenArgs = AddressDetailScreenArgs(
            source = Source.MyAddress,
            requirements = AddressDetailScreenArgs.Requirements.NewAddress.instance
        )
        navigateWithDirection(ActionGlobalAddressDetailFragment(screenArgs))
    }

    override fun onRetry() {
        // Nothing
    }
}
