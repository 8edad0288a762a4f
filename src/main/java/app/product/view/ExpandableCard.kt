/*
 * An abstract collapsible card whose subclasses put their rows into contentLayout. A rounded
 * container holds a tappable header (icon, title, plus/minus icon) above contentLayout, and a
 * divider footer sits below the container. Tapping the header calls toggleExpanded. When the card
 * is attached to a window, that animates the content height, the container's fill and stroke, and
 * the footer alpha together. Otherwise it calls applyExpandedState, which sets the same look at
 * once. onToggle is told the new state after each tap.
 */
package app.product.view

import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import anim.animateHeight
import animation.Transition.Alpha as AlphaTransition
import animation.Transition.BackgroundColorTransition
import animation.Transition.StrokeColorTransition
import color.ColorValue
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams
import drawable.DrawableBuilder
import anim.expandHeight
import app.ui2.ExpandableLinearLayout
import app.ui2.MarginUtils
import app.localization2.AppColors
import units.dpToPx
import styling.ViewStyler
import app.ui.DividerView
import app.ui.IconView
import app.ui.NatureTextView

/**
 * The expanded parameter sets the initial state, which init applies. The field then tracks the
 * current state.
 */
@SuppressLint("ViewConstructor")
abstract class ExpandableCard(
	context: Context,
	icon: String,
	title: String,
	var expanded: Boolean,
	val onToggle: Function2<ExpandableCard, Boolean, Unit>,
) : LinearLayout(context) {
	/**
	 * Holds the header and contentLayout, and carries the rounded background whose fill and stroke
	 * follow the state.
	 */
	val container = LinearLayout(
		context,
	)
	val toggleIcon = IconView(context)
	val contentLayout = ExpandableLinearLayout(context)
	/**
	 * A divider drawn below the container as a sibling, outside its rounded background.
	 */
	val footer = DividerView(context)

	/**
	 * Sets the look for the given state with no animation. That covers the icon, the content
	 * height (immediate = true), the footer alpha and a newly built rounded background. It never
	 * writes expanded, so callers must keep that field in step themselves.
	 */
	fun applyExpandedState(isExpanded: Boolean) {
		var borderColor: ColorValue
		var fillColor: ColorValue
		// Inside footer.apply, the bare alpha writes below go to the footer.
		footer.apply {
			if (isExpanded) {
				alpha = 0f
				toggleIcon.setIcon("Minus")
				contentLayout.expandHeight(immediate = true)
				fillColor = AppColors.InputColors.FOCUS_FILL
				borderColor = AppColors.InputColors.LIGHT_GRAY_FILL
			} else {
				alpha = 1f
				toggleIcon.setIcon("Plus")
				fillColor = AppColors.GradientBackgrounds.SURFACE_FILL
				contentLayout.animateHeight(immediate = true)
				// The stroke equals the fill, so a collapsed card shows no visible border.
				borderColor = fillColor
			}
			container.background = DrawableBuilder(context).apply {
				setCornerRadius(12.dpToPx())
				setFillColor(fillColor)
				setStrokeColor(borderColor)
				// The stroke width is 1dp in both states, and only its colour changes.
				state.strokeWidth = 1.dpToPx()
			}.build()
		}
	}

	/**
	 * Sets expanded itself, so it can be called from outside as well as from toggleExpanded. It
	 * does not call onToggle. The AnimatorSet duration is the value that animateHeight() returns,
	 * so the colour and alpha transitions last exactly as long as the height change.
	 */
	fun collapse() {
		expanded = false
		toggleIcon.setIcon("Plus")
		AnimatorSet().apply {
			duration = contentLayout.animateHeight()
			playTogether(
				StrokeColorTransition(
					AppColors.InputColors.LIGHT_GRAY_FILL,
					AppColors.GradientBackgrounds.SURFACE_FILL,
				).createAnimator(
					container,
				),
				BackgroundColorTransition(
					AppColors.InputColors.FOCUS_FILL,
					AppColors.GradientBackgrounds.SURFACE_FILL,
				).createAnimator(
					container,
				),
				AlphaTransition(
					1f,
					0f,
				).createAnimator(
					footer,
				),
			)
		}.start()
	}

	/**
	 * Header tap. The state flips first, so every branch below and onToggle see the new value. A
	 * card that is not attached to a window gets the state set directly, without animation.
	 */
	fun toggleExpanded() {
		expanded = !expanded
		if (!isAttachedToWindow) {
			applyExpandedState(expanded)
		} else if (expanded) {
			toggleIcon.setIcon("Minus")
			AnimatorSet().apply {
				// expandHeight() starts the height animation and returns its length, which the
				// colour and alpha animators then share.
				duration = contentLayout.expandHeight()
				playTogether(
					StrokeColorTransition(
						AppColors.GradientBackgrounds.SURFACE_FILL,
						AppColors.InputColors.LIGHT_GRAY_FILL,
					).createAnimator(
						container,
					),
					BackgroundColorTransition(
						AppColors.GradientBackgrounds.SURFACE_FILL,
						AppColors.InputColors.FOCUS_FILL,
					).createAnimator(
						container,
					),
					AlphaTransition(
						1f,
						0f,
					).createAnimator(
						footer,
					),
				)
			}.start()
		} else {
			collapse()
		}
		// This runs in all three branches right after the animations start, not when they finish.
		onToggle(this, expanded)
	}

	/**
	 * Builds the view tree and then calls applyExpandedState last, so the initial state is applied
	 * after every child has been added.
	 */
	init {
		val headerText = NatureTextView(context).apply {
			setText(title)
			ViewStyler.setTypography(
				this,
				Typography.M16,
			)
		}

		val iconView = IconView(
			context,
		).apply {
			setIcon(icon)
		}

		contentLayout.orientation = VERTICAL
		// Only the bottom is padded (12dp), which leaves a gap under the last content row.
		contentLayout.setPadding(
			0,
			0,
			0,
			12.dpToPx(),
		)

		orientation = VERTICAL

		container.orientation = VERTICAL
		// Horizontal padding of 16dp applies to both the header and the content, since both sit
		// inside the container.
		container.setPadding(
			16.dpToPx(),
			0,
			16.dpToPx(),
			0,
		)

		@Suppress("DEPRECATION") val header = LinearLayout(
			context,
		).apply {
			gravity = Gravity.CENTER_VERTICAL
			setPadding(
				0,
				12.dpToPx(),
				0,
				12.dpToPx(),
			)

			// The whole header row is the tap target, not just the toggle icon.
			setOnClickListener { toggleExpanded() }
			addView(
				iconView,
				LinearParams(
					24.dpToPx(),
					24.dpToPx(),
				).apply {
					MarginUtils.setMargins(this, 0, 0, 12.dpToPx(), 0)
				},
			)

			addView(
				headerText,
				LinearParams.LinearParamsFactory.weightWrapHeight(),
			)

			addView(
				toggleIcon,
				LinearParams(
					24.dpToPx(),
					24.dpToPx(),
				),
			)
		}

		// The container is added before the footer, so the divider appears under the card body.
		this.addView(
			container,
			LinearParams.LinearParamsFactory.matchWidthWrapHeight(),
		)
		addView(
			footer,
			LinearParams.LinearParamsFactory.matchWidth(),
		)

		container.addView(
			header,
			LinearParams.LinearParamsFactory.matchWidthWrapHeight(),
		)

		container.addView(
			contentLayout,
			LinearParams.LinearParamsFactory.matchWidthWrapHeight(),
		)
		applyExpandedState(expanded)
	}

	companion object {
		const val DEFAULT_VALUE: Int = 0
	}
}
