package app.navigation2

import android.os.Bundle
import com.velroren.android.ui.NoRequirementArgs
import androidx.navigation.NavDirections
import com.velroren.android.R
import com.velroren.android.ui.screen.myLists.core.MyListScreenArgs

/**
 * Opens the myListsFragment destination with its screen arguments under "screenArgs".
 */
data class MyListsNavAction(
    val screenArgs: MyListScreenArgs
) : NavDirections {
    /** My lists with nothing to open in them, from this source. */
    constructor(args: NoRequirementArgs) : this(MyListScreenArgs(args.source, MyListScreenArgs.Requirements(null, null)))

    override val actionId: Int = R.id.myListsFragment

    override val arguments: Bundle
        get() = Bundle().apply { putParcelable("screenArgs", screenArgs) }
}
