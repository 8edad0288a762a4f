package navigation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.velroren.android.R
import com.velroren.android.ui.screen.norbeVik.core.NorbeVikScreenArgs

/**
 * Opens the norbeVikFragment destination with its screen arguments under "screenArgs".
 */
data class ProductsOfListNavAction(
    val args: NorbeVikScreenArgs
) : NavDirections {
    override val actionId: Int = R.id.norbeVikFragment

    override val arguments: Bundle
        get() = Bundle().apply { putParcelable("screenArgs", args) }
}
