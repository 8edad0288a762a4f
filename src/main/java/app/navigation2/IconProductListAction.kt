package app.navigation2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.velroren.android.R
import com.velroren.android.ui.screen.iconProductList.core.IconProductListScreenArgs

/**
 * Opens the iconProductListFragment destination with its screen arguments under "screenArgs".
 */
data class IconProductListAction(
    val screenArgs: IconProductListScreenArgs
) : NavDirections {
    override val actionId: Int = R.id.iconProductListFragment

    override val arguments: Bundle
        get() = Bundle().apply { putParcelable("screenArgs", screenArgs) }
}
