/*
 * An ExpandableCard that starts collapsed with a localized "More information" title. Its content
 * is a container inside contentLayout that gets one label/value row per addInfoRow call.
 */
package app.product.view

import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout
import android.widget.Space
import app.ui2.LinearLayouts
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams
import app.ui.ext.setTextColorValue
import app.ui2.MarginUtils
import app.localization2.AppColors
import app.localization2.ProductStrings
import units.dpToPx
import styling.ViewStyler
import app.ui.NatureTextView

@SuppressLint("ViewConstructor")
class MoreInfoCard(
	context: Context,
	onToggle: Function2<ExpandableCard, Boolean, Unit>,
) : ExpandableCard(
	context,
	"Box-search",
	ProductStrings.getString("moreInfo", "More information"),
	false,
	onToggle,
) {
  val infoContainer: LinearLayout = LinearLayouts.create(context, 1)

  /**
   * The container is added once here, so every row added later lands inside the card's collapsible
   * content.
   */
  init {
    this.contentLayout.addView(
	    infoContainer,
	    LinearParams.LinearParamsFactory
		    .matchWidthWrapHeight(),
    )
  }

  /**
   * Appends one row: the label in R14 with the active-tab colour, a Space, and then the value in
   * M16. Rows stack in call order, and calling it twice with the same label adds two rows.
   */
  fun addInfoRow(
	  label: String,
	  value: String,
  ) {
    infoContainer.addView(
	    LinearLayout(context).apply {
				addView(
					NatureTextView(context).apply {
						text = label
						ViewStyler.setTypography(
							this,
							Typography.R14,
						)
						setTextColorValue(AppColors.TabColors.TAB_ACTIVE)
					},
					LinearParams.LinearParamsFactory
						.wrapContent(),
				)

				addView(
					Space(context),
					LinearParams(
						1f,
						0,
						1,
					),
				)

				addView(
					NatureTextView(context).apply {
						text = value
						ViewStyler.setTypography(
							this,
							Typography.M16,
						)
					},
					LinearParams.LinearParamsFactory
						.wrapContent(),
				)
			},
	    LinearParams.LinearParamsFactory
		    .matchWidthWrapHeight().apply {
			    // 20dp / 2 is integer division of the pixel value, so odd counts round down. For
			    // example, 55px becomes 27px. This sets the second margin argument and spaces each
			    // row from the one above.
			    MarginUtils.setMargins(this, 0, 20.dpToPx() / 2, 0, 0)
		    },
    )
  }
}
