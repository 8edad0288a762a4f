/*
 * Tappable row for choosing a country, drawn with a rounded 1 dp outline. Before a choice it shows
 * a globe icon and the Select Country prompt; after one, it shows the item's emoji and name with a
 * pen icon. Taps go to onCountryClickListener, and field.onChangeCallback is set to rerun
 * updateView. The row therefore holds no state of its own and always mirrors field.selectedItem
 * and field.hidden.
 */
package com.velroren.android.ui.screen.myAddresses.detail.fields

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.velroren.android.ui.screen.myAddresses.detail.core.AddressDetail
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams
import drawable.DrawableBuilder
import styling.applyTypography
import app.ui2.MarginUtils
import app.localization2.AddressStrings
import app.localization2.AppColors
import app.ui.ext.setTextColorValue
import app.coroutines.internal.AppUtils
import app.ui.IconView
import app.ui.NatureTextView

@SuppressLint(value = ["ViewConstructor"])
class AddressSelectCountryField(
    context: Context,
    internal val field: AddressDetail.AddressField.CountryField,
    val onCountryClickListener: (field: AddressDetail.AddressField.CountryField) -> Unit,
) : LinearLayout(context) {
    private val icon = IconView(context).apply {
        visibility = View.GONE
        setIcon("Global")
        setColor(AppColors.SnackbarColors.ICON_TINT)
    }

    private val dialCodeView = NatureTextView(context).apply {
        AppUtils.setAutoSizeText(this)
    }

    private val nameView = NatureTextView(context).apply {
        applyTypography(Typography.M14)
        this.text = field.title
        this.setLineSpacing(AppUtils.dpToPx(5).toFloat(), 1f)
    }

    private val editIcon = IconView(context).apply {
        visibility = View.GONE
        setIcon("Pen")
        setColor(AppColors.SnackbarColors.ICON_TINT)
    }

    init {
        // Side padding is 20 dp and vertical padding 10 dp; nameExtraPadding puts 10 dp on each
        // side of the name.
        val paddingMedium = AppUtils.dpToPx(20)
        val nameExtraPadding = AppUtils.dpToPx(20) / 2
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        minimumHeight = AppUtils.dpToPx(48)
        applyBackground()
        setPaddingRelative(paddingMedium, paddingMedium / 2, paddingMedium, paddingMedium / 2)

        setOnClickListener {
            onCountryClickListener(field)
        }


        addView(icon, LinearParams(AppUtils.dpToPx(26), AppUtils.dpToPx(26)))
        addView(dialCodeView, LinearParams(AppUtils.dpToPx(32), AppUtils.dpToPx(32)))
        // The weighted name takes whatever width the fixed 26 dp and 32 dp icons leave, which
        // pushes the pen icon to the end of the row.
        addView(
            nameView,
            LinearParams.LinearParamsFactory.weightWrapHeight().apply {
                MarginUtils.setMargins(this, nameExtraPadding, 0, nameExtraPadding, 0)
            }
        )
        addView(
            editIcon, LinearParams(
                AppUtils.dpToPx(26),
                AppUtils.dpToPx(26)
            )
        )

        applyBackground()

        field.onChangeCallback = {
            updateView()
        }

        updateView()
    }

    /**
     * Builds a new outline drawable on each call, with a 1 dp stroke and 8 dp corners; no fill
     * colour is set here.
     */
    fun applyBackground() {
        background = DrawableBuilder(context).apply {
            strokeWidth(AppUtils.dpToPx(1))
            strokeColor(AppColors.InputColors.LIGHT_GRAY_FILL)
            cornerRadius(AppUtils.dpToPx(8))
        }.build()
    }

    /**
     * Derives the whole row from the field, so it can run any number of times. With a selection,
     * dialCodeView and the pen show and the globe hides; without one, the reverse.
     */
    fun updateView() {
        val selectedValue = field.selectedItem

        dialCodeView.visibility = if (selectedValue != null) VISIBLE else GONE
        icon.visibility = if (selectedValue == null) VISIBLE else GONE
        editIcon.visibility = if (selectedValue != null) VISIBLE else GONE

        if (selectedValue != null) {
            nameView.setTextColorValue(AppColors.TabColors.TAB_FILL)
            dialCodeView.text = selectedValue.emoji
            nameView.text = selectedValue.name
        }
        else {
            // The prompt uses a different colour from a chosen name, so the placeholder reads
            // apart from a real value.
            nameView.setTextColorValue(AppColors.TabColors.TAB_ACTIVE)
            nameView.text = AddressStrings.getString("selectCountry", "Select Country")
        }

        // GONE rather than INVISIBLE, so a hidden field takes no layout space.
        visibility = if (field.hidden) GONE else VISIBLE
    }
}
