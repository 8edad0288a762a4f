/*
 * Builds a pill-shaped horizontal row with a text view that takes the spare width and a 15dp icon
 * at its end. The icon and text properties write through to those two child views.
 */
package app.product.view

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import com.velroren.nzcodebase.ui.LinearParams
import drawable.DrawableBuilder
import app.localization2.AppColors
import units.dpToPx
import app.ui.IconView
import app.ui.NatureTextView

class ArrowIconLayout(
	context: Context,
) : LinearLayout(context) {
	val textView: NatureTextView
	val arrowView: IconView

	/**
	 * The initializer writes the field directly and skips the setter. This matters because
	 * arrowView does not exist until init runs. The initializer runs before init, so init's
	 * setIcon(icon) shows this default.
	 */
	var icon: String = "Arrow-Up"
		set(value) {
			field = value
			arrowView.setIcon(value)
		}
	/**
	 * It has no backing field, so reads and writes go straight to textView.
	 */
	var text: CharSequence
		get() = textView.getText()
		set(value) {
			textView.setText(value)
		}

	init {
		textView = NatureTextView(context)
		arrowView = IconView(context)
		arrowView.setIcon("Arrow-Up")
		arrowView.setIcon(icon)
		this.gravity = Gravity.CENTER_VERTICAL
		background = DrawableBuilder(context).apply {
			setPillShape()
			setFillColor(AppColors.TabColors.TAB_DEEP_GREEN.withAlpha(20))
		}.build()
		// The padding is 14dp on the start and end sides and 7dp on the top and bottom.
		this.setPaddingRelative(
			14.dpToPx(),
			7.dpToPx(),
			14.dpToPx(),
			7.dpToPx(),
		)

		// The text view goes first and is weighted, so the arrow always sits at the end of the
		// row.
		this@ArrowIconLayout.apply {
			addView(
				textView,
				LinearParams.LinearParamsFactory.weightWrapHeight(),
			)
			addView(
				arrowView,
				LinearParams(
					15.dpToPx(),
					15.dpToPx(),
				),
			)
		}
	}
}
