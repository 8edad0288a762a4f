package app.navigation2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.velroren.android.R
import com.velroren.android.ui.screen.checkout.bank.core.OpenBankInAppScreenArgs

/**
 * Opens the openBankInAppFragment destination with its screen arguments under "screenArgs".
 */
data class OpenBankInAppNavAction(
    val args: OpenBankInAppScreenArgs
) : NavDirections {
    override val actionId: Int = R.id.openBankInAppFragment

    override val arguments: Bundle
        get() = Bundle().apply { putParcelable("screenArgs", args) }
}
