/*
 * Describes a single navigation move to the brand detail screen. The action id tells the
 * navigation graph where to go, and the arguments getter packs the screen arguments into a Bundle
 * for the destination to read.
 */
package app.navigation2

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.velroren.android.R
import com.velroren.android.ui.screen.brandDetail.core.BrandDetailScreenArgs
import java.io.Serializable

data class ActionGlobalBrandDetailFragment(
    val screenArgs: BrandDetailScreenArgs
) : NavDirections {

    /**
     * A fixed resource id that the graph resolves to a destination. It does not depend on
     * screenArgs.
     */
    override val actionId: Int = R.id.action_global_brandDetailFragment

    override val arguments: Bundle
        get() {
            val result = Bundle()
            // Parcelable is tested before Serializable, so a type that implements both is stored
            // as a Parcelable. A new Bundle is built each time the property is read.
            if (Parcelable::class.java.isAssignableFrom(BrandDetailScreenArgs::class.java)) {
                result.putParcelable("screenArgs", this.screenArgs as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(BrandDetailScreenArgs::class.java)) {
                result.putSerializable("screenArgs", this.screenArgs as Serializable)
            } else {
                throw UnsupportedOperationException(
                    BrandDetailScreenArgs::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }
}
