/*
 * Holds the collection detail screen's navigation argument and rebuilds it from a Bundle.
 * fromBundle sets the bundle's class loader, then reads the "screenArgs" entry. It throws if the
 * entry is absent or null, or if the argument type is neither Parcelable nor Serializable.
 */
package collectiondetail

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.velroren.android.ui.screen.collectionDetail.core.CollectionDetailScreenArgs
import java.io.Serializable

public data class CollectionDetailFragmentArgs(
    public val screenArgs: CollectionDetailScreenArgs,
) : NavArgs {
    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): CollectionDetailFragmentArgs {
            // The class loader is set before reading so that the stored custom object's class can
            // be resolved when the bundle is unparcelled.
            bundle.classLoader = CollectionDetailFragmentArgs::class.java.classLoader
            val __screenArgs : CollectionDetailScreenArgs?
            if (bundle.containsKey("screenArgs")) {
                // This checks the declared class, not the stored value, so it gives the same
                // result for every bundle.
                if (Parcelable::class.java.isAssignableFrom(CollectionDetailScreenArgs::class.java)
                        || Serializable::class.java.isAssignableFrom(CollectionDetailScreenArgs::class.java)) {
                    // The cast is to a nullable type, so a stored null gets through here and is
                    // rejected just below.
                    __screenArgs = bundle.get("screenArgs") as CollectionDetailScreenArgs?
                    if (__screenArgs == null) {
                        throw IllegalArgumentException("Argument \"screenArgs\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(CollectionDetailScreenArgs::class.java.name
                            + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"screenArgs\" is missing and does not have an android:defaultValue")
            }
            return CollectionDetailFragmentArgs(__screenArgs)
        }
    }
}
