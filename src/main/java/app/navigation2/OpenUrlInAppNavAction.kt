package app.navigation2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.velroren.android.R
import com.velroren.android.ui.screen.openUrlInApp.core.OpenUrlInAppScreenArgs

/**
 * Opens the openUrlInAppFragment destination with its screen arguments under "screenArgs".
 */
data class OpenUrlInAppNavAction(
    val screenArgs: OpenUrlInAppScreenArgs
) : NavDirections {
    override val actionId: Int = R.id.openUrlInAppFragment

    override val arguments: Bundle
        get() = Bundle().apply { putParcelable("screenArgs", screenArgs) }
}
