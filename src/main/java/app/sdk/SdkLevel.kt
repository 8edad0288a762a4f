/*
 * Works out once, when the object initializes, whether the device runs API 33 or above or a
 * pre-release build at or after Tiramisu, and queries SDK extension versions on API 30 and up.
 */
package app.sdk

import android.os.Build
import android.os.ext.SdkExtensions
import java.util.Locale

object SdkLevel {
    /**
     * Below 33, only API 32 with a non-release codename that sorts at or after TIRAMISU counts.
     */
    val isTiramisuOrLater: Boolean = if (Build.VERSION.SDK_INT < 33) {
        Build.VERSION.SDK_INT >= 32 &&
                "REL" != Build.VERSION.CODENAME && Build.VERSION.CODENAME.uppercase(Locale.ROOT)
            .compareTo("Tiramisu".uppercase(Locale.ROOT)) >= 0
    } else {
        true
    }

    class ExtensionVersions {
        fun readExtensionVersion(ext: Int): Int {
            // SdkExtensions exists from API 30 only, so call this only on R or later.
            return SdkExtensions.getExtensionVersion(ext)
        }

        companion object {
            val instance = ExtensionVersions()
        }
    }

    init {
        val sdkLevel = Build.VERSION.SDK_INT
        val extensionVersions = ExtensionVersions.instance

        if (sdkLevel >= Build.VERSION_CODES.R) {
            extensionVersions.readExtensionVersion(Build.VERSION_CODES.R)
        }
        if (sdkLevel >= Build.VERSION_CODES.R) {
            extensionVersions.readExtensionVersion(Build.VERSION_CODES.S)
        }
        if (sdkLevel >= Build.VERSION_CODES.R) {
            extensionVersions.readExtensionVersion(Build.VERSION_CODES.TIRAMISU)
        }
        if (sdkLevel >= Build.VERSION_CODES.R) {
            extensionVersions.readExtensionVersion(1000000)
        }
    }
}
