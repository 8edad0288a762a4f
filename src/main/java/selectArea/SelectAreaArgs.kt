/*
 * Holds the required SelectAreaScreenArgs for navigation and rebuilds it from a Bundle. fromBundle
 * reads the "screenArgs" key and throws an exception rather than returning a partial object.
 * equals and hashCode both depend only on screenArgs.
 */
package selectArea

import android.os.Bundle
import android.os.Parcelable
import com.velroren.android.ui.screen.selectArea.core.SelectAreaScreenArgs
import java.io.Serializable
import androidx.navigation.NavArgs

class SelectAreaArgs(
    val screenArgs: SelectAreaScreenArgs
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SelectAreaArgs {
            // The Bundle needs this class loader to unparcel the screen-args type.
            bundle.setClassLoader(SelectAreaArgs::class.java.classLoader)
            val __screenArgs : SelectAreaScreenArgs?
            if (bundle.containsKey("screenArgs")) {
                // This checks the declared type, not the stored value, so every call takes the
                // same branch.
                if (Parcelable::class.java.isAssignableFrom(SelectAreaScreenArgs::class.java) ||
                    Serializable::class.java.isAssignableFrom(SelectAreaScreenArgs::class.java)) {
                    __screenArgs = bundle.get("screenArgs") as SelectAreaScreenArgs?
                } else {
                    throw UnsupportedOperationException(SelectAreaScreenArgs::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but mapped to null is rejected here; a missing key is
                // rejected in the else branch below.
                if (__screenArgs == null) {
                    throw IllegalArgumentException("Argument \"screenArgs\" is marked as non-null " +
                        "but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"screenArgs\" is missing and " +
                    "does not have an android:defaultValue")
            }
            return SelectAreaArgs(__screenArgs)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass means a subclass instance is never equal to this one.
        if (other == null || javaClass != other.javaClass) return false

        other as SelectAreaArgs

        if (screenArgs != other.screenArgs) return false

        return true
    }

    override fun hashCode(): Int {
        var result = screenArgs.hashCode()
        return result
    }

    override fun toString(): String {
        return "SelectAreaFragmentArgs(screenArgs=$screenArgs)"
    }
}
