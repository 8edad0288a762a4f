/*
 * Leads to the settings screen. It hands over a NoRequirementArgs value inside a Bundle keyed
 * "screenArgs", built fresh whenever arguments is read.
 */
package app.navigation2

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.velroren.android.R
import com.velroren.android.ui.NoRequirementArgs
import java.io.Serializable

public data class ActionGlobalSettingFragment(
  public val screenArgs: NoRequirementArgs
) : NavDirections {
  override val actionId: Int = R.id.action_global_settingFragment

  override val arguments: Bundle
    get() {
      val result = Bundle()
      // The Parcelable branch wins if both interfaces apply. The Serializable branch is only the
      // fallback.
      if (Parcelable::class.java.isAssignableFrom(NoRequirementArgs::class.java)) {
        result.putParcelable("screenArgs", this.screenArgs as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(NoRequirementArgs::class.java)) {
        result.putSerializable("screenArgs", this.screenArgs as Serializable)
      } else {
        throw UnsupportedOperationException(NoRequirementArgs::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
}
