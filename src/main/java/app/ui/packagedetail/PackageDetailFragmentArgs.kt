/*
 * Reads the required screenArgs entry from a navigation Bundle into a typed args holder.
 * fromBundle throws on a missing key, on a type that is neither Parcelable nor Serializable, and
 * on a stored null, and wraps the value only when all three checks pass.
 */
package app.ui.packagedetail

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.velroren.android.ui.screen.subscription.detail.core.PackageDetailScreenArgs
import java.io.Serializable

data class PackageDetailFragmentArgs(
    val screenArgs: PackageDetailScreenArgs
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PackageDetailFragmentArgs {
            // Sets the class loader so that app-defined Parcelable classes can be rebuilt when the
            // bundle is unparcelled.
            bundle.setClassLoader(PackageDetailFragmentArgs::class.java.classLoader)
            if (!bundle.containsKey("screenArgs")) {
                throw IllegalArgumentException("Required argument \"screenArgs\" is missing and does not have an android:defaultValue")
            }
            // Checked at run time by reflection on the declared class, not on the stored value.
            if (!Parcelable::class.java.isAssignableFrom(PackageDetailScreenArgs::class.java) &&
                !Serializable::class.java.isAssignableFrom(PackageDetailScreenArgs::class.java)
            ) {
                throw UnsupportedOperationException(
                    PackageDetailScreenArgs::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            // A key that is present but holds null passes the key check above and fails here.
            val screenArgs = bundle.get("screenArgs") as PackageDetailScreenArgs?
                ?: throw IllegalArgumentException("Argument \"screenArgs\" is marked as non-null but was passed a null value.")
            return PackageDetailFragmentArgs(screenArgs)
        }
    }
}
