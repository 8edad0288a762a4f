/*
 * Shows a wheel of app languages and, once one is applied, stores the choice and moves the app on
 * to its next stage. onViewCreated fills the wheel and wires the apply button to the view's
 * onSelect. The selection callback passed to the view in createView saves the identifier to the
 * repository and to AppInfo, syncs analytics and posts a LanguageAndAppStage. The languageState
 * observer then reapplies layout direction when needed and navigates to the posted stage.
 */
package com.velroren.android.ui.screen.selectLanguage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.language.LanguageAndAppStage
import app.localization2.AppColors
import app.ui.direction.applyLayoutDirection
import app.ui.ext.setNavigationBarColor
import app.ui.ext.setStatusBarColor
import app.ui.language.LanguageSelectionView
import app.ui.language.LanguageViewModel
import com.velroren.android.core.analytics.Analytics
import com.velroren.android.core.appStage.AppStage
import com.velroren.android.network.AppInfo
import com.velroren.android.ui.architecture.BaseFragmentVM
import com.velroren.android.ui.architecture.navigate
import com.velroren.android.ui.screen.Source
import org.koin.androidx.viewmodel.ext.android.viewModel

class SelectLanguageFragment : BaseFragmentVM<LanguageSelectionView, LanguageViewModel>() {
    override val viewModel: LanguageViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.background = AppColors.GradientBackgrounds.buildBackground(requireContext(), 0, 0, 0, 0)
        (this.view as LanguageSelectionView?)?.let { languageView ->
            val languages = viewModel.ncs.getLanguages()
            // Names keep the order of languages, so a wheel index maps straight back into that
            // list when apply is tapped.
            languageView.wheelPicker.setItems(ArrayList(languages.map { it.name }))
            // A selectedIndex of -1 means nothing is picked, and the click then does nothing.
            languageView.applyButton.setOnClickListener(
                { languageView.wheelPicker.selectedIndex.takeIf { it != -1 }?.let { languageView.onSelect(languages[it]) } }
            )
        }
        // direction is the flag posted by the selection callback: true when the picked language's
        // right-to-left setting differs from the default language's.
        viewModel.languageState.observe(viewLifecycleOwner) { (appStage, direction) ->
            if (direction) {
                applyLayoutDirection()
            }
            navigate(appStage, Source.SelectLanguage)
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): LanguageSelectionView {
        // The gradient start colours the status bar and its end the navigation bar.
        val gradient = AppColors.GradientBackgrounds.PRIMARY_GRADIENT
        setStatusBarColor(gradient.startColor)
        setNavigationBarColor(gradient.endColor)
        return LanguageSelectionView(requireContext()) { language ->
            val appStage = viewModel.appStageManager.updateStage(AppStage.SELECT_LANGUAGE)
            // Read before setLanguage, so nothing that call does can affect the comparison; for
            // example an RTL default with an LTR pick gives true, and two LTR languages give
            // false.
            val languageChanged = viewModel.ncs.getDefaultLanguage().isRTL != language.isRTL
            val identifier = language.identifier
            viewModel.ncs.setLanguage(identifier)
            // Throws when AppInfo.instance is null, and by then the repository
            // already holds the new identifier.
            val configuration = AppInfo.instance
                ?: throw IllegalStateException("ECSDKEnvironmentConfiguration did not initialized!")
            configuration.languageIdentifier = identifier
            viewModel.analytics.notification.syncLanguage(language)
            viewModel.languageState.postValue(
                LanguageAndAppStage(appStage, languageChanged)
            )
        }
    }

    override val source: Source = Source.SelectLanguage
}
