/*
 * A bottom sheet that splits a quantity of a product into loose pieces and boxes and shows a price
 * row for each. It then adds a divider and a total row. BoxInfoTable is a rounded, padded table
 * whose addRow places a title next to a right-aligned attributed price. The init block builds the
 * header, fills the table from uiSku's remainder, the allocateBoxes result and priceFor, then
 * passes the column to setupView. isGiftBox chooses whether the close-arrow header or the dialog's
 * title view is shown.
 */
package app.productinfo

import android.content.Context
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import app.ui2.LinearLayouts
import units.dp
import drawable.DrawableBuilder
import app.localization2.AppColors
import app.localization2.CartStrings
import app.product.view.ArrowIconLayout
import styling.applyTypography
import styling.setAttributedText
import app.ui.AttributedStringBuilder
import app.ui.DividerView
import app.ui.NatureTextView
import app.ui.ext.setTextColorValue
import app.ui.util.PriceTextBuilder
import pricing.toUiPrice
import com.velroren.android.core.product.UiSku
import com.velroren.android.core.product.allocateBoxes
import com.velroren.android.entity.model.Sku
import com.velroren.android.ui.architecture.BaseBottomSheetDialog
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams

class ProductInfoBottomSheet(
    context: Context,
    uiSku: UiSku.IndependentUiSku,
    qty : Int,
    isGiftBox : Boolean
) : BaseBottomSheetDialog(context) {
    class BoxInfoTable(
        context: Context
    ) : TableLayout(context) {
        init {
            val p = 20.dp()
            // Adds a rounded background with the surface fill behind all the rows.
            DrawableBuilder(context).apply {
                setFill(AppColors.GradientBackgrounds.SURFACE_FILL)
                setCornerRadius(12.dp())
            }.build().let { background = it }
            // There is no top padding because each row brings its own 10dp top margin.
            setPaddingRelative(p,0,p,p)
        }
        fun addRow(title: String, value : AttributedStringBuilder) {
            TableRow(context).apply {
                NatureTextView(context).apply {
                    text = title
                    setTextColorValue(AppColors.TabColors.TAB_ACTIVE)
                    applyTypography(Typography.M14)
                }.let { addView(it, TableRow.LayoutParams(MATCH_PARENT, WRAP_CONTENT, 0.6f)) }

                NatureTextView(context).apply {
                    setAttributedText(value)
                    setTextColorValue(AppColors.TabColors.TAB_FILL)
                    textAlignment = View.TEXT_ALIGNMENT_VIEW_END
                }.let { addView(it, TableRow.LayoutParams(MATCH_PARENT, WRAP_CONTENT, 0.4f)) }
            }.let {
                addView(it, TableLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { topMargin = 20.dp() / 2 })
            }
        }

    }
    init {
        val root = LinearLayouts.create(context,LinearLayout.VERTICAL).apply {
            val p = 20.dp()
            setPadding(p,p,p,p)
            addView(
                ArrowIconLayout(context).apply {
                    icon = "Close"
                    // The header text is empty when describeQuantity returns null. Tapping the
                    // header dismisses the sheet.
                    text = uiSku.describeQuantity(qty) ?: ""
                    setOnClickListener { dismiss() }
                    visibility = if (isGiftBox) GONE else VISIBLE
                },
                LinearParams.matchWidth().apply { bottomMargin = 20.dp() })
            BoxInfoTable(context).apply{
                val locale = uiSku.locale
                // The loose-pieces row is added only when remainderPieces returns a positive
                // count.
                val remainingPieces = uiSku.remainderPieces(qty)
                if(remainingPieces>0){
                    addRow(
                        title =UiSku.IndependentUiSku.formatPieceCount(remainingPieces),
                        Sku.Price(
                                price = (uiSku.independent.price.price*remainingPieces),
                                oldPrice = uiSku.independent.price.oldPrice?.times(remainingPieces),
                                vat = uiSku.independent.price.vat,
                                badge = null
                            ).toUiPrice(locale, 1).value.let(PriceTextBuilder::buildLargePrice)
                    )
                }
                // Each entry maps a box to how many of that box are used. The title reads that
                // number, the box name and the box's formatted piece count.
                allocateBoxes(qty, uiSku.boxes).forEach { entry ->
                    addRow(
                        title = "${entry.value} ${entry.key.model.name} (${UiSku.IndependentUiSku.formatPieceCount(entry.key.model.count)})",
                        value = Sku.Price(
                                price = entry.key.model.price.price*entry.key.model.count*entry.value,
                                oldPrice = entry.key.model.price.oldPrice?.times(entry.key.model.count)?.times(entry.value),
                                vat = entry.key.model.price.vat,
                                badge = null
                            ).toUiPrice(locale, 1).value.let(PriceTextBuilder::buildLargePrice)
                    )
                }
                DividerView(context).let {
                    addView(it, TableLayout.LayoutParams(MATCH_PARENT, 1.dp()).apply {
                        topMargin = 20.dp() / 2
                    })
                }
                // The total comes from uiSku.priceFor(qty) and is not summed from the rows above,
                // so it follows whatever pricing priceFor applies.
                addRow(
                    title =UiSku.IndependentUiSku.formatPieceCount(qty),
                    value = PriceTextBuilder.buildLargePrice(uiSku.priceFor(qty).value)
                )
            }.let {
                addView(it, LinearParams.matchWidth())
            }
        }
        setupView(root)
        // Gift boxes show this title view, and the close-arrow header was hidden for them above,
        // so only one of the two is ever visible.
        titleView.visibility = if (isGiftBox) VISIBLE else GONE
        titleView.setTitle(CartStrings.getString("boxProductInfo", "Box Product Info"))


        contentLayout.setBackgroundColor(AppColors.GradientBackgrounds.BACKGROUND_FILL.value)
    }

}
