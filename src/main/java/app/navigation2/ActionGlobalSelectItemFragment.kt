/*
 * Sends the SelectItemScreenArgs to the item selection screen. The arguments getter stores them as
 * a Parcelable or a Serializable, whichever interface the class implements, and refuses any other
 * type.
 */
package app.navigation2

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.velroren.android.R
import com.velroren.android.ui.screen.myAddresses.detail.selectItem.core.SelectItemScreenArgs
import java.io.Serializable

/**
 * The only field is screenArgs, so copy() with a new value yields directions to the same screen
 * with different input.
 */
public data class ActionGlobalSelectItemFragment(
  public val screenArgs: SelectItemScreenArgs
) : NavDirections {
  override val actionId: Int = R.id.action_global_selectItemFragment

  override val arguments: Bundle
    get() {
      // A new empty Bundle is made on each read; the branch below adds exactly one entry to it.
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(SelectItemScreenArgs::class.java)) {
        result.putParcelable("screenArgs", this.screenArgs as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(SelectItemScreenArgs::class.java)) {
        result.putSerializable("screenArgs", this.screenArgs as Serializable)
      } else {
        throw UnsupportedOperationException(SelectItemScreenArgs::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
}
