/*
 * Wraps the single required navigation argument screenArgs and rebuilds it from a Bundle. It
 * throws when the key is missing, when its value is null, or when the type is neither Parcelable
 * nor Serializable.
 */
package app.norbevik

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.velroren.android.ui.screen.norbeVik.core.NorbeVikScreenArgs
import java.io.Serializable

data class NorbeVikFragmentArgs(
    @JvmField
    val screenArgs: NorbeVikScreenArgs
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NorbeVikFragmentArgs {
            // Sets the class loader first so the stored value can be unmarshalled when it is read.
            bundle.classLoader = NorbeVikFragmentArgs::class.java.classLoader
            val __key = "screenArgs"
            if (bundle.containsKey(__key)) {
                if (!Parcelable::class.java.isAssignableFrom(NorbeVikScreenArgs::class.java) && !Serializable::class.java.isAssignableFrom(NorbeVikScreenArgs::class.java)) {
                    throw UnsupportedOperationException(NorbeVikScreenArgs::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                } else {
                    // A key that is present but mapped to null still fails, because the property
                    // is non-null.
                    val screenArgs = bundle.get(__key) as NorbeVikScreenArgs? ?: throw IllegalArgumentException(
                            "Argument \"screenArgs\" is marked as non-null but was passed a null value.")
                    return NorbeVikFragmentArgs(screenArgs)
                }
            } else {
                throw IllegalArgumentException(
                        "Required argument \"screenArgs\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
