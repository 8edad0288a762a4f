/*
 * Wraps a text-input holder around a normal address field. Each edit is written to the field, and
 * the field's validations decide which error, if any, is shown. Errors first appear when focus
 * leaves the input or validate() is called; after that, every later edit validates again. The
 * field's change callback writes its input and hidden state back into the view.
 */
package com.velroren.android.ui.screen.myAddresses.detail.fields

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import com.velroren.android.ui.screen.myAddresses.detail.core.AddressDetail
import app.localization2.AddressStrings
import app.ui.AttributedStringBuilder
import app.ui.EditTextHolder

@SuppressLint("ViewConstructor")
class AddressEditText(
    context: Context,
    private val field: AddressDetail.AddressField.NormalField,
) : EditTextHolder(context, false) {
    /**
     * The watcher is kept in this public property, and the same instance is registered on editText
     * below.
     */
    var textWatcher: TextWatcher? = null

    /**
     * Stays false until the first validate() call, so no error appears while the user is still
     * typing for the first time.
     */
    private var validationRequested: Boolean = false

    init {
        setInputType(field.editTextInputType)
        // The length filter is added to the existing filters rather than replacing them; when
        // maximumLength is null, no length limit applies.
        field.maximumLength?.let { maxLength ->
            editText.filters += InputFilter.LengthFilter(maxLength)
        }

        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(newValue: Editable?) {
                field.onFieldChanged(newValue.toString())
                if (validationRequested) {
                    validate()
                }
            }

        }
        editText.addTextChangedListener(textWatcher)
        // Validation only runs when focus is lost, not when focus is gained.
        setOnEditTextFocusChangeListener { v, hasFocus -> if (!hasFocus) validate() }

        // The hint is the title, with " (Optional)" or its localized form added when the field has
        // no required validation, for example "Street (Optional)".
        val hintBuilder = AttributedStringBuilder().apply {
            append(field.title, null)
            if (!field.hasRequiredValidation())
                append(" (${AddressStrings.getString("optional", "Optional")})", null)
        }

        // Converting to a String drops any span styling from the built text.
        setHint(hintBuilder.buildSpannable(context).toString())

        field.onChangeCallback = {
            setText(field.input.orEmpty(), false)
            visibility = if (field.hidden) GONE else VISIBLE
        }
        // A null input is shown as an empty text.
        setText(field.input.orEmpty(), false)
        visibility = if (field.hidden) GONE else VISIBLE
    }

    /**
     * Returns true when no validation fails. The flag is set first, so from then on every text
     * change also validates again.
     */
    fun validate(): Boolean {
        validationRequested = true

        val failedValidation = field.firstFailedValidation()

        if (failedValidation == null) clearError() else
            setError(failedValidation.message)

        return failedValidation == null
    }
}
