/*
 * Builds the country-picker screen and passes the user's choice to the view model. createView
 * colours the status and navigation bars with the primary gradient and returns a
 * CountrySelectionView whose retry and selection callbacks call into the view model. onViewCreated
 * observes the view model's country list. Each emission refills the picker with country names and
 * rebinds the apply button so that the picked index is looked up in that same list.
 */
package com.velroren.android.ui.screen.selectCountry

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velroren.android.ui.architecture.BaseFragmentVMState
import com.velroren.android.ui.screen.Source
import app.ui.ext.setNavigationBarColor
import app.ui.ext.setStatusBarColor
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.country.CountrySelectionView
import app.localization2.AppColors

class SelectCountryFragment : BaseFragmentVMState<CountrySelectionView, SelectCountryViewModel>() {

    /**
     * The view model is given Source.SelectCountry as its constructor parameter and also serves as
     * the state view model.
     */
    override val viewModel: SelectCountryViewModel by viewModel { parametersOf(Source.SelectCountry) }
    override val stateViewModel: SelectCountryViewModel
        get() = viewModel
    override val source: Source
        get() = Source.SelectCountry

    companion object {
        const val defaultValue = 0
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): CountrySelectionView {
        setStatusBarColor(AppColors.GradientBackgrounds.PRIMARY_GRADIENT.startColor)
        setNavigationBarColor(AppColors.GradientBackgrounds.PRIMARY_GRADIENT.endColor)
        return CountrySelectionView(
            context = requireContext(),
            retryAction = { viewModel.requestCountries() },
            onCountrySelected = { country -> viewModel.selectCountry(country) }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.background = AppColors.GradientBackgrounds.buildBackground(requireContext(), 0, 0, 0, 0)
        viewModel.countries.observe(viewLifecycleOwner) { countries ->
            defaultValue.also {
                // If contentView is null at emission time, that emission is dropped without
                // updating the picker.
                contentView?.apply {
                    countryPicker.setItems(ArrayList(countries.map { it.countryName }))
                    // The listener is replaced on every emission so the closure always reads the
                    // most recent countries list.
                    applyButton.setOnClickListener {
                        val position = countryPicker.selectedIndex
                        // An index outside the list, such as -1 or a value equal to the size,
                        // makes the click do nothing.
                        val selected = countries.getOrNull(position) ?: return@setOnClickListener
                        onCountrySelected(selected.country)
                    }
                }
            }
        }
    }
}
