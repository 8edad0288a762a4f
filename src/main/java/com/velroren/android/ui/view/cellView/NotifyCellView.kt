/*
 * Builds a bordered notification card: a square framed image at the start with a message of up to
 * two lines and a single-line detail to its right. A date sits at the end of the detail line, and
 * a row below holds a remove button and a "Not Available" label. Every child view is created and
 * styled in `init`, added with its size mode, and then positioned in one `applyConstraintSet`
 * block. The image frame's size comes entirely from the text beside it, so the message and detail
 * heights decide how large the picture is drawn.
 */
package com.velroren.android.ui.view.cellView

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.setPadding
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.FrameLayoutParams
import units.dpToPx
import drawable.DrawableBuilder
import app.ui.util.applyConstraintSet
import app.ui2.ConstraintLayoutParams
import app.ui.notify.UiNotify
import app.localization2.AppColors
import app.localization2.NotifyStrings
import styling.applyTypography
import app.ui.ext.setMaxLinesEllipsize
import app.ui.ext.setSingleLineEllipsis
import app.ui.ext.setTextColorValue
import app.ui.IconTextView
import app.ui.NatureTextView
import app.ui.RoundedImageView

@SuppressLint("ViewConstructor")
class NotifyCellView(context: Context, val onRemoveNotifyClickListener: (UiNotify) -> Unit) : ConstraintLayout(context) {

    /**
     * The image is rounded with the same 8dp radius as the frame drawn around it, so its corners
     * follow the border.
     */
    val imageView: RoundedImageView = RoundedImageView(context, dpToPx(8).toFloat())
    /**
     * Its size is set only by constraints: its height runs from the message top to the detail
     * bottom, and `keepSquare` makes the width equal.
     */
    private val container: FrameLayout
    val messageView: NatureTextView
    val detailView: NatureTextView
    val dateView: NatureTextView
    val removeButton: IconTextView
    /**
     * A filled pill label that sits on the remove button's row, at the far end of the card.
     */
    private val unavailableView: NatureTextView

    init {
        container = FrameLayout(context).apply {
            background = DrawableBuilder(context).apply {
                radius(dpToPx(8))
                strokeWidth = dpToPx(2)
                stroke(AppColors.InputColors.LIGHT_GRAY_FILL)
            }.build()

            // The 1dp inset keeps the image inside the frame's stroke instead of covering it.
            setPadding(dpToPx(1))
            addView(imageView, FrameLayoutParams.matchParent())
        }
        messageView = NatureTextView(context).apply {
            applyTypography(Typography.M14)
            // The message may take two lines before ellipsizing, so a longer message makes the
            // image frame taller.
            setMaxLinesEllipsize(2)
        }
        detailView = NatureTextView(context).apply {
            applyTypography(Typography.R14)
            setTextColorValue(AppColors.TabColors.TAB_BORDER)
            // Kept to one line so the detail row, and with it the frame's bottom edge, has a fixed
            // height.
            setSingleLineEllipsis()
        }
        dateView = NatureTextView(context).apply {
            applyTypography(Typography.M14)
            setTextColorValue(AppColors.TabColors.TAB_BORDER)
        }
        removeButton = IconTextView(context).apply {
            // A zero minimum lets the button's height follow its icon and text rather than a
            // default touch height.
            minimumHeight = 0
            text = NotifyStrings.getString("remove", "Remove")
            icon = "Trash"
            iconColor = AppColors.SnackbarColors.BORDER_TINT
            setTextColor(AppColors.TabColors.TAB_FILL)
            setTextTypography(Typography.M12)
        }
        unavailableView = NatureTextView(context).apply {
            includeFontPadding = false
            text = NotifyStrings.getString("notAvailable", "Not Available")
            textAlignment = TEXT_ALIGNMENT_CENTER
            background = DrawableBuilder(context).apply {
                fill(AppColors.InputColors.OFF_WHITE_FILL)
                solid()
            }.build()
            applyTypography(Typography.M12)
            setPadding(dpToPx(18), dpToPx(7), dpToPx(18), dpToPx(7))
        }
        background = DrawableBuilder(context).apply {
            strokeWidth = dpToPx(1)
            stroke(AppColors.InputColors.LIGHT_GRAY_FILL)
            radius(dpToPx(12))
        }.build()
        setPadding(dpToPx(16))
        // Match-constraint on both axes lets the constraints below size the frame; for example, a
        // 40px message, an 8dp gap and a 20px detail give a frame of 60px plus 8dp on each side.
        addView(container, ConstraintLayoutParams.createMatchConstraintBoth())
        addView(messageView, ConstraintLayoutParams.createMatchWidthWrapHeight())
        addView(detailView, ConstraintLayoutParams.createMatchWidthWrapHeight())
        addView(dateView, ConstraintLayoutParams.createWrapBoth())
        addView(removeButton, ConstraintLayoutParams.createWrapBoth())
        addView(unavailableView, ConstraintLayoutParams.createWrapBoth())
        applyConstraintSet {
            // The image frame spans from the top of the message to the bottom of the detail line
            container.dimension.keepSquare()
            container.startAnchor.toParentStart()
            container.topAnchor.alignTopWith(messageView)
            container.bottomAnchor.alignBottomWith(detailView)

            messageView.startAnchor.toEndOf(container).withMargin(dpToPx(12))
            messageView.topAnchor.toParentTop()
            messageView.endAnchor.toParentEnd()

            detailView.startAnchor.toEndOf(container).withMargin(dpToPx(12))
            detailView.topAnchor.toBottomOf(messageView).withMargin(dpToPx(8))
            // Ending the detail 8dp before the date means long detail text ellipsizes instead of
            // running under the date.
            detailView.endAnchor.toStartOf(dateView).withMargin(dpToPx(8))

            // Aligning both the top and the bottom to the detail line centres the date on that
            // line.
            dateView.topAnchor.alignTopWith(detailView)
            dateView.endAnchor.toParentEnd()
            dateView.bottomAnchor.alignBottomWith(detailView)

            removeButton.startAnchor.toParentStart().withMargin(dpToPx(4))
            // The remove row begins 16dp below the image frame, so it stays clear of the frame,
            // which is the tallest part of the upper block.
            removeButton.topAnchor.toBottomOf(container).withMargin(dpToPx(16))

            // Top and bottom alignment with the remove button centres the label on that row at the
            // end edge.
            unavailableView.topAnchor.alignTopWith(removeButton)
            unavailableView.endAnchor.toParentEnd()
            unavailableView.bottomAnchor.alignBottomWith(removeButton)
        }
    }
}
