/*
 * Holds one language and hands it to the dialog view's onLanguageSelected when run, so the
 * selection can be deferred.
 */
package app.setting

import app.localization2.LanguageRepository
import com.velroren.android.ui.screen.setting.selectLanguage.SelectLanguageDialogView

class LanguageSelectRunnable(
        private val view: SelectLanguageDialogView,
        private val language: LanguageRepository.Language
) : Runnable {

    override fun run() {
        view.onLanguageSelected(language)
    }
}
