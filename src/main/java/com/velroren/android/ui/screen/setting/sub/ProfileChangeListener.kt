package com.velroren.android.ui.screen.setting.sub

import app.model.Profile

/**
 * Implemented by the screens that open the account dialogs; told the new profile after a change,
 * or null once the user has logged out.
 */
interface ProfileChangeListener {
    fun onProfileChanged(profile: Profile?)
}
