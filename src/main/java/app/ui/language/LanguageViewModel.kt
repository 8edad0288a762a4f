/*
 * Holds the app stage manager, language repository and analytics for the language screen, and
 * exposes a mutable LiveData carrying a language-and-app-stage value.
 */
package app.ui.language

import androidx.lifecycle.MutableLiveData
import app.language.LanguageAndAppStage
import app.localization2.LanguageRepository
import com.velroren.android.core.analytics.Analytics
import com.velroren.android.core.appStage.AppStageManager
import ui.base.BaseStageViewModel

class LanguageViewModel(
  val appStageManager: AppStageManager,
  val ncs: LanguageRepository,
  val analytics: Analytics,
) : BaseStageViewModel() {

  val languageState = MutableLiveData<LanguageAndAppStage>()
}
