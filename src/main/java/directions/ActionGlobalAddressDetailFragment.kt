package directions

import android.os.Bundle
import androidx.navigation.NavDirections
import com.velroren.android.R
import com.velroren.android.ui.screen.myAddresses.detail.core.AddressDetailScreenArgs

/**
 * Opens the addressDetailFragment destination with its screen arguments under "screenArgs".
 */
data class ActionGlobalAddressDetailFragment(
    val screenArgs: AddressDetailScreenArgs
) : NavDirections {
    override val actionId: Int = R.id.addressDetailFragment

    override val arguments: Bundle
        get() = Bundle().apply { putParcelable("screenArgs", screenArgs) }
}
