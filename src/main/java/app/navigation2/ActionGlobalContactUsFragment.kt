/*
 * Opens the contact-us screen through the action id below. A NoRequirementArgs value travels along
 * in a one-entry Bundle keyed "screenArgs".
 */
package app.navigation2

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.velroren.android.R
import com.velroren.android.ui.NoRequirementArgs
import java.io.Serializable

public data class ActionGlobalContactUsFragment(
  public val screenArgs: NoRequirementArgs
) : NavDirections {
  override val actionId: Int = R.id.action_global_contactUsFragment

  override val arguments: Bundle
    get() {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(NoRequirementArgs::class.java)) {
        result.putParcelable("screenArgs", this.screenArgs as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(NoRequirementArgs::class.java)) {
        // Used when the type is Serializable but not Parcelable. The value is then written through
        // Java serialization instead of parceling.
        result.putSerializable("screenArgs", this.screenArgs as Serializable)
      } else {
        throw UnsupportedOperationException(NoRequirementArgs::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
}
