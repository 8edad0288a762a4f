package navigation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.velroren.android.R
import com.velroren.android.ui.NoRequirementArgs

/**
 * Opens the categoriesFragment destination with its screen arguments under "screenArgs".
 */
data class ActionGlobalNoRequirements(
    val screenArgs: NoRequirementArgs
) : NavDirections {
    override val actionId: Int = R.id.categoriesFragment

    override val arguments: Bundle
        get() = Bundle().apply { putParcelable("screenArgs", screenArgs) }
}
