package typography

import android.widget.TextView
import com.velroren.android.ui.view.Typography
import styling.applyTypography

/** Gives the text view the typography's font, size and line height. */
fun TextView.setDefaultTextStyle(typography: Typography) = applyTypography(typography)
