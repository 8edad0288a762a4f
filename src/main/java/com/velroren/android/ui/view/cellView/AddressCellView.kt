/*
 * Builds a bordered address card from a ConstraintLayout: an icon, name and status badges on top,
 * then a 3:1 map snapshot, an area line, field previews, a summary and edit/delete buttons stacked
 * below. `bind` copies an `Address` into these child views and wires the buttons to the two
 * listeners, setting `isEnabled` from the address's availability. Assigning `isEnabled` runs the
 * overridden `setEnabled`, which dims the content. `setPreview` hides the photo, default badge and
 * buttons and stores a flag that later `bind` calls read. `Selectable` adds a radio button at the
 * layout end, moves the "not available" badge beside it and redraws the border on selection.
 */
package com.velroren.android.ui.view.cellView

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import com.velroren.android.core.extension.SimpleConstraintSet
import com.velroren.android.core.extension.SimpleConstraintSet.Anchor
import com.velroren.android.entity.model.Address
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.FrameLayoutParams
import drawable.DrawableBuilder
import app.ui.ext.setTextColorValue
import app.ui.ext.isRtl
import app.ui.util.constraints
import app.ui.util.ensureViewId
import app.ui2.ConstraintLayoutParams
import app.localization2.AddressStrings
import app.localization2.AppColors.ButtonColors
import app.localization2.AppColors.InputColors
import app.localization2.AppColors.SnackbarColors
import app.localization2.AppColors.TabColors
import styling.applyTypography
import styling.setAttributedText
import units.dpToPx
import app.ui.AttributedStringBuilder
import app.ui.IconTextView
import app.ui.IconView
import app.ui.NatureTextView
import app.ui.RoundedImageView
import app.ui.ThemedRadioButton

/**
 * The view has no `(Context, AttributeSet)` constructor, so it can only be built in code and
 * cannot be inflated from XML; the lint warning about that is suppressed.
 */
