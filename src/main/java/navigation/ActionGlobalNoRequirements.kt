package navigation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.velroren.android.R
import com.velroren.android.ui.NoRequirementArgs

/**
 * Opens the scanBarcodeFragment destination (the search screen's scan button) with its screen
 * arguments under "screenArgs", as ScanBarcodeFragmentArgs reads them.
 */
data class ActionGlobalNoRequirements(
    val screenArgs: NoRequirementArgs
) : NavDirections {
    override val actionId: Int = R.id.scanBarcodeFragment

    override val arguments: Bundle
        get() = Bundle().apply { putParcelable("screenArgs", screenArgs) }
}
