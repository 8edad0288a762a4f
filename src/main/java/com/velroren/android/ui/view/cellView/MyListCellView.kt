package com.velroren.android.ui.view.cellView

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.LinearLayout
import androidx.core.view.isGone
import app.localization2.AppColors
import app.ui.IconView
import app.ui.NatureTextView
import app.ui.RoundedImageView
import app.ui.ext.setSingleLineEllipsis
import app.ui.ext.setTextColorValue
import com.velroren.android.entity.model.ListItem
import com.velroren.android.ui.view.Typography
import styling.applyTypography
import units.dpToPx

/**
 * One of the user's lists: image, name, item count and creator, an optional shared badge and a
 * more button that hands the list to [onMoreClickListener].
 */
class MyListCellView(
    context: Context,
    private val onMoreClickListener: (ListItem) -> Unit,
) : LinearLayout(context) {

    val productImage = RoundedImageView(context, dpToPx(8).toFloat())

    val titleView = NatureTextView(context).apply {
        applyTypography(Typography.M14)
        setSingleLineEllipsis()
    }

    val subtitleView = NatureTextView(context).apply {
        applyTypography(Typography.R12)
    }

    val detailView = NatureTextView(context).apply {
        applyTypography(Typography.R10)
        setTextColorValue(AppColors.TabColors.TAB_BORDER)
        setSingleLineEllipsis()
    }

    /** Its background is a GradientDrawable so the adapter can recolour it per list. */
    val badgeView = NatureTextView(context).apply {
        applyTypography(Typography.M10)
        setPadding(dpToPx(8), dpToPx(2), dpToPx(8), dpToPx(2))
        background = GradientDrawable().apply { cornerRadius = dpToPx(10).toFloat() }
        isGone = true
    }

    val moreButton = IconView(context).apply {
        setIcon("More")
        setPadding(dpToPx(8))
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = dpToPx(10)
        setPadding(padding, padding, padding, padding)

        addView(productImage, LayoutParams(dpToPx(80), dpToPx(80)))
        addView(LinearLayout(context).apply {
            orientation = VERTICAL
            addView(titleView)
            addView(subtitleView)
            addView(detailView)
            addView(badgeView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                topMargin = dpToPx(4)
            })
        }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply {
            marginStart = dpToPx(10)
        })
        addView(moreButton, LayoutParams(dpToPx(40), dpToPx(40)))
    }

    fun onMoreClick(item: ListItem) {
        onMoreClickListener(item)
    }
}