@SuppressLint("ViewConstructor")
open class AddressCellView(
    context: Context,
    onEditAddressClickListener: (address: Address) -> Unit,
    onDeleteAddressClickListener: (address: Address) -> Unit,
) : ConstraintLayout(context) {

    /**
     * Card variant that shows selection with a radio button and a teal border; the radio button
     * only mirrors `setSelected` and never takes input itself.
     */
    class Selectable(
        context: Context,
        onEditAddressClickListener: (address: Address) -> Unit,
        onDeleteAddressClickListener: (address: Address) -> Unit,
    ) : AddressCellView(context, onEditAddressClickListener, onDeleteAddressClickListener) {

        private val checkBox = ThemedRadioButton(context).apply {
            setPadding(0, 0, 0, 0)
            // This turns off child clipping on the cell itself, not on the radio button, since
            // `this@Selectable` is the receiver.
            this@Selectable.clipChildren = false
        }

        init {
            // Not clickable, so the radio button does not consume touches and taps fall through to
            // the cell.
            checkBox.isClickable = false
            addView(checkBox, ConstraintLayoutParams(dpToPx(25), dpToPx(25)))

            constraints {
                toParentTop(Anchor.Top(Anchor.topId(checkBox)))

                // The badge is placed beside the check box instead of at the parent's end.
                clear(notAvailableBadge.ensureViewId(), ConstraintSet.END)

                // Absolute LEFT/RIGHT sides are used, so in RTL the box sits at the left edge and
                // the badge to its right, 12dp away; otherwise the box sits at the right edge and
                // the badge to its left. The default badge is tied to the start of
                // `notAvailableBadge`, so it moves along with it.
                if (context.isRtl) {
                    connect(checkBox.ensureViewId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
                    val badgeId = notAvailableBadge.ensureViewId()
                    connect(badgeId, ConstraintSet.LEFT, checkBox.ensureViewId(), ConstraintSet.RIGHT)
                    setMargin(badgeId, ConstraintSet.LEFT, dpToPx(12))
                } else {
                    connect(checkBox.ensureViewId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
                    val badgeId = notAvailableBadge.ensureViewId()
                    connect(badgeId, ConstraintSet.RIGHT, checkBox.ensureViewId(), ConstraintSet.LEFT)
                    setMargin(badgeId, ConstraintSet.RIGHT, dpToPx(12))
                }
            }
        }

        override fun setSelected(selected: Boolean) {
            super.setSelected(selected)
            checkBox.isChecked = selected

            // A new drawable replaces the background on every call, so any alpha set earlier on
            // the old one is lost.
            setBackground(
                DrawableBuilder(context)
                    .strokeColor(if (selected) InputColors.DEEP_TEAL_FILL else InputColors.LIGHT_GRAY_FILL)
                    .strokeSizePx(dpToPx(2))
                    .cornerRadiusPx(dpToPx(12))
                    .build()
            )
            // Dimming is reapplied for that reason: 255 when enabled, 125 when disabled, matching
            // `setEnabled`.
            background.alpha = if (isEnabled) 255 else 125
        }
    }

    /**
     * Read by `bind` so that rebinding in preview mode keeps the default badge and photo hidden.
     */
    private var isPreview = false

    /**
     * Applies to child views only; the background uses the separate integer 125 in `setEnabled`.
     */
    private val disabledAlpha = 0.5f
    private val editListener = onEditAddressClickListener
    /**
     * Public, unlike `editListener`; both are called from `bind` with the address being shown.
     */
    val deleteListener = onDeleteAddressClickListener

    private val defaultIcon = IconView(context).apply {
        setIcon("default address")
    }

    private val nameText = NatureTextView(context).apply {
        applyTypography(Typography.B16)
    }

    private val photoView = RoundedImageView(context, dpToPx(16)).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    /**
     * The 1dp padding over a gray rounded fill leaves a thin gray rim around the rounded photo.
     */
    private val photoContainer = FrameLayout(context).apply {
        background = DrawableBuilder(context)
            .fillColor(InputColors.LIGHT_GRAY_FILL)
            .cornerRadiusPx(dpToPx(16))
            .build()

        setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1))
        addView(photoView, FrameLayoutParams.createMatchBoth())
    }

    private val parentAreaText = NatureTextView(context).apply {
        applyTypography(Typography.B14)
    }

    private val fieldsText = NatureTextView(context).apply {
        applyTypography(Typography.B14)
        // Adds 8dp of extra space between lines, since `bind` puts each field preview on its own
        // line.
        setLineSpacing(dpToPx(8).toFloat(), 1f)
    }

    private val summaryText = NatureTextView(context).apply {
        applyTypography(Typography.M14)
    }

    private val editButton = IconTextView(context).apply {
        background = DrawableBuilder(context)
            .cornerRadiusPx(dpToPx(8))
            .strokeColor(ButtonColors.PRIMARY_TEXT)
            .strokeSizePx(dpToPx(1))
            .build()

        setIcon("Edit")
        iconSize = dpToPx(20)
        setTextColor(TabColors.TAB_DEEP_GREEN)
        setIconColor(SnackbarColors.DEEP_GREEN_TEXT)
        text = AddressStrings.getString("editAddress", "Edit Address")
        setTextTypography(Typography.M14)
        iconMargin = dpToPx(8)
        setPadding(dpToPx(16), dpToPx(8), dpToPx(16), dpToPx(8))
    }

    private val deleteButton = NatureTextView(context).apply {
        text = AddressStrings.getString("deleteAddress", "Delete Address")
        setTextColorValue(TabColors.TAB_SILVER)
        applyTypography(Typography.M14)
    }

    /**
     * Public because `Selectable` clears and re-anchors its end constraint.
     */
    val notAvailableBadge = NatureTextView(context).apply {
        background = DrawableBuilder(context)
            .capsule()
            .fillColor(InputColors.PEACH_FILL)
            .build()

        includeFontPadding = false
        text = AddressStrings.getString("notAvailable", "Not Available")
        setPadding(dpToPx(18), dpToPx(7), dpToPx(18), dpToPx(7))
    }

    private val defaultBadge = NatureTextView(context).apply {
        background = DrawableBuilder(context)
            .capsule()
            .fillColor(InputColors.PALE_GREEN_FILL)
            .build()

        text = AddressStrings.getString("default", "Default")

        includeFontPadding = false
        setTextColorValue(TabColors.TAB_WHITE)
        setPadding(dpToPx(10), dpToPx(7), dpToPx(10), dpToPx(7))
    }

    init {
        background = DrawableBuilder(context)
            .strokeColor(InputColors.LIGHT_GRAY_FILL)
            .strokeSizePx(dpToPx(2))
            .cornerRadiusPx(dpToPx(12))
            .build()

        clipToPadding = false
        setPadding(dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(16))

        addView(defaultIcon, ConstraintLayoutParams(dpToPx(20), dpToPx(20)))
        addView(nameText, ConstraintLayoutParams.createMatchWidthWrapHeight())
        addView(photoContainer, ConstraintLayoutParams.createMatchBoth())
        addView(parentAreaText, ConstraintLayoutParams.createMatchWidthWrapHeight())
        addView(fieldsText, ConstraintLayoutParams.createMatchWidthWrapHeight())
        addView(summaryText, ConstraintLayoutParams.createMatchWidthWrapHeight())
        addView(editButton, ConstraintLayoutParams.createWrapBoth())
        addView(deleteButton, ConstraintLayoutParams.createWrapBoth())
        addView(notAvailableBadge, ConstraintLayoutParams.createWrapBoth())
        addView(defaultBadge, ConstraintLayoutParams.createWrapBoth())

        // Top row: icon at the parent's top-start, name 8dp after it, and both badges aligned to
        // the name's top and bottom, with the default badge ending 12dp before the "not available"
        // badge at the parent's end. Below it, a vertical chain of photo (24dp), area (16dp),
        // fields (8dp), summary (8dp) and edit button (16dp), with delete 16dp after edit on the
        // same row.
        constraints {
            toParentStart(Anchor.Start(Anchor.startId(defaultIcon)))
            toParentTop(Anchor.Top(Anchor.topId(defaultIcon)))

            withMargin(toEndOf(Anchor.Start(Anchor.startId(nameText)), defaultIcon), dpToPx(8))
            toParentTop(Anchor.Top(Anchor.topId(nameText)))

            toTopOf(Anchor.Top(Anchor.topId(defaultBadge)), nameText)
            withMargin(toStartOf(Anchor.End(defaultBadge.ensureViewId()), notAvailableBadge), dpToPx(12))
            toBottomOf(Anchor.Bottom(Anchor.bottomId(defaultBadge)), nameText)

            toTopOf(Anchor.Top(Anchor.topId(notAvailableBadge)), nameText)
            toParentEnd(Anchor.End(Anchor.endId(notAvailableBadge)))
            toBottomOf(Anchor.Bottom(Anchor.bottomId(notAvailableBadge)), nameText)

            // The photo keeps a 3:1 ratio across the full width.
            dimensionRatio(photoContainer.ensureViewId(), 3f)
            // For example, a photo 330px wide is laid out 110px tall.
            matchParentWidth(photoContainer.ensureViewId())
            withMargin(toBottomOf(Anchor.Top(photoContainer.ensureViewId()), nameText), dpToPx(24))

            matchParentWidth(SimpleConstraintSet.Horizontal.of(parentAreaText))
            // `setPreview` changes this 16dp top margin (0 in preview).
            withMargin(toBottomOf(Anchor.Top(parentAreaText.ensureViewId()), photoContainer), dpToPx(16))

            matchParentWidth(SimpleConstraintSet.Horizontal.of(fieldsText))
            withMargin(toBottomOf(Anchor.Top(fieldsText.ensureViewId()), parentAreaText), dpToPx(8))

            matchParentWidth(SimpleConstraintSet.Horizontal.of(summaryText))
            withMargin(toBottomOf(Anchor.Top(summaryText.ensureViewId()), fieldsText), dpToPx(8))

            toParentStart(Anchor.Start(Anchor.startId(editButton)))
            withMargin(toBottomOf(Anchor.Top(editButton.ensureViewId()), summaryText), dpToPx(16))

            withMargin(toEndOf(Anchor.Start(Anchor.startId(deleteButton)), editButton), dpToPx(16))
            toTopOf(Anchor.Top(Anchor.topId(deleteButton)), editButton)
            toBottomOf(Anchor.Bottom(deleteButton.ensureViewId()), editButton)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        // The edit and delete buttons and the default badge are not in this list, so they stay
        // fully opaque while the card is disabled.
        val viewsToDisable = arrayOf(defaultIcon, nameText, photoContainer, parentAreaText, fieldsText, summaryText, notAvailableBadge)

        if (enabled) {
            // 0xff (255) = 100% alpha.
            background.alpha = 255
            viewsToDisable.forEach { view -> view.alpha = 1f }
        } else {
            // 125 is ~50% alpha.
            background.alpha = 125
            viewsToDisable.forEach { view -> view.alpha = disabledAlpha }
        }
    }

    /**
     * Switching preview off makes the default badge and photo visible regardless of the address
     * until `bind` runs again. Switching it on hides them straight away. `bind` never touches the
     * buttons, so they stay as set here.
     */
    fun setPreview(preview: Boolean) {
        defaultBadge.isVisible = !preview
        photoContainer.isVisible = !preview
        deleteButton.isVisible = !preview
        editButton.isVisible = !preview

        constraints {
            setMargin(parentAreaText.ensureViewId(), ConstraintSet.TOP, if (preview) 0 else dpToPx(16))
        }

        isPreview = preview
    }

    /** Shows the address (as [bind]). */
    fun setAddress(address: Address) = bind(address)

    /**
     * Every call fully rewrites text, visibility, enabled state and click listeners, so a recycled
     * cell keeps nothing from a previous address.
     */
    fun bind(address: Address) {
        // With `defaultValueTrue` true but preview on, the badge stays hidden.
        defaultBadge.isVisible = address.defaultValueTrue && !isPreview
        photoContainer.isVisible = address.mapSnapshot != null && !isPreview

        // A null `isAvailable` counts as available. This assignment runs the overridden
        // `setEnabled`, so an unavailable address is dimmed and its badge is shown, itself at half
        // alpha because it is in the dimmed list.
        isEnabled = address.isAvailable ?: true
        notAvailableBadge.isVisible = !isEnabled

        nameText.text = address.name
        defaultIcon.setIcon(address.defaultOption?.icon ?: "default address")

        // Example: an area named "B" whose parent is named "A" gives "A,B" with no space; an area
        // without a parent gives "B". A null area gives an empty string, but the view stays
        // visible.
        parentAreaText.text = buildString {
            address.area?.run {
                parent?.run { append("${name.localized},") }
                append(name.localized)
            }
        }

        val mapImage = address.mapSnapshot
        photoView.loadImage(mapImage)

        summaryText.text = address.text

        // Listeners are replaced on each bind and capture this `address`, so taps report the
        // address bound most recently.
        editButton.setOnClickListener { editListener(address) }
        deleteButton.setOnClickListener { deleteListener(address) }

        val fields = address.fieldPreviews
        fieldsText.isVisible = fields.isNotEmpty()
        val fieldsBuilder = AttributedStringBuilder()
        // A newline goes before every entry but the first, so two fields give "T1: v1\nT2: v2"
        // with no trailing line break. Only the "title: " part gets the R14 sage attribute. The
        // builder is applied even when the list is empty and the view is hidden.
        fields.forEachIndexed { index, preview ->
            if (index != 0) fieldsBuilder.append("\n", null)

            fieldsBuilder.append(
                "${preview.title}: ",
                AttributedStringBuilder.Attribute(Typography.R14, InputColors.SAGE_TEXT)
            )

            fieldsBuilder.append(preview.value, null)
        }
        fieldsText.setAttributedText(fieldsBuilder)
    }
}
