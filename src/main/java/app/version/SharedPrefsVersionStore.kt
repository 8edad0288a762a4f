/*
 * Stores a fixed version code under a preference key whenever saveVersionCode is called.
 */
package app.version

import androidx.core.content.edit
import app.prefs2.PrefsStore

class SharedPrefsVersionStore(private val sharedPref: PrefsStore) : VersionCodeManager {

    override fun saveVersionCode() {
        sharedPref.prefs.edit {
            putInt("version_code_key", 6587)
        }
    }
}
