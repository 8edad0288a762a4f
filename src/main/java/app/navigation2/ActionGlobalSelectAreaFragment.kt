/*
 * Holds the area selection arguments for the action that opens that screen. When read, the
 * arguments getter turns them into a Bundle entry named "screenArgs".
 */
package app.navigation2

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.velroren.android.R
import com.velroren.android.ui.screen.selectArea.core.SelectAreaScreenArgs
import java.io.Serializable

public data class ActionGlobalSelectAreaFragment(
  public val screenArgs: SelectAreaScreenArgs
) : NavDirections {
  /**
   * The controller uses this id to find the target destination in the graph.
   */
  override val actionId: Int = R.id.action_global_selectAreaFragment

  override val arguments: Bundle
    get() {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(SelectAreaScreenArgs::class.java)) {
        result.putParcelable("screenArgs", this.screenArgs as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(SelectAreaScreenArgs::class.java)) {
        result.putSerializable("screenArgs", this.screenArgs as Serializable)
      } else {
        // The message names the argument class, which shows which type lacks a supported
        // interface.
        throw UnsupportedOperationException(SelectAreaScreenArgs::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
}
