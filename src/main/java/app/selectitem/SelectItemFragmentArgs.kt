/*
 * Rebuilds the select-item screen's navigation arguments from a Bundle; its only entry,
 * screenArgs, must be present, non-null and of type SelectItemScreenArgs.
 */
package app.selectitem

import android.os.Bundle
import android.os.Parcelable
import com.velroren.android.ui.screen.myAddresses.detail.selectItem.core.SelectItemScreenArgs
import androidx.navigation.NavArgs
import java.io.Serializable

data class SelectItemFragmentArgs(
    val screenArgs: SelectItemScreenArgs,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SelectItemFragmentArgs {
            // Setting the class loader first lets the Bundle unpack the stored parcel or
            // serialized value with the app's classes before get is called.
            bundle.classLoader = SelectItemFragmentArgs::class.java.classLoader
            val __screenArgs: SelectItemScreenArgs?
            if (bundle.containsKey("screenArgs")) {
                // The argument type is checked ahead of the read, so an unsupported type raises
                // UnsupportedOperationException rather than failing in the cast.
                if (Parcelable::class.java.isAssignableFrom(SelectItemScreenArgs::class.java) ||
                    Serializable::class.java.isAssignableFrom(SelectItemScreenArgs::class.java)
                ) {
                    __screenArgs = bundle.get("screenArgs") as SelectItemScreenArgs?
                } else {
                    throw UnsupportedOperationException(
                        SelectItemScreenArgs::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                // A stored null counts as invalid even though the key exists.
                if (__screenArgs == null) {
                    throw IllegalArgumentException(
                        "Argument \"screenArgs\" is marked as non-null but was passed " +
                            "a null value."
                    )
                }
            } else {
                // No default is declared for this argument, so an absent key always throws
                // IllegalArgumentException.
                throw IllegalArgumentException("Required argument \"screenArgs\" is missing and " +
                    "does not have an android:defaultValue")
            }
            return SelectItemFragmentArgs(__screenArgs)
        }
    }
}
