/*
 * Rebuilds the navigation arguments of the delete-account confirm-code screen from a Bundle, which
 * must hold a single DeleteAccountConfirmScreenArgs under the key "screenArgs". fromBundle checks
 * three things in order: that the key is present, that the type can be stored in a Bundle, and
 * that the value is not null. It throws on the first failure and never falls back to a default.
 */
package app.account.delete

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.velroren.android.ui.screen.deleteAccount.confirmCode.core.DeleteAccountConfirmScreenArgs
import java.io.Serializable

data class DeleteAccountConfirmCodeFragmentArgs(
    val screenArgs: DeleteAccountConfirmScreenArgs
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DeleteAccountConfirmCodeFragmentArgs {
            return bundle.run {
                // The class loader is set before any read, so that a Parcelable of an app class
                // can be unmarshalled.
                setClassLoader(DeleteAccountConfirmCodeFragmentArgs::class.java.classLoader)
                if (containsKey("screenArgs")) {
                    when {
                        // Both checks look at the class, not at the stored value, so this branch
                        // gives the same result on every call.
                        Parcelable::class.java.isAssignableFrom(DeleteAccountConfirmScreenArgs::class.java)
                                || Serializable::class.java.isAssignableFrom(DeleteAccountConfirmScreenArgs::class.java)
                        -> {
                            DeleteAccountConfirmCodeFragmentArgs(
                                get("screenArgs") as DeleteAccountConfirmScreenArgs?
                                    ?: throw IllegalArgumentException("Argument \"screenArgs\" is marked as non-null but was passed a null value.")
                            )
                        }

                        else -> throw UnsupportedOperationException(
                            DeleteAccountConfirmScreenArgs::class.java.name
                                    + " must implement Parcelable or Serializable or must be an Enum."
                        )
                    }
                } else throw IllegalArgumentException("Required argument \"screenArgs\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
