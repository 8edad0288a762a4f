package app.navigation2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.velroren.android.R
import com.velroren.android.ui.screen.subscription.detail.core.PackageDetailScreenArgs

/**
 * Opens the packageDetailFragment destination with its screen arguments under "screenArgs".
 */
data class PackageDetailNavAction(
    val screenArgs: PackageDetailScreenArgs
) : NavDirections {
    override val actionId: Int = R.id.packageDetailFragment

    override val arguments: Bundle
        get() = Bundle().apply { putParcelable("screenArgs", screenArgs) }
}
