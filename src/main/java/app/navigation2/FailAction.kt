package app.navigation2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.velroren.android.R
import com.velroren.android.ui.screen.checkout.result.core.ResultScreenArgs

/**
 * Opens the failFragment destination with its screen arguments under "screenArgs".
 */
data class FailAction(
    val screenArgs: ResultScreenArgs
) : NavDirections {
    override val actionId: Int = R.id.failFragment

    override val arguments: Bundle
        get() = Bundle().apply { putParcelable("screenArgs", screenArgs) }
}
