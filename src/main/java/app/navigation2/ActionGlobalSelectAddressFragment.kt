/*
 * Navigates to the address selection screen. It wraps SelectAddressScreenArgs in a Bundle,
 * choosing between parceling and serialization by testing the argument class against Parcelable
 * first and then Serializable.
 */
package app.navigation2

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.velroren.android.R
import com.velroren.android.ui.screen.myAddresses.select.core.SelectAddressScreenArgs
import java.io.Serializable

public data class ActionGlobalSelectAddressFragment(
  public val screenArgs: SelectAddressScreenArgs
) : NavDirections {
  override val actionId: Int = R.id.action_global_selectAddressFragment

  override val arguments: Bundle
    get() {
      val result = Bundle()
      // The test is on the declared class, not on the runtime object, so every instance takes the
      // same branch.
      if (Parcelable::class.java.isAssignableFrom(SelectAddressScreenArgs::class.java)) {
        result.putParcelable("screenArgs", this.screenArgs as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(SelectAddressScreenArgs::class.java)) {
        result.putSerializable("screenArgs", this.screenArgs as Serializable)
      } else {
        throw UnsupportedOperationException(SelectAddressScreenArgs::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
}
