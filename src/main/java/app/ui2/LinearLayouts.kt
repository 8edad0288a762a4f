package app.ui2

import android.content.Context
import android.widget.LinearLayout

object LinearLayouts {

    /** A new LinearLayout with the given orientation (LinearLayout.HORIZONTAL or VERTICAL). */
    @JvmStatic
    fun create(context: Context, orientation: Int): LinearLayout =
        LinearLayout(context).also { it.orientation = orientation }
}
