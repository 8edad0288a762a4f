/*
 * Base screen for listing addresses. Subclasses supply whether rows are selectable, the bottom
 * button title, and the retry, add and select actions; this class wires them into a
 * BaseAddressesView. The view model's addresses LiveData feeds the view's adapter together with
 * the view model's selected address, and the list scrolls to that address when it is present.
 * Removal goes through a confirmation bottom sheet whose confirm action calls removeAddress. A
 * fragment result under "request_address" reloads the list.
 */
package com.velroren.android.ui.screen.myAddresses

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResultListener
import com.velroren.android.entity.model.Address
import com.velroren.android.ui.architecture.BaseFragmentVMState
import com.velroren.android.ui.screen.myAddresses.sub.RemoveAddressPromptBottomSheetDialog
import app.ui.ext.getParcelableCompat

abstract class BaseAddressesFragment : BaseFragmentVMState<BaseAddressesView, BaseAddressesViewModel>() {

    /**
     * Holds at most one remove prompt at a time. It is set when the prompt is shown and cleared on
     * dismiss or on view cleanup.
     */
    internal var removeDialog: RemoveAddressPromptBottomSheetDialog? = null

    /**
     * Final, so subclasses cannot drop the observer and the result listener registered here.
     */
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (stateViewModel as BaseAddressesViewModel).addresses.observe(viewLifecycleOwner) { addressList ->
            contentView?.apply {
                val selectedAddress = (stateViewModel as BaseAddressesViewModel).selectedAddress

                addressAdapter.apply {
                    // The selection is set before setItems so the new rows are bound with the
                    // current selection.
                    this.selectedAddress = selectedAddress
                    setItems(addressList)
                }

                // contains and indexOfFirst both rely on equality, so the index found here is
                // never -1. Posting runs the scroll on a later main-thread pass, after setItems
                // has returned.
                if (addressList.contains(selectedAddress)) {
                    // scroll to the selected address
                    recyclerView.post {
                        recyclerView.smoothScrollToPosition(
                            addressList.indexOfFirst { it == selectedAddress }
                        )
                    }
                }
            }
        }

        // The received Address is only checked for presence. The list is reloaded from the view
        // model rather than from that value.
        setFragmentResultListener("request_address") { _, bundle ->
            bundle.getParcelableCompat("request_address", Address::class)?.let {
                (stateViewModel as BaseAddressesViewModel).requestAddress()
            }
        }
    }

    final override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): BaseAddressesView {
        return BaseAddressesView(
            context = requireContext(),
            isEditable = isEditable,
            actionButtonTitle = actionButtonTitle,
            onRetry = ::onRetry,
            onAddNewAddress = ::onAddNewAddress,
            onAddressSelected = ::onAddressSelected,
            onRemoveAddress = { address ->
                if (removeDialog == null) {
                    // A second remove tap while a prompt is open is ignored. Confirming removes
                    // the address captured when this dialog was built.
                    val dialog = RemoveAddressPromptBottomSheetDialog(
                        requireContext(), address,
                        onConfirm = { (stateViewModel as BaseAddressesViewModel).removeAddress(address) }
                    )
                    dialog.setOnDismissListener {
                        removeDialog = null
                    }
                    removeDialog = dialog
                    dialog.show()
                }
            },
            retryAction = (stateViewModel as BaseAddressesViewModel)::requestAddress
        )
    }

    override fun onViewCleanup() {
        // Dismissing here keeps the prompt from staying open after the view it was opened from is
        // cleaned up.
        removeDialog?.dismiss()
        removeDialog = null
    }

    /**
     * Passed to the list adapter as its selectable flag.
     */
    abstract val isEditable: Boolean
    /**
     * A null title leaves the bottom action button hidden and unwired.
     */
    abstract val actionButtonTitle: String?
    abstract fun onRetry()
    abstract fun onAddNewAddress()
    abstract fun onAddressSelected(address: Address)
}
