/*
 * Describes the move to the delete-account destination. The navigation controller reads the action
 * id and the Bundle built by arguments, which holds the NoRequirementArgs under "screenArgs".
 */
package app.navigation2

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.velroren.android.R
import com.velroren.android.ui.NoRequirementArgs
import java.io.Serializable

public data class ActionGlobalDeleteAccount(
  public val screenArgs: NoRequirementArgs
) : NavDirections {
  /**
   * Names the graph action to follow. This value is not stored in the Bundle.
   */
  override val actionId: Int = R.id.action_global_deleteAccount

  override val arguments: Bundle
    get() {
      val result = Bundle()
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
