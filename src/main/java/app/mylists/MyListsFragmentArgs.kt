/*
 * Rebuilds the my-lists screen arguments from a navigation Bundle. A usable "screenArgs" entry is
 * required, and fromBundle throws instead of returning a partial object.
 */
package app.mylists

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.velroren.android.ui.screen.myLists.core.MyListScreenArgs
import java.io.Serializable

data class MyListsFragmentArgs(
    val screenArgs: MyListScreenArgs
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MyListsFragmentArgs {
            // The class loader is set before reading, so a stored Parcelable or Serializable value
            // of an app type can be unmarshalled.
            bundle.setClassLoader(MyListsFragmentArgs::class.java.classLoader)
            val __screenArgs : MyListScreenArgs?
            if (bundle.containsKey("screenArgs")) {
                // The check runs on the declared class, not the stored value. If MyListScreenArgs
                // were neither Parcelable nor Serializable, every call with the key present would
                // throw UnsupportedOperationException.
                if (Parcelable::class.java.isAssignableFrom(MyListScreenArgs::class.java) ||
                    Serializable::class.java.isAssignableFrom(MyListScreenArgs::class.java)) {
                    __screenArgs = bundle.get("screenArgs") as MyListScreenArgs?
                } else {
                    throw UnsupportedOperationException(MyListScreenArgs::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected as well, because screenArgs is
                // non-nullable.
                if (__screenArgs == null) {
                    throw IllegalArgumentException("Argument \"screenArgs\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"screenArgs\" is missing and does not have an android:defaultValue")
            }
            return MyListsFragmentArgs(__screenArgs)
        }
    }
}
