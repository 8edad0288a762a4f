/*
 * Runs an address edit form. The view's field clicks record the clicked field state on the view
 * model and then navigate to an area, map or item picker. Each picker's result returns through a
 * fragment result listener registered under a request key. The listener writes the picked value
 * into the recorded field state, reports the change and clears the record. View model events drive
 * the rest: field lists rebind the view, a finished address is returned to the caller before
 * navigating up, and a save result opens a suggestion sheet whose chosen values are submitted
 * again. Listeners are registered in onViewCreated and cleared in onViewCleanup.
 */
package com.velroren.android.ui.screen.myAddresses.detail

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.navArgs
import app.address2.AddressDetailDismissListener
import app.address2.AddressDetailFragmentArgs
import app.localization2.AddressStrings
import app.localization2.AreaStrings
import app.localization2.SharedStrings
import app.navigation2.ActionGlobalSelectAreaFragment
import app.navigation2.ActionGlobalSelectItemFragment
import app.navigation2.MapAction
import app.ui.ext.getParcelableCompat
import com.velroren.android.entity.model.Area
import com.velroren.android.entity.model.Location
import com.velroren.android.ui.architecture.BaseFragmentVMState
import com.velroren.android.ui.architecture.navigateUp
import com.velroren.android.ui.architecture.navigateWithDirection
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.myAddresses.detail.core.AddressDetail
import com.velroren.android.ui.screen.myAddresses.detail.selectItem.core.AddressFieldValue
import com.velroren.android.ui.screen.myAddresses.detail.selectItem.core.SelectItemScreenArgs
import com.velroren.android.ui.screen.myAddresses.detail.sub.AddressSuggestionBottomSheetDialog
import com.velroren.android.ui.screen.myAddresses.map.core.MapScreenArgs
import com.velroren.android.ui.screen.selectArea.core.SelectAreaScreenArgs
import com.velroren.nzcodebase.extenstions.simpleClassName
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ui.base.StageStateViewModel
import ui.base.UiMessage
import app.alerts.alertRenderer

class AddressDetailFragment : BaseFragmentVMState<AddressDetailView, AddressDetailViewModel>() {

    /**
     * Its screenArgs.requirements feed both the view model parameters and, through
     * viewModel.requirements, the view built in createView.
     */
    private val navArgsLazy by navArgs<AddressDetailFragmentArgs>()

    // This screen keeps its view when navigated away from (BaseFragment.isViewCached).
    override fun isViewCached() = true
    /**
     * Created lazily by Koin, with the nav-arg requirements and the shared error message as
     * constructor parameters. The first access reads navArgs, so it needs the fragment's arguments
     * to be present.
     */
    private val viewModelLazy by viewModel<AddressDetailViewModel>{
        parametersOf(navArgsLazy.screenArgs.requirements, SharedStrings.errorMessage)
    }

    /**
     * Holds the suggestion sheet once one is shown. While it is non-null, further save results
     * open no second sheet.
     */
    internal var suggestionDialog: AddressSuggestionBottomSheetDialog? = null

    /**
     * Text watchers are removed here rather than when the view goes, because this screen keeps its
     * view across navigation.
     */
    override fun onDestroy() {
        contentView?.clearTextWatchers()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The area picker answers under "req_area" with the Area in "res_area". Clearing
        // primaryFieldState afterwards means a later result with no pending click updates nothing.
        setFragmentResultListener("req_area") { _, bundle ->
            val level1Group = bundle.getParcelableCompat(
                key = "res_area",
                type = Area::class
            )

            Log.d(simpleClassName, "setFragmentResultListener: Area=$level1Group")
            // A missing payload returns early, leaving primaryFieldState set for a later result.
            level1Group ?: return@setFragmentResultListener
            viewModel.primaryFieldState?.apply {
                selectedArea = level1Group
                onFieldChangedListener(this, true)
            }
            viewModel.primaryFieldState = null
        }

        // The map result carries both coordinates and address text, so one pick sets the location
        // and prefills the street text of the same field.
        setFragmentResultListener("location") { _, bundle ->
            val location = bundle.getParcelableCompat(
                key = "location",
                type = Location.WithAddress::class
            )

            Log.d(simpleClassName, "setFragmentResultListener: Location=$location")
            location ?: return@setFragmentResultListener
            viewModel.secondaryFieldState?.apply {
                selectedLocation = location.location
                fillStreetText = location.address
                onFieldChangedListener(this, true)
            }
            viewModel.secondaryFieldState = null
        }

        // Country and dial-code pickers share the same item-selection screen and request key, so
        // one listener handles both. Each payload key is checked on its own, and a bundle carrying
        // both would update both fields.
        setFragmentResultListener("req_item_selection") { _, bundle ->
            val country = bundle.getParcelableCompat(
                key = "res_country",
                type = AddressFieldValue.Country::class)

            if (country != null) {
                Log.d(simpleClassName, "setFragmentResultListener: Country=$country")
                viewModel.tertiaryFieldState?.apply {
                    selectedItem = country
                    onFieldChangedListener(this, true)
                }
                viewModel.tertiaryFieldState = null
            }

            val phone = bundle.getParcelableCompat(
                key = "res_dial_code",
                type = AddressFieldValue.Phone::class)

            if (phone != null) {
                Log.d(simpleClassName, "setFragmentResultListener: Phone=$phone")
                viewModel.quaternaryFieldState?.apply {
                    selectedItem = phone
                    // Choosing a new dial code clears whatever number was already typed into the
                    // phone field.
                    input = null
                    onFieldChangedListener(this, true)
                }
                viewModel.quaternaryFieldState = null
            }
        }

        // The nullable cast makes this a no-op when the fragment has no view at that moment.
        viewModel.fieldsEvent.observe(viewLifecycleOwner){ optionItems ->
            (this@AddressDetailFragment.view as AddressDetailView?)?.bindAddress(optionItems)
        }

        // The result is set before navigateUp, so the caller listening on "request_address"
        // receives the address when this screen is popped.
        viewModel.addressEvent.observe(viewLifecycleOwner){ address ->
            setFragmentResult("request_address", bundleOf("request_address" to address))
            navigateUp()
        }
        // Fires again for each save result, but the non-null check keeps a single sheet on screen.
        viewModel.saveResultEvent.observe(viewLifecycleOwner){  addressSuggestion ->
            if(suggestionDialog != null) return@observe
            // Flattens the chosen item's field groups and keeps only keys with a value. Example:
            // fields a=1, b=null, a=2 become {a=2}, because toMap keeps the last value for a
            // repeated key.
            suggestionDialog = AddressSuggestionBottomSheetDialog(requireContext(), addressSuggestion){ item ->
                // Submit only the field values that are set
                viewModel.requestAddOrEditAddress(
                    item.items.flatten().mapNotNull { field -> field.value?.let { field.key to it } }.toMap()
                )
            }
            suggestionDialog?.apply {
                // The dismiss listener is given this fragment rather than the dialog.
                setOnDismissListener(AddressDetailDismissListener(this@AddressDetailFragment))
                show()
            }
        }
    }

