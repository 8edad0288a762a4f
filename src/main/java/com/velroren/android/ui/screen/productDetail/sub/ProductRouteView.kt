/*
 * Renders a product breadcrumb as a single text: tinted, clickable category segments followed by
 * the plain product name. Construction only sets the base typography. bindProduct rebuilds the
 * whole text on every call, and a click on a segment calls back with the category objects that
 * segment was built from.
 */
package com.velroren.android.ui.screen.productDetail.sub

import android.annotation.SuppressLint
import android.content.Context
import com.velroren.android.core.product.UiProduct
import com.velroren.android.entity.model.Category
import com.velroren.android.ui.view.Typography
import styling.applyTypography
import styling.setAttributedText
import app.localization2.AppColors
import app.ui.AttributedStringBuilder
import app.ui.NatureTextView

@SuppressLint("ViewConstructor")
class ProductRouteView(
    context: Context,
    private val onCategoryClick: (Category) -> Unit,
    private val onSubCategoryClick: (Category, Category) -> Unit,
) : NatureTextView(context) {
    init {
        applyTypography(Typography.R16)
    }

    fun bindProduct(uiProduct: UiProduct) {
        val sb = AttributedStringBuilder()

        uiProduct.model.category?.let { parentCategory ->
            sb.append2(
                "${parentCategory.name} / ",
                AttributedStringBuilder.Attribute(
                    color = AppColors.TabColors.TAB_ACTIVE,
                    click = AttributedStringBuilder.Click(false, onClickListener = {
                        onCategoryClick.invoke(parentCategory)
                    })
                )
            )
            // The subcategory is nested inside the category check, so it is dropped when there is
            // no parent category. For category Fruit, subcategory Apples and name Gala, the text
            // is "Fruit / Apples / Gala".
            uiProduct.model.subCategory?.let { childCategory ->
                sb.append2(
                    "${childCategory.name} / ",
                    AttributedStringBuilder.Attribute(
                        color = AppColors.TabColors.TAB_ACTIVE,
                        click =
                        AttributedStringBuilder.Click(false, onClickListener = {
                            onSubCategoryClick(parentCategory, childCategory)
                        })
                    )
                )
            }
        }

        // A null attribute leaves the name in the base style and makes it not clickable.
        sb.append2(uiProduct.model.name, null)

        setAttributedText(sb)
    }

}
