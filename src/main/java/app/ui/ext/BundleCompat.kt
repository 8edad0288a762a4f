/*
 * Reads a Parcelable from a Bundle, using the typed getter on API 33 and later and the untyped
 * getter before that; any exception gives null, as a missing key does.
 */
package app.ui.ext

import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.TIRAMISU
import android.os.Bundle
import android.os.Parcelable
import kotlin.reflect.KClass

fun <T : Parcelable> Bundle.getParcelableCompat(key: String?, type: KClass<T>): T? {
    return try {
        when {
            SDK_INT >= TIRAMISU -> getParcelable(key, type.java)
            else -> @Suppress("DEPRECATION") getParcelable(key)
        }
    } catch (tr: Exception) {
        null
    }
}
