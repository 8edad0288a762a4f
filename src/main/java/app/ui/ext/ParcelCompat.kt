/*
 * Reads a Parcelable with the given class's own class loader, also passing the class for the typed
 * read on API 33 and later.
 */
package app.ui.ext

import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.TIRAMISU
import android.os.Parcel
import android.os.Parcelable
import kotlin.reflect.KClass

internal fun Parcel.readParcelableCompat(type: KClass<out Parcelable>): Parcelable? = when {
    SDK_INT >= TIRAMISU -> readParcelable(type.java.classLoader, type.java)
    else -> readParcelable(type.java.classLoader)
}
