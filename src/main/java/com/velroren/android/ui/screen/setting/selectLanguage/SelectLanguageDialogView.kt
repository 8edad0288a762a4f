/*
 * Builds the picker's content: one selectable pill row per language, inside an action page titled
 * from the settings strings. A tap turns off clicks on the row container and, 300 ms later, posts
 * a LanguageSelectRunnable carrying this view and the tapped language.
 */
package com.velroren.android.ui.screen.setting.selectLanguage

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import com.velroren.android.ui.view.PageContainer
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams
import app.ui2.MarginUtils
import app.localization2.AppColors
import app.localization2.LanguageRepository
import app.localization2.SettingsStrings
import app.setting.LanguageSelectRunnable
import app.coroutines.internal.AppUtils
import app.ui.ActionRowLayout
import app.ui.SelectableTextPill

@SuppressLint("ViewConstructor")
class SelectLanguageDialogView(
    context: Context,
    val selectedLanguage: LanguageRepository.Language?,
    val languages: List<LanguageRepository.Language>,
    val onLanguageSelected: (LanguageRepository.Language) -> Unit,
    onRetry: () -> Unit
) : PageContainer.ActionPageContainer(context, onRetry) {

    /**
     * This is the start and end margin of each pill, 20 dp in pixels. The top margin is 10 dp and
     * the bottom margin is 0, so rows are spaced only from above.
     */
    val itemMargin = AppUtils.dpToPx(20)

    init {
        actionBar.setTitle(SettingsStrings.getString("language", "Language"))

        val layoutContainer = ActionRowLayout(context)
        layoutContainer.setPadding(
            0,
            0,
            0,
            AppUtils.dpToPx(8)
        )
        languages.forEach {language ->
            val textView = SelectableTextPill(
                context,
                selectedBackgroundColor = AppColors.GradientBackgrounds.SURFACE_FILL
            )
            textView.text = language.name
            textView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            // Only the row whose language equals selectedLanguage is highlighted. A null
            // selectedLanguage leaves every row unselected.
            textView.isSelected = language == selectedLanguage
            textView.setTypography(Typography.M14)
            textView.setPadding(
                AppUtils.dpToPx(16),
                AppUtils.dpToPx(13),
                AppUtils.dpToPx(16),
                AppUtils.dpToPx(13)
            )
            val params = LinearParams.matchWidthWrapHeight()
            MarginUtils.setMargins(
                params,
                itemMargin,
                AppUtils.dpToPx(10),
                itemMargin,
                0
            )
            // Rows are added in list order. An empty list yields a container with only its 8 dp
            // bottom padding.
            layoutContainer.addRow(textView, params) {
                // Block further taps while the chosen language is being applied.
                layoutContainer.isClickable = false
                layoutContainer.postDelayed(
                    LanguageSelectRunnable(this, language),
                    300L
                )
            }
        }
        setContentView(layoutContainer)
    }
}
