package app.navigation2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.velroren.android.R
import com.velroren.android.ui.NoRequirementArgs

/**
 * Opens the accountInformationFragment destination with its screen arguments under "screenArgs".
 */
data class AccountInformationNavAction(
    val screenArgs: NoRequirementArgs
) : NavDirections {
    override val actionId: Int = R.id.accountInformationFragment

    override val arguments: Bundle
        get() = Bundle().apply { putParcelable("screenArgs", screenArgs) }
}
