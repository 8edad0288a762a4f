/*
 * Phone-number input whose start area shows either a globe icon, or the selected item's emoji and
 * dial code, next to a down arrow; tapping that area passes the field to
 * onPhoneFieldClickListener. Each edit is written into field.input and reported through
 * field.onFieldChangedListener. field.onChangeCallback is set to updateView, so whenever the field
 * invokes it the view is redrawn from field state. Errors stay quiet until validate() first runs,
 * whether on focus loss or from outside; after that, every edit revalidates.
 */
package com.velroren.android.ui.screen.myAddresses.detail.fields

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import com.velroren.android.ui.screen.myAddresses.detail.core.AddressDetail
import com.velroren.nzcodebase.ui.LinearParams
import app.ui2.MarginUtils
import app.localization2.AddressStrings
import app.localization2.AppColors
import app.coroutines.internal.AppUtils
import app.ui.AttributedStringBuilder
import app.ui.EditTextHolder
import app.ui.IconView
import app.ui.NatureTextView

@SuppressLint(value = ["ViewConstructor"])
class AddressPhoneEditText(
    context: Context,
    val field: AddressDetail.AddressField.PhoneField,
    val onPhoneFieldClickListener: (AddressDetail.AddressField.PhoneField) -> Unit,
) : EditTextHolder(context, false) {
    /**
     * Shown only while no item is selected; updateView swaps it with dialCodeView.
     */
    private val icon: IconView
    private val dialCodeView: NatureTextView

    /**
     * Registered once in init; assigning a different watcher here later does not unregister that
     * one.
     */
    var textWatcher: TextWatcher? = null

    /**
     * Set by the first validate() call and never cleared, so errors appear only after validation
     * has been asked for once, and from then on follow every keystroke.
     */
    private var validationRequested = false

    init {
        val iconSize = AppUtils.dpToPx(24)
        icon = IconView(context).apply {
            visibility = View.GONE
            setIcon("Global")
            setColor(AppColors.SnackbarColors.ICON_TINT)
        }


        dialCodeView = NatureTextView(context).apply {
            AppUtils.setAutoSizeText(this)
        }
        val arrowIcon = IconView(context).apply {
            setIcon("Arrow-Down")
        }

        // Fixed left-to-right so the dial code and number keep their order in right-to-left
        // locales.
        layoutDirection = View.LAYOUT_DIRECTION_LTR
        startLayout.apply {
            gravity = Gravity.CENTER_VERTICAL
            setOnClickListener {
                onPhoneFieldClickListener(field)
            }
            addView(
                icon, LinearParams(iconSize, iconSize).apply {
                    MarginUtils.setMargins(this, 0, 0, AppUtils.dpToPx(4), 0)
                }
            )
            addView(
                dialCodeView,
                LinearParams(iconSize, iconSize).apply {
                    MarginUtils.setMargins(this, 0, 0, AppUtils.dpToPx(4), 0)
                }
            )
            addView(
                arrowIcon, LinearParams(AppUtils.dpToPx(15), AppUtils.dpToPx(15)).apply {
                    MarginUtils.setMargins(this, 0, 0, AppUtils.dpToPx(20) / 2, 0)
                }
            )
        }

        val hint =
            AttributedStringBuilder().apply {
                append(field.title, null)

                // Example: a field titled Phone without required validation gets the hint "Phone
                // (Optional)" when the string lookup yields its fallback; toString drops any
                // spans.
                if (!field.hasRequiredValidation()) {
                    append(" (${AddressStrings.getString("optional", "Optional")})", null)
                }
            }.buildSpannable(context).toString()

        this.hint = hint

        inputType = InputType.TYPE_CLASS_PHONE

        // Appends to the existing filters rather than replacing them; a maximumLength of 10 caps
        // input at 10 characters, and null adds no limit.
        field.maximumLength?.toInt()?.let { length ->
            editText.filters += InputFilter.LengthFilter(length)
        }

        textWatcher = object : TextWatcher {
            override fun afterTextChanged(customValue: Editable?) {
                field.input = customValue.toString()
                field.onFieldChangedListener(field, false)

                if (validationRequested) {
                    validate()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }

        editText.addTextChangedListener(textWatcher)

        // Leaving the field validates it; entering it clears any shown error while the user edits.
        setOnEditTextFocusChangeListener { hasFocus ->
            if (!hasFocus) {
                validate()
            }
            else {
                clearError()
            }
        }

        field.onChangeCallback = {
            updateView()
        }

        updateView()
    }

    fun updateView() {
        setValueText(field.input ?: "", false)

        dialCodeView.text = field.selectedItem?.emoji

        dialCodeView.visibility = if (field.selectedItem != null) VISIBLE else GONE
        prefixTextView.visibility = if (field.selectedItem != null) VISIBLE else GONE

        icon.visibility = if (field.selectedItem == null) VISIBLE else GONE

        // The trailing space separates the code from the number; without a selection the prefix
        // view is already hidden by the line above.
        prefix = "${field.selectedItem?.phoneDialCode} "

        visibility = if (field.hidden) GONE else VISIBLE
    }

    fun validate(): Boolean {
        validationRequested = true

        // firstFailedValidation yields null when no check fails, so the result is true exactly
        // when the error is cleared.
        return field.firstFailedValidation().also {
            if (it == null) {
                clearError()
            }
            else {
                showError(it.message)
            }
        } == null
    }
}
