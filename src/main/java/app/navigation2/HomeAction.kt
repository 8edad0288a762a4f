package app.navigation2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.velroren.android.R
import com.velroren.android.ui.NoRequirementArgs

/**
 * Opens the homeFragment destination with its screen arguments under "screenArgs".
 */
data class HomeAction(
    val screenArgs: NoRequirementArgs
) : NavDirections {
    override val actionId: Int = R.id.homeFragment

    override val arguments: Bundle
        get() = Bundle().apply { putParcelable("screenArgs", screenArgs) }
}
