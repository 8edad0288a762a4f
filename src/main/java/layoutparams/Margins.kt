package layoutparams

import android.view.ViewGroup
import app.ui2.applyMargins

/** Sets the four margins (start and end follow the layout direction) and returns the params. */
fun <T : ViewGroup.MarginLayoutParams> T.withMargins(start: Int, top: Int, end: Int, bottom: Int): T =
    applyMargins(start, top, end, bottom)
