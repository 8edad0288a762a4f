package androidx.appcompat.widget

import android.content.Context
import android.widget.LinearLayout
import app.ui2.LinearLayouts

/** View factories the screens call by this name; each is the one in [LinearLayouts]. */
object ViewHelpers {
    /** A new LinearLayout with the given orientation (0 horizontal, 1 vertical). */
    fun linearLayout(context: Context, orientation: Int): LinearLayout = LinearLayouts.create(context, orientation)
}
