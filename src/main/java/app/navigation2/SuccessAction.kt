package app.navigation2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.velroren.android.R
import com.velroren.android.ui.screen.checkout.result.core.ResultScreenArgs

/**
 * Opens the successFragment destination with its screen arguments under "screenArgs".
 */
data class SuccessAction(
    val screenArgs: ResultScreenArgs
) : NavDirections {
    override val actionId: Int = R.id.successFragment

    override val arguments: Bundle
        get() = Bundle().apply { putParcelable("screenArgs", screenArgs) }
}
