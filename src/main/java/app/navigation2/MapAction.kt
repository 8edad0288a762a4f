package app.navigation2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.velroren.android.R
import com.velroren.android.ui.screen.myAddresses.map.core.MapScreenArgs

/**
 * Opens the mapFragment destination with its screen arguments under "screenArgs".
 */
data class MapAction(
    val screenArgs: MapScreenArgs
) : NavDirections {
    override val actionId: Int = R.id.mapFragment

    override val arguments: Bundle
        get() = Bundle().apply { putParcelable("screenArgs", screenArgs) }
}
