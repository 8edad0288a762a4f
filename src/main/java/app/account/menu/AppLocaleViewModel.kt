/*
 * Reads the current app locale once, when the view model is built, and keeps it next to the
 * authentication manager for the screen.
 */
package app.account.menu

import auth.AuthenticationManager
import locale.GetCurrentAppLocaleUseCase
import ui.base.BaseStageViewModel

class AppLocaleViewModel(
    getCurrentAppLocaleUseCase: GetCurrentAppLocaleUseCase,
    internal val authenticationManager: AuthenticationManager,
) : BaseStageViewModel() {

    val currentAppLocale = getCurrentAppLocaleUseCase.execute()

}
