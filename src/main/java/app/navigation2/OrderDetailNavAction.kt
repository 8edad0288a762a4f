package app.navigation2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.velroren.android.R
import com.velroren.android.ui.screen.orderDetail.core.OrderDetailScreenArgs

/**
 * Opens the orderDetailFragment destination with its screen arguments under "screenArgs".
 */
data class OrderDetailNavAction(
    val screenArgs: OrderDetailScreenArgs
) : NavDirections {
    override val actionId: Int = R.id.orderDetailFragment

    override val arguments: Bundle
        get() = Bundle().apply { putParcelable("screenArgs", screenArgs) }
}
