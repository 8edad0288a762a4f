/*
 * Hosts SelectItemView for the requirements passed in the navigation arguments. It reports the
 * picked value on the req_item_selection request key, then leaves the screen.
 */
package com.velroren.android.ui.screen.myAddresses.detail.selectItem

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import app.selectitem.SelectItemFragmentArgs
import androidx.core.os.bundleOf
import com.velroren.android.ui.architecture.BaseFragment
import com.velroren.android.ui.architecture.navigateUp
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.myAddresses.detail.selectItem.core.AddressFieldValue
import androidx.fragment.app.setFragmentResult

internal class SelectItemFragment : BaseFragment<SelectItemView>() {
    private val navArgs: SelectItemFragmentArgs by navArgs()

    override val source: Source
        get() = Source.SelectAddressItem

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): SelectItemView {
        return SelectItemView(
            requireContext(),
            navArgs.screenArgs.requirements,
        ) {
            // Picking the value that was already selected sends nothing, and either way the screen
            // closes. A Phone value goes under res_dial_code and any other kind under res_country,
            // so one listener can tell dial codes from countries.
            if (navArgs.screenArgs.requirements.selectedValueItem != it) {
                setFragmentResult(
                    result = bundleOf(
                        (if (it is AddressFieldValue.Phone) "res_dial_code" else "res_country") to it,
                    ),
                    requestKey = "req_item_selection",
                )
            }

            navigateUp()
        }
    }
}
