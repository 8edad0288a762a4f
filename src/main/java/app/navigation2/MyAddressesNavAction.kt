package app.navigation2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.velroren.android.R
import com.velroren.android.ui.NoRequirementArgs

/**
 * Opens the myAddressesFragment destination with its screen arguments under "screenArgs".
 */
data class MyAddressesNavAction(
    val screenArgs: NoRequirementArgs
) : NavDirections {
    override val actionId: Int = R.id.myAddressesFragment

    override val arguments: Bundle
        get() = Bundle().apply { putParcelable("screenArgs", screenArgs) }
}
