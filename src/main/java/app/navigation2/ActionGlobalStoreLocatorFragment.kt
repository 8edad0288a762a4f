/*
 * Opens the store locator through its global action. It attaches a NoRequirementArgs value under
 * "screenArgs" so the destination gets the same argument shape as the other simple screens.
 */
package app.navigation2

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.velroren.android.R
import com.velroren.android.ui.NoRequirementArgs
import java.io.Serializable

public data class ActionGlobalStoreLocatorFragment(
  public val screenArgs: NoRequirementArgs
) : NavDirections {
  override val actionId: Int = R.id.action_global_storeLocatorFragment

  override val arguments: Bundle
    get() {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(NoRequirementArgs::class.java)) {
        result.putParcelable("screenArgs", this.screenArgs as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(NoRequirementArgs::class.java)) {
        result.putSerializable("screenArgs", this.screenArgs as Serializable)
      } else {
        // Throws on every read of arguments if the type supports neither interface. Navigation
        // then stops at that point.
        throw UnsupportedOperationException(NoRequirementArgs::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
}
