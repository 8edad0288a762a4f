/*
 * Shows a country dial-code picker in a bottom sheet whose list comes from the view model's
 * countries LiveData, with filtering and list requests passed back to the view model. A tap
 * forwards the picked country code to the parent fragment, which must implement
 * CountryPickerCallback. That callback, set in onAttach, also supplies the current selection used
 * to mark items.
 */
package com.velroren.android.ui.screen.contactUs.core.changePhoneDialCode

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.country3.CountryPickerCallback
import app.ui.country.UiChangeCountry
import app.ui.list.CountryCodePickerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velroren.android.ui.architecture.BaseBottomSheetDialogFragmentState
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.setting.country.ChangeCountryViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChangePhoneDialCodeBottomSheetDialogFragment : BaseBottomSheetDialogFragmentState<CountryCodePickerView, ChangeCountryViewModel>() {

    companion object {
        const val SCROLL_Y_TOP: Int = 0
    }

    override val viewModel: ChangeCountryViewModel by viewModel()

    private var countrySelectListener: CountryPickerCallback? = null

    init {
        Source.SelectCountry
    }

    override fun createContentView(inflater: LayoutInflater): View {
        // The callbacks handle a picked item, filter input and a list request.
        return CountryCodePickerView(
            requireContext(),
            { countrySelectListener?.selectCountry(it.appLocale.country) },
            viewModel::filterData,
            { viewModel.requestCountries() }
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Fails fast when the parent fragment does not implement the callback, rather than
            // letting picks be silently dropped.
            countrySelectListener = parentFragment as CountryPickerCallback
        } catch (ex: ClassCastException) {
            throw ClassCastException("implement OnCountrySelectListener interface In your fragment")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.countriesLiveData.observe(viewLifecycleOwner) {
            // Mark the country currently chosen by the listener as selected
            val countries =
                countrySelectListener?.getSelectedCountry()?.let { selected ->
                    it.map { UiChangeCountry(appLocale = it.appLocale, isSelected = it.appLocale.country == selected) }
                } ?: it
            (contentView as CountryCodePickerView?)?.adapter?.setItems(countries)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also {
            val dialog = it as BottomSheetDialog
            // Dragging is blocked unless the list is scrolled to the top
            dialog.setupBottomSheet {
                val scroll =
                    (contentView as CountryCodePickerView?)?.recyclerView?.computeVerticalScrollOffset()
                // Yields true for any offset other than 0, for example 120, and also when the view
                // or list is absent, since null never equals 0.
                scroll != SCROLL_Y_TOP
            }
        }
    }


    /**
     * The sheet sizes to its content rather than a fixed height.
     */
    override fun getContentHeight() = ViewGroup.LayoutParams.WRAP_CONTENT

}
