package app.ui

import android.content.Context
import android.widget.LinearLayout
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams
import android.graphics.drawable.Drawable
import styling.applyTypography

/**
 * A block of description text inside a product section. Sections may add views around the text,
 * such as a divider above it.
 */
class DescriptionView(context: Context) : LinearLayout(context) {

    val descriptionView = NatureTextView(context).apply {
        applyTypography(Typography.R12)
    }

    init {
        orientation = VERTICAL
        addView(descriptionView, LinearParams.LinearParamsFactory.matchWidthWrapHeight())
    }

    fun setText(text: String) {
        descriptionView.text = text
    }

    /** Draws [background] behind the text. */
    fun setDescriptionBackground(background: Drawable) {
        descriptionView.background = background
    }
}
