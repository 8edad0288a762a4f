package app.navigation2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.velroren.android.R
import com.velroren.android.ui.screen.subscription.configuration.core.PackageConfigurationScreenArgs

/**
 * Opens the packageConfigurationFragment destination with its screen arguments under "screenArgs".
 */
data class PackageConfigurationNavAction(
    val screenArgs: PackageConfigurationScreenArgs
) : NavDirections {
    override val actionId: Int = R.id.packageConfigurationFragment

    override val arguments: Bundle
        get() = Bundle().apply { putParcelable("screenArgs", screenArgs) }
}
