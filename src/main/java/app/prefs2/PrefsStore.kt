/*
 * Wraps a SharedPreferences for string and boolean writes and string reads; writes use apply, so
 * they return before the data reaches disk.
 */
package app.prefs2

import android.content.SharedPreferences

class PrefsStore(val sharedPreferences: SharedPreferences) : SharedPreferences.OnSharedPreferenceChangeListener {
    val prefs: SharedPreferences
        get() = sharedPreferences

    /**
     * Change notifications are received but ignored.
     */
    override fun onSharedPreferenceChanged(preferences: SharedPreferences?, key: String?) {
    }

    fun setString(key: String, value: String) = sharedPreferences.edit().run { putString(key, value).apply() }

    fun setBoolean(key: String, value: Boolean) = sharedPreferences.edit().run { putBoolean(key, value).apply() }

    fun getString(key: String, defaultValue: String?) = sharedPreferences.getString(key, defaultValue)
}
