package app.update

import android.content.SharedPreferences

/** Update prompt of the Lanrevan utilities; [preferences] keeps the id of the last prompt shown. */
class UpdateChecker(@JvmField val preferences: SharedPreferences)