    /**
     * Every picker callback records its field state on the view model before navigating, because
     * the result listeners look up the target field only through that record. Confirm does nothing
     * while fieldsEvent has no value.
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): AddressDetailView {
        return AddressDetailView(
            context = requireContext(),
            requirements = viewModel.requirements,
            onAreaFieldClick = { areaAddress ->
                viewModel.primaryFieldState = areaAddress
                val args = SelectAreaScreenArgs(
                    source = Source.Address,
                    requirements = SelectAreaScreenArgs.Requirements.SetResultAndNavigateUp(areaAddress.selectedArea)
                )
                navigateWithDirection(ActionGlobalSelectAreaFragment(args))
            },
            onMapClick = { mapAddress ->
                val area = viewModel.fieldsEvent.value?.fieldGroups
                    ?.flatten()
                    ?.filterIsInstance<AddressDetail.AddressField.AreaField>()
                    ?.firstOrNull()?.selectedArea

                if (area == null)
                    alertRenderer.showAlert(
                        UiMessage.Error(
                            message = AreaStrings.getString(key = "pleaseSelectArea", defaultValue = "Please select an area"))
                    )
                else{
                    // Only reached when some AreaField in the current groups has a selected area.
                    // Otherwise an alert is shown and neither the record nor the navigation
                    // happens.
                    viewModel.secondaryFieldState = mapAddress
                    val direction = MapAction(
                        screenArgs = MapScreenArgs(
                            source = Source.Address,
                            requirements = MapScreenArgs.Requirements(
                                location = mapAddress.selectedLocation,
                                area = area
                            ))
                    )
                    // The map screen starts at the field's current location, limited to the first
                    // selected area found.
                    navigateWithDirection(direction)
                }
            },
            onCountryClick = { country ->
                viewModel.tertiaryFieldState = country
                val args = SelectItemScreenArgs(
                    source = Source.Address,
                    requirements = SelectItemScreenArgs.Requirements(
                        selectedValueItem = country.selectedItem,
                        items = country.values,
                        title = country.title
                    )
                )
                navigateWithDirection(ActionGlobalSelectItemFragment(args))
            },
            onPhoneFieldClick = { phone ->
                viewModel.quaternaryFieldState = phone
                val args = SelectItemScreenArgs(
                    source = Source.Address,
                    requirements = SelectItemScreenArgs.Requirements(
                        selectedValueItem = phone.selectedItem,
                        items = phone.values,
                        title = AddressStrings.getString(key = "countryCode", defaultValue = "country code")
                    )
                )
                navigateWithDirection(ActionGlobalSelectItemFragment(args))
            },
            onConfirmClick = { viewModel.fieldsEvent.value?.let(viewModel::saveAddress) },
            retryAction = viewModel::requestFields
        )
    }

    /**
     * Listeners are cleared here, matching their registration in onViewCreated, so results are not
     * delivered to a fragment whose view is being cleaned up.
     */
    override fun onViewCleanup() {
        clearFragmentResultListener("location")
        clearFragmentResultListener("req_area")
        clearFragmentResultListener("req_item_selection")
        suggestionDialog?.dismiss()
    }

    /**
     * The state view model and the screen view model are the same lazily created instance.
     */
    override val stateViewModel: AddressDetailViewModel get() = viewModel

    override val viewModel: AddressDetailViewModel get() = viewModelLazy

    /**
     * The same Source.Address value is also passed in the arguments of every picker this screen
     * opens.
     */
    override val source: Source get() = Source.Address
}
