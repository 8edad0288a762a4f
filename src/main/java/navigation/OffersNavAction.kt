package navigation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.velroren.android.R
import com.velroren.android.ui.NoRequirementArgs

/**
 * Opens the shortcutsFragment destination with its screen arguments under "screenArgs".
 */
data class OffersNavAction(
    val screenArgs: NoRequirementArgs
) : NavDirections {
    override val actionId: Int = R.id.shortcutsFragment

    override val arguments: Bundle
        get() = Bundle().apply { putParcelable("screenArgs", screenArgs) }
}
