/*
 * Shows the language picker as a bottom sheet whose height wraps its content, and applies the
 * user's choice. The view receives the current language, the full list, a selection callback, and
 * dismiss as its retry action. The callback stores the code in the repository and on AppInfo,
 * syncs the language to analytics notifications, returns home with the back stack cleared, and
 * refreshes DateFormatter.
 */
package com.velroren.android.ui.screen.setting.selectLanguage

import android.view.LayoutInflater
import android.view.ViewGroup
import com.velroren.android.R
import com.velroren.android.core.analytics.Analytics
import com.velroren.android.network.AppInfo
import com.velroren.android.ui.architecture.BaseBottomSheetFragment
import com.velroren.android.ui.architecture.navigateAndClearStack
import com.velroren.android.ui.screen.Source
import app.localization2.LanguageRepository
import org.koin.android.ext.android.inject
import util.DateFormatter

internal class SelectLanguageDialog : BaseBottomSheetFragment<SelectLanguageDialogView>() {

    private val languageRepository: LanguageRepository by inject()

    private val analytics: Analytics by inject()

    override fun createContentView(inflater: LayoutInflater): SelectLanguageDialogView =
        SelectLanguageDialogView(
            requireContext(),
            languageRepository.getCurrentLanguage(),
            languageRepository.getLanguages(),
            { language ->
                val code = language.identifier
                languageRepository.setLanguage(code)
                // AppInfo.instance must be set before a language is picked. If it is null,
                // checkNotNull throws IllegalStateException and the later steps never run,
                // although the repository already holds the new code.
                val appInfo = checkNotNull(AppInfo.instance) {
                    "ECSDKEnvironmentConfiguration did not initialized!"
                }
                appInfo.languageIdentifier = code
                analytics.notification.syncLanguage(language)
                navigateAndClearStack(R.id.homeFragment)
                DateFormatter.refresh(this)
            },
            { dismiss() }
        )

    override fun getContentHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT
}
