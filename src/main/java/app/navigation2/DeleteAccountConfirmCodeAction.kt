package app.navigation2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.velroren.android.R
import com.velroren.android.ui.screen.deleteAccount.confirmCode.core.DeleteAccountConfirmScreenArgs

/**
 * Opens the deleteAccountConfirmCodeFragment destination with its screen arguments under "screenArgs".
 */
data class DeleteAccountConfirmCodeAction(
    val screenArgs: DeleteAccountConfirmScreenArgs
) : NavDirections {
    override val actionId: Int = R.id.deleteAccountConfirmCodeFragment

    override val arguments: Bundle
        get() = Bundle().apply { putParcelable("screenArgs", screenArgs) }
}
