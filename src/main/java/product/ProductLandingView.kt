package product

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import app.ui.NatureTextView
import com.velroren.android.ui.view.Typography
import styling.applyTypography
import units.dpToPx

/**
 * The collapsing header of a product list: an image above a title and a description. The list
 * sets the texts, their colour and the background.
 */
class ProductLandingView(context: Context) : LinearLayout(context) {

    val imageView = ImageView(context).apply {
        adjustViewBounds = true
        scaleType = ImageView.ScaleType.FIT_CENTER
    }

    val titleView = NatureTextView(context).apply {
        applyTypography(Typography.B16)
        gravity = Gravity.CENTER
    }

    val descriptionView = NatureTextView(context).apply {
        applyTypography(Typography.R12)
        gravity = Gravity.CENTER
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val padding = dpToPx(20)
        setPadding(padding, padding, padding, padding)
        addView(imageView, LayoutParams(LayoutParams.WRAP_CONTENT, dpToPx(120)))
        addView(titleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = dpToPx(10)
        })
        addView(descriptionView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = dpToPx(4)
        })
    }
}
