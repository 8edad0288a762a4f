package app.navigation2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.velroren.android.R
import com.velroren.android.ui.NoRequirementArgs

/**
 * Opens the profileFragment destination with its screen arguments under "screenArgs".
 */
data class ProfileNavAction(
    val screenArgs: NoRequirementArgs
) : NavDirections {
    override val actionId: Int = R.id.profileFragment

    override val arguments: Bundle
        get() = Bundle().apply { putParcelable("screenArgs", screenArgs) }
}
