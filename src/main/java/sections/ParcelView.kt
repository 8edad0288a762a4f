package sections

import android.content.Context
import android.widget.LinearLayout
import app.coroutines.internal.AppUtils

/**
 * One parcel of an order: a vertical column whose rows the order detail screen adds, each
 * separated by itemSpacing.
 */
class ParcelView(context: Context) : LinearLayout(context) {

    val itemSpacing: Int = AppUtils.dpToPx(10)

    init {
        orientation = VERTICAL
        val padding = AppUtils.dpToPx(20)
        setPaddingRelative(padding, 0, padding, 0)
    }
}
