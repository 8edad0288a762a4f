/*
 * A collapsible section that is itself an ExpandableLinearLayout with a 1dp rounded border and
 * 16dp/12dp padding. A header row (icon, weighted title, plus/minus icon) sits above contentView,
 * a DescriptionView that receives a divider at its top and a two-layer background. A header click
 * flips expanded and then grows or shrinks contentView through the inherited expandView and
 * animateHeight. It then reports the new state through onToggle. The section always starts
 * collapsed. setText replaces the description text.
 */
package app.product.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams
import drawable.DrawableBuilder
import drawable.LayerDrawableBuilder
import app.ui.ext.isRtl
import app.ui2.ExpandableLinearLayout
import app.ui2.MarginUtils
import app.localization2.AppColors
import units.dpToPx
import styling.ViewStyler
import app.ui.DescriptionView
import app.ui.DividerView
import app.ui.IconView
import app.ui.NatureTextView

@SuppressLint("ViewConstructor")
abstract class ExpandableSection(
	context: Context,
	icon: String,
	title: String,
	val onToggle: Function2<ExpandableSection, Boolean, Unit>,
) : ExpandableLinearLayout(context) {
	val toggleIcon = IconView(context)
	val contentView = DescriptionView(context)

	/**
	 * It has no constructor parameter. It is false after construction and only header clicks
	 * change it.
	 */
	var expanded = false

	fun setText(text: String) {
		contentView.setText(text)
	}

	init {
		val sectionIcon = IconView(
			context,
		).apply {
			setIcon(icon)
		}

		val titleView = NatureTextView(context).apply {
			setText(title)
			ViewStyler.setTypography(
				this,
				Typography.M16,
			)
		}

		val divider = DividerView(context)

		// 14dp on the start side keeps the text clear of the coloured strip made by the background
		// below.
		contentView.descriptionView.setPaddingRelative(
			14.dpToPx(),
			0,
			0,
			0,
		)
		// The amber layer is added before the surface layer. The 2dp inset goes into the first
		// argument in left-to-right layouts and the third argument in right-to-left ones, so it
		// moves to the mirrored side.
		contentView.setDescriptionBackground(
			LayerDrawableBuilder().apply {
				addLayer(
					DrawableBuilder(context).apply {
						setFillColor(AppColors.InputColors.AMBER_FILL)
					}.build(),
				)
				addLayer(
					DrawableBuilder(context).apply {
						setFillColor(AppColors.GradientBackgrounds.SURFACE_FILL)
					}.build(),
				)
				setLayerInset(
					if (isRtl(context)) {
						0
					} else {
						2.dpToPx()
					},
					0,
					if (isRtl(context)) {
						2.dpToPx()
					} else {
						0
					},
					0,
				)
			}.build(),
		)
		expanded = false

		orientation = VERTICAL

		background = DrawableBuilder(context).apply {
			state.strokeWidth = 1.dpToPx()
			setStrokeColor(AppColors.InputColors.LIGHT_GRAY_FILL)
			setCornerRadius(12.dpToPx())
		}.build()

		setPadding(
			16.dpToPx(),
			12.dpToPx(),
			16.dpToPx(),
			12.dpToPx(),
		)

		this@ExpandableSection.addView(
			LinearLayout(context).apply {
				gravity = Gravity.CENTER_VERTICAL
				setOnClickListener {
					// Flips the state, swaps the icon and animates the content, then reports the
					// new state.
					expanded = !expanded
					if (expanded) {
						toggleIcon.setIcon("Minus")
						expandView(contentView)
					} else {
						toggleIcon.setIcon("Plus")
						animateHeight(contentView)
					}
					onToggle(this@ExpandableSection, expanded)
				}

				addView(
					sectionIcon,
					LinearParams(
						24.dpToPx(),
						24.dpToPx(),
					).apply {
						MarginUtils.setMargins(this, 0, 0, 12.dpToPx(), 0)
					},
				)
				addView(
					titleView,
					LinearParams.LinearParamsFactory.weightWrapHeight(),
				)
				addView(
					toggleIcon,
					LinearParams(
						24.dpToPx(),
						24.dpToPx(),
					),
				)
			},
			LinearParams.LinearParamsFactory.matchWidthWrapHeight(),
		)
		// Index 0 puts the divider above the description inside contentView, so it hides and shows
		// with the content. 12dp is set on its second and fourth margins.
		contentView.addView(
			divider,
			0,
			LinearParams.LinearParamsFactory.matchWidth().apply {
				MarginUtils.setMargins(
					this,
					0,
					12.dpToPx(),
					0,
					12.dpToPx(),
				)
			},
		)
		addView(
			contentView,
			LinearParams.LinearParamsFactory.matchWidthWrapHeight(),
		)
		// expanded is always false at this point, so only the else branch runs. It shows Plus and
		// collapses contentView instantly, without animation.
		if (expanded) {
			toggleIcon.setIcon("Minus")
		} else {
			toggleIcon.setIcon("Plus")
			animateHeight(contentView, instant = true)
		}
	}

	companion object {
		const val DEFAULT_VALUE: Int = 0
	}
}
