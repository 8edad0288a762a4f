package extensions

import android.os.Bundle
import com.velroren.android.ui.ScreenArgument

/**
 * The screen arguments as a destination's argument bundle, under the same "screenArgs" key the
 * NavDirections and *FragmentArgs classes use.
 */
fun ScreenArgument<*>.toBundle(): Bundle =
    Bundle().apply { putParcelable("screenArgs", this@toBundle) }
