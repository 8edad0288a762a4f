/*
 * Bottom sheet that lists the countries from ChangeCountryViewModel and reports a tapped country
 * to its parent fragment. The parent must implement CountryPickerCallback, and onAttach checks
 * this before any view exists. Each time the list LiveData emits, the selection flags are rebuilt
 * against the parent's current choice before the adapter receives them. The picker view's refresh
 * action asks the view model to fetch again, and its close action dismisses the sheet.
 */
package com.velroren.android.ui.screen.setting.country

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ui.base.ErrorViewModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velroren.android.ui.architecture.BaseBottomSheetDialogFragmentState
import com.velroren.android.ui.screen.Source
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.country3.CountryPickerCallback
import app.country3.CountryPickerDialog

class ChangeCountryBottomSheetDialogFragment : BaseBottomSheetDialogFragmentState<CountryPickerDialog, ChangeCountryViewModel>() {

    override val viewModel: ChangeCountryViewModel by viewModel()
    private var countryListener: CountryPickerCallback? = null

    private val source = Source.SelectCountry

    /**
     * The sheet sizes itself to its content instead of using a fixed height.
     */
    override fun getContentHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun createContentView(inflater: LayoutInflater): View {
        return CountryPickerDialog(
            context = requireContext(),
            countryListener = {
                countryListener?.selectCountry(it.appLocale.country)
            },
            refresh = { viewModel.requestCountries() },
            close = { dismiss() },
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        setupBottomSheet(dialog) {
            // True unless the list is present and at its top position
            val recyclerView = (contentView as CountryPickerDialog?)?.recyclerView
            // Example: a list at its top cannot scroll up, so canScrollVertically(-1) is false and
            // the lambda returns false. A scrolled list, or no list yet, returns true.
            !(recyclerView != null && !recyclerView.canScrollVertically(-1))
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.countriesLiveData.observe(viewLifecycleOwner) { it ->
            val selectedCountry = countryListener?.getSelectedCountry()

            (contentView as CountryPickerDialog?)?.adapter?.setItems(
                selectedCountry?.let { country ->
                    it.map { item ->
                        item.copy(
                            isSelected = item.appLocale.country == country,
                        )
                    }
                } ?: it,
            )
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A failed cast is rethrown with a message that names the interface the parent must
            // implement.
            countryListener = parentFragment as CountryPickerCallback
        } catch (e: ClassCastException) {
            throw ClassCastException("implement OnCountrySelectListener interface In your fragment")
        }
    }
}
