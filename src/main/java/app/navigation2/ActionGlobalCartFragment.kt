/*
 * Tells the navigation controller to open the cart screen. It passes a NoRequirementArgs value in
 * a Bundle under the key "screenArgs".
 */
package app.navigation2

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.velroren.android.R
import com.velroren.android.ui.NoRequirementArgs
import java.io.Serializable

public data class ActionGlobalCartFragment(
  public val screenArgs: NoRequirementArgs
) : NavDirections {
  override val actionId: Int = R.id.action_global_cartFragment

  /**
   * The Bundle is rebuilt on every access, so each caller gets its own copy holding just this one
   * entry.
   */
  override val arguments: Bundle
    get() {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(NoRequirementArgs::class.java)) {
        result.putParcelable("screenArgs", this.screenArgs as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(NoRequirementArgs::class.java)) {
        result.putSerializable("screenArgs", this.screenArgs as Serializable)
      } else {
        // Reached only when the argument type implements neither interface. In that case, reading
        // arguments throws and no Bundle is returned.
        throw UnsupportedOperationException(NoRequirementArgs::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
}
