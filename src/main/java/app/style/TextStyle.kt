package app.style

import android.widget.TextView
import com.velroren.android.ncs.TypefaceProvider
import com.velroren.android.ui.view.TypefaceStyle

/** The typeface of this style (regular for any other). */
fun TextView.setTextStyle(style: TypefaceStyle) {
    typeface = when (style) {
        is TypefaceStyle.LightStyle -> TypefaceProvider.lightFont
        is TypefaceStyle.MediumStyle -> TypefaceProvider.mediumFont
        is TypefaceStyle.BoldStyle -> TypefaceProvider.boldFont
        else -> TypefaceProvider.regularFont
    }
}
