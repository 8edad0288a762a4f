/*
 * Navigates to the category detail screen. It pairs the action id with a Bundle holding the
 * CategoryDetailScreenArgs under "screenArgs", which the receiving screen has to read back by that
 * same key.
 */
package app.navigation2

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.velroren.android.R
import com.velroren.android.ui.screen.categoryDetail.core.CategoryDetailScreenArgs
import java.io.Serializable

/**
 * Being a data class, two instances with equal screenArgs compare equal and share a hashCode.
 */
public data class ActionGlobalCategoryDetailFragment(
  public val screenArgs: CategoryDetailScreenArgs
) : NavDirections {
  override val actionId: Int = R.id.action_global_categoryDetailFragment

  override val arguments: Bundle
    get() {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(CategoryDetailScreenArgs::class.java)) {
        // The key string must match the name the destination uses when it looks up this entry. A
        // mismatch leaves the destination without its arguments.
        result.putParcelable("screenArgs", this.screenArgs as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(CategoryDetailScreenArgs::class.java)) {
        result.putSerializable("screenArgs", this.screenArgs as Serializable)
      } else {
        throw UnsupportedOperationException(CategoryDetailScreenArgs::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
}
