/*
 * Shows the address list for picking an address, with editing turned on, and decides what to do
 * with the picked address. Tapping an address or adding one opens the address detail screen. The
 * retry path checks the choice: with no address it shows an alert; if the address's area differs
 * from the stored area it opens a cart change dialog; from checkout it returns a fragment result;
 * otherwise it opens checkout. The update path returns the current choice as a result and pops
 * back to the cart screen.
 */
package com.velroren.android.ui.screen.myAddresses.select

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.myaddresses.select.SelectAddressFragmentArgs
import app.callback2.Updatable
import com.velroren.android.R
import com.velroren.android.entity.model.Address
import com.velroren.android.ui.architecture.navigateUp
import com.velroren.android.ui.architecture.navigateWithDirection
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.checkout.core.CheckoutScreenArgs
import com.velroren.android.ui.screen.myAddresses.BaseAddressesFragment
import com.velroren.android.ui.screen.myAddresses.BaseAddressesView
import com.velroren.android.ui.screen.myAddresses.BaseAddressesViewModel
import com.velroren.android.ui.screen.myAddresses.detail.core.AddressDetailScreenArgs
import com.velroren.android.ui.screen.myAddresses.select.changeCart.CartChangeDialog
import app.country.manager.LocationStore
import directions.ActionGlobalAddressDetailFragment
import app.navigation2.ActionGlobalCheckoutFragment
import app.localization2.AddressStrings
import app.localization2.SharedStrings
import app.alerts.alertRenderer
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ui.base.BaseStageViewModel
import ui.base.StageStateViewModel
import ui.base.UiMessage

class SelectAddressFragment : BaseAddressesFragment(), Updatable {

    override val source: Source
        get() = Source.SelectAddress

    private val navArgs by navArgs<SelectAddressFragmentArgs>()

    /**
     * The view model gets the address preselected in the screen arguments and a shared error
     * message as its constructor parameters.
     */
    private val addressesViewModel: BaseAddressesViewModel by viewModel { parametersOf(navArgs.screenArgs.requirements.selectedAddress, SharedStrings.errorMessage) }

    override val isEditable: Boolean
        get() = true

    override val viewModel: BaseAddressesViewModel
        get() = addressesViewModel
    override val stateViewModel: BaseAddressesViewModel
        get() = addressesViewModel

    private val areaProvider: LocationStore by inject()

    private var cartChangeDialog: CartChangeDialog? = null

    override val actionButtonTitle: String
        get() = AddressStrings.getString("continue", "Continue")

    override fun onAddressSelected(address: Address) {
        navigateWithDirection(ActionGlobalAddressDetailFragment(AddressDetailScreenArgs(source, AddressDetailScreenArgs.Requirements.Edit(address))))
    }

    override fun onAddNewAddress() {
        navigateWithDirection(ActionGlobalAddressDetailFragment(AddressDetailScreenArgs(source, AddressDetailScreenArgs.Requirements.NewAddress.instance)))
    }

    override fun update() {
        val address = (view as BaseAddressesView?)?.getSelectedAddress()
        // The result key and the bundle key are both "selected_address". The value may be null
        // when nothing is selected.
        setFragmentResult("selected_address", bundleOf("selected_address" to address))
        // Go back to the cart screen if it is in the back stack
        findNavController().apply {
            // Passing false keeps the cart screen itself on the stack. If the cart screen is not
            // in the back stack, nothing is popped.
            popBackStack(R.id.cartFragment, false)
        }
    }

    override fun onRetry() {
        val selectedAddress = (view as BaseAddressesView?)?.getSelectedAddress()
        val selectedAreaId = selectedAddress?.areaId
        // Branches are checked in order, so the area check runs before the checkout and default
        // paths.
        when {
            selectedAddress == null -> {
                alertRenderer.showAlert(UiMessage.Error(AddressStrings.getString("selectToContinue", "Please Select an address to continue!")))
            }
            // If the stored area is null, any address that has an area id takes this branch. An
            // address with no area id skips it.
            selectedAreaId != null && selectedAreaId != areaProvider.area?.id -> {
                // The address is in another area, so ask before changing the cart
                if (cartChangeDialog == null) {
                    val dialog = CartChangeDialog()
                    dialog.arguments = bundleOf("area_id" to selectedAreaId)
                    cartChangeDialog = dialog
                    dialog.show(childFragmentManager, null)
                }
            }
            // When opened from checkout, the choice goes back as a result instead of opening a new
            // checkout screen.
            navArgs.screenArgs.source == Source.Checkout -> {
                setFragmentResult("selected_address", bundleOf("selected_address" to selectedAddress))
                navigateUp()
            }
            else -> {
                // Stores the choice in the view model before moving on to checkout with it.
                addressesViewModel.selectedAddress = selectedAddress
                navigateWithDirection(ActionGlobalCheckoutFragment(CheckoutScreenArgs(Source.SelectAddress, CheckoutScreenArgs.Requirements(selectedAddress))))
            }
        }
    }

    override fun onDismissed() {
        super.onDismissed()
        // Clearing the reference lets a later area mismatch open a new dialog.
        cartChangeDialog = null
    }

    override fun onViewCleanup() {
        super.onViewCleanup()
        // The dialog is closed and dropped when the view is cleaned up, so no reference to it is
        // kept.
        cartChangeDialog?.dismiss()
        cartChangeDialog = null
    }
}
