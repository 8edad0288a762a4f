/*
 * Bottom-sheet dialog that lets the user choose between suggested addresses and the original
 * address. The init block builds a vertical column of explanatory text, a scrollable list of rows
 * and a confirm button, then passes it to setupView. Each row's click handler stores its Address
 * in a local variable shared by all the closures and enables the button. The button hands the
 * stored Address to onSelected. Because the button starts disabled and its handler skips a null
 * selection, onSelected is never called before a row has been clicked.
 */
package com.velroren.android.ui.screen.myAddresses.detail.sub

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import com.velroren.android.entity.model.Address
import com.velroren.android.ui.architecture.BaseBottomSheetDialog
import com.velroren.android.ui.view.BaseButton
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams
import app.ui.util.setScrollBehavior
import units.dpToPx
import drawable.DrawableBuilder
import app.ui2.MarginUtils
import app.ui2.MatchWidthWrapHeightFrameParams
import app.localization2.AppColors
import app.localization2.LocalizedStrings
import app.model.AddressSuggestion
import typography.setDefaultTextStyle
import app.ui.ext.setTextColorValue
import app.ui.ActionRowLayout
import app.ui.addClickableRow
import app.ui.NatureTextView
import app.ui.ThemedRadioButton

class AddressSuggestionBottomSheetDialog(
    context: Context,
    addressSuggestion: AddressSuggestion,
    onSelected: (Address) -> Unit
) : BaseBottomSheetDialog(context) {
    /**
     * Wraps addressContainer; its scroll offset feeds the condition given to setScrollBehavior at
     * the end of init.
     */
    val scrollView: NestedScrollView
    val addressContainer: ActionRowLayout
    /**
     * Disabled at first, because there is no selection to confirm until a row is clicked.
     */
    val confirmButton: BaseButton.SecondaryButton

    init {
        val strings = LocalizedStrings.address
        val textView = NatureTextView(context).apply {
            // Singular text only for exactly one suggestion; any other count, including zero, uses
            // the template, e.g. three suggestions turn [addressCount] into "3".
            text = if (addressSuggestion.suggestions.size == 1) {
                strings.getString(
                    "suggestionOneAddress",
                    "To ensure accuracy and avoid discrepancies, we've suggested an address. You may proceed with your address."
                )
            } else {
                strings.getString(
                    "suggestionDescription",
                    "To ensure accuracy and avoid discrepancies, we've suggested [addressCount] addresses. You may proceed with your address."
                ).replace("[addressCount]", addressSuggestion.suggestions.size.toString())
            }
            setDefaultTextStyle(Typography.M14)
            setTextColorValue(AppColors.TabColors.TAB_ACTIVE)
        }
        scrollView = NestedScrollView(context, null)
        addressContainer = ActionRowLayout(context)
        confirmButton = BaseButton.SecondaryButton(context)
        confirmButton.isEnabled = false
        confirmButton.text = strings.getString("suggestionConfirm", "Confirm")

        setDialogTitle(strings.getString("suggestion", "Address Suggestion"))

        // Column with 20dp side padding; the button gets 20dp above and below it.
        LinearLayout(context)
            .apply {
                orientation = LinearLayout.VERTICAL
                setPadding(20.dpToPx(), 0, 20.dpToPx(), 0)
                addView(
                    textView,
                    LinearParams.LinearParamsFactory.matchWidthWrapHeight()
                )
                // Only the rows sit inside the scroll view, so a long list scrolls while the text
                // and button stay fixed.
                scrollView.addView(
                    addressContainer,
                    MatchWidthWrapHeightFrameParams()
                )
                addView(
                    scrollView,
                    LinearParams.LinearParamsFactory.matchWidthWrapHeight()
                )
                addView(
                    confirmButton,
                    LinearParams.LinearParamsFactory.matchWidthWrapHeight().also {
                        MarginUtils.applyMargins(it, 0, 20.dpToPx(), 0, 20.dpToPx())
                    }
                )
            }.also { setupView(it) }

        // Address picked in the list; handed to onSelected when confirmed
        var selectedAddress: Address? = null
        // One row per suggestion, each 16dp below the previous one; clicking a row enables confirm
        // and records that suggestion.
        for (address in addressSuggestion.suggestions) {
            addressContainer.addClickableRow(
                view = AddressItemView(context, address.text),
                params = LinearParams.LinearParamsFactory.matchWidthWrapHeight().also {
                    MarginUtils.applyMargins(it, 0, 16.dpToPx(), 0, 0)
                }
            ) {
                confirmButton.isEnabled = true
                selectedAddress = address
            }
        }
        // The original address is appended as the last option, so the list has suggestions.size +
        // 1 rows, e.g. 2 suggestions give 3 rows.
        addressContainer.addClickableRow(
            view = AddressItemView(context, addressSuggestion.address.name),
            params = LinearParams.LinearParamsFactory.matchWidthWrapHeight().also {
                MarginUtils.applyMargins(it, 0, 16.dpToPx(), 0, 0)
            }
        ) {
            confirmButton.isEnabled = true
            selectedAddress = addressSuggestion.address
        }
        // Passes only the most recently clicked address, so clicking several rows keeps just the
        // last choice.
        confirmButton.setOnClickListener {
            selectedAddress?.let(onSelected)
        }
        // The lambda reports whether the list is scrolled to its very top.
        setScrollBehavior(this, -2) {
            scrollView.scrollY == 0
        }
    }

    /**
     * Row card that is at least 75dp tall, with a light-gray fill and 8dp corners: the text takes
     * the remaining width by weight, and a 40dp radio button sits at the end.
     */
    class AddressItemView(context: Context, addressText: String) : LinearLayout(context) {

        val checkBox: ThemedRadioButton

        init {
            val textView = NatureTextView(context).apply {
                text = addressText
                setTextColorValue(AppColors.TabColors.TAB_ACTIVE)
            }
            checkBox = ThemedRadioButton(context).apply {
                gravity = Gravity.CENTER
                setMinimumHeight(0)
                setMinimumWidth(0)
                // Not clickable, so taps reach the row and the checked state changes only through
                // setSelected.
                isClickable = false
                8.dpToPx().also { setPadding(it, it, it, it) }
            }
            minimumHeight = 75.dpToPx()
            background = DrawableBuilder(context).apply {
                setFillColor(AppColors.InputColors.LIGHT_GRAY_FILL)
                setCornerRadius(8.dpToPx())
                config.strokeWidth = 1.dpToPx()
            }.build()
            gravity = Gravity.CENTER_VERTICAL
            16.dpToPx().also {
                setPadding(it, it, it, it)
            }

            addView(
                textView,
                LinearParams.LinearParamsFactory.weightWrapHeight()
            )
            40.dpToPx().also { addView(checkBox, LinearParams(it, it)) }
        }

        /**
         * Copies the row's selected state onto the radio button, so whatever selects the row also
         * checks it.
         */
        override fun setSelected(selected: Boolean) {
            super.setSelected(selected)
            checkBox.isChecked = selected
        }

    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
