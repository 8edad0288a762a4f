/*
 * Shows a bottom sheet that offers to switch the app's country to the one named in a deep-link
 * config. newInstance stores that config in the arguments, and the view model is built from it
 * through Koin parameters. Binding the view starts a country-list request. The view model posts
 * Dismiss or CountryChange to viewState, and onViewCreated either closes the sheet or fills in the
 * flags, description and buttons. A chosen international country clears the cart, saves the
 * country and queues the deep link. Any other country opens area selection.
 */
package com.velroren.android.ui.screen.switchCountryBottomSheetDialog

import androidx.core.os.bundleOf
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import com.velroren.android.ui.architecture.BaseBottomSheetDialogFragmentState
import com.velroren.android.ui.architecture.navigateWithDirection
import com.velroren.android.ui.screen.DeepLinkLauncher
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.selectArea.core.SelectAreaScreenArgs
import com.velroren.android.ui.view.Typography
import app.ui.ext.getParcelableCompat
import countrystate.SwitchCountryState
import countryview.SwitchCountryView
import kotlinx.coroutines.launch
import app.localization2.AppColors
import app.localization2.ChangeCountryStrings
import app.navigation2.ActionGlobalSelectAreaFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.ui.AttributedStringBuilder

class SwitchCountryBottomSheetDialog :
    BaseBottomSheetDialogFragmentState<SwitchCountryView, SwitchCountryViewModel>() {

    /**
     * The config is read under the same key that newInstance writes. A dialog created without it
     * throws the first time viewModel is accessed.
     */
    override val viewModel: SwitchCountryViewModel by viewModel {
        val switchCountry = arguments?.getParcelableCompat("arg_change_country_deeplink", DeepLinkLauncher.DialogConfig.SwitchCountry::class)
            ?: throw IllegalStateException("Use newInstance method to create SwitchCountryBottomSheetDialog")
        parametersOf(switchCountry)
    }
    override fun getContentHeight() = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * Lazy because it reads viewModel.deepLinkUri, which needs the view model and its arguments. Built
     * once and shared by the deep-link enqueue and the area navigation.
     */
    private val currentSource: Source by lazy {
        Source.SwitchCountryDialog(viewModel.deepLinkUri)
    }
    private val deepLinkLauncher: DeepLinkLauncher by inject()

    /**
     * onBind reads the current app locale and asks the view model for the country list. The answer
     * comes back through viewState, which is observed in onViewCreated.
     */
    override fun createContentView(inflater: LayoutInflater): View {
        return SwitchCountryView(
            context = requireContext(),
            ncsKey = viewModel.ncsKey,
            onCancel = { dismiss() },
            onCountrySelected = { country ->
                if (country.isInternational) {
                    // International pick: clear the cart, save the country, then queue the deep
                    // link. The dialog stays open until clearing completes, so dismissing it
                    // cannot cancel the clear.
                    viewModel.viewModelScope.launch {
                        viewModel.setCountry()
                        viewModel.countryManager.country = country
                        deepLinkLauncher.enqueue(viewModel.deepLinkUri, currentSource)
                        // The coroutine runs in the view model's scope, so the fragment may
                        // already be removed when it finishes. isAdded keeps dismiss from being
                        // called then.
                        if (isAdded) dismiss()
                    }
                } else {
                    // Non-international countries skip cart clearing and the deep link. They go to
                    // area selection for that country, carrying the same source.
                    val action = ActionGlobalSelectAreaFragment(
                        SelectAreaScreenArgs(
                            source = currentSource,
                            requirements = SelectAreaScreenArgs.Requirements.SelectApplicationArea(country)
                        )
                    )
                    navigateWithDirection(action)
                    // This dismiss happens at once, right after navigating, unlike the
                    // international path, which waits for its coroutine.
                    dismiss()
                }
            },
            onBind = {
                val localeInfo = viewModel.getCurrentAppLocaleUseCase()
                viewModel.viewModelScope.launch { viewModel.requestCountryList(localeInfo) }
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, while the
        // view model keeps running.
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            if (state == SwitchCountryState.Dismiss) {
                dismiss()
            } else if (state is SwitchCountryState.CountryChange) {
                contentView?.run {
                    val strings = ChangeCountryStrings
                    // Splitting on both placeholders cuts the default text into three pieces: the
                    // text before the current country, the text between the two countries, and the
                    // text after the new country. Pieces 0 and 1 are always read, and piece 2 is
                    // appended only if present.
                    val text1 =
                        strings.getString(
                            key = ncsKey,
                            defaultValue = "Your current country is [CurrentCountry]. Would you like to change your Country to [NewCountry] to see the details? Also, your cart will get updated."
                        ).split("[CurrentCountry]", "[NewCountry]")
                    // The view model puts the current locale's country first and the deep link's
                    // country second.
                    val oldCountry = state.first
                    val newCountry = state.second
                    flagStart.loadImage(oldCountry.country.image)
                    flagEnd.loadImage(newCountry.country.image)
                    // Only the two country names get B12 typography and the active tab color. The
                    // text pieces around them are appended with no attribute.
                    dialog.setDescription(AttributedStringBuilder()
                        .apply {
                            append(text1[DEFAULT_INDEX], null)
                            append(
                                oldCountry.countryName,
                                AttributedStringBuilder.Attribute(
                                    typography = Typography.B12,
                                    color = AppColors.TabColors.TAB_ACTIVE
                                )
                            )
                            append(text1[1], null)
                            append(
                                newCountry.countryName,
                                AttributedStringBuilder.Attribute(
                                    typography = Typography.B12,
                                    color = AppColors.TabColors.TAB_ACTIVE
                                )
                            )
                            text1.getOrNull(2)?.let {
                                append(it, null)
                            }
                        }
                        .buildSpannable(context))
                    dialog.apply {
                        // Any earlier buttons are removed first, so a repeated CountryChange does
                        // not stack a second pair.
                        buttonContainer.removeAllViews()
                        addOutlinedButton(
                            strings.getString(
                                key = "noChange",
                                defaultValue = "No"
                            ),
                            onCancel
                        )
                        addSolidButton(
                            strings.getString(
                                key = "yesChange",
                                defaultValue = "Yes, Change"
                            )
                        ) {
                            // Yes goes through the same onCountrySelected callback with the deep
                            // link's country. It therefore takes the international or
                            // area-selection branch above.
                            onCountrySelected.invoke(newCountry.country)
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val DEFAULT_INDEX = 0

        /**
         * The config is stored under the key the viewModel delegate reads.
         */
        fun newInstance(config: DeepLinkLauncher.DialogConfig.SwitchCountry) =
            SwitchCountryBottomSheetDialog().apply { arguments = bundleOf("arg_change_country_deeplink" to config) }
    }
}
