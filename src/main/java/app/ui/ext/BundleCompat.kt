package app.ui.ext

import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.TIRAMISU
import android.os.Bundle
import android.os.Parcelable
import kotlin.reflect.KClass

internal fun Bundle.getParcelableCompat(key: String?, type: KClass<out Parcelable>): Parcelable? {
    return try {
        when {
            // API 33 and up use the typed lookup. Any exception yields null, the same as a missing
            // key.
            SDK_INT >= TIRAMISU -> getParcelable(key, type.java)
            else -> getParcelable(key)
        }
    } catch (tr: Exception) {
        null
    }
}
