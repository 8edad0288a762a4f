/*
 * Holds the editable state of an address form as rows of typed fields, each of which keeps its own
 * current value, checks that value against a list of validation rules and can clear itself.
 * Callers read firstFailedValidation per field to find the first broken rule, then read
 * fieldValues to turn every row into one key-to-string map. Field values are mutable vars, so the
 * same field objects are changed in place as the user edits. The rows, and the
 * shouldValidateOnSave flag, are carried as given and are not checked here.
 */
package com.velroren.android.ui.screen.myAddresses.detail.core

import com.velroren.android.entity.model.Address.Fields.Item.Validation
import com.velroren.android.entity.model.Address.Option
import com.velroren.android.entity.model.Location
import com.velroren.android.ui.screen.myAddresses.detail.selectItem.core.AddressFieldValue
import locale.AppLocale
import phone.isValidPhoneNumber

/**
 * fields is a list of rows, and fieldValues flattens it in row order; hidden fields are not
 * skipped there. With duplicate keys, the field that comes later in that order wins. Null or blank
 * values are removed, so a Map at lat 1.5, lng 2.0 becomes "1.5,2.0", a Phone with blank digits is
 * left out, and a CheckBox always shows up as "true" or "false".
 */
data class UIAddressDetail(
    val fields: List<List<AddressField>>,
    val shouldValidateOnSave: Boolean = false
) {

    /**
     * Each subclass decides for itself what Required means and which text rules apply; the others
     * fall back to passing.
     */
    sealed class AddressField {

        /**
         * Mutable and outside any constructor, so data-class equality, copy and toString ignore
         * it.
         */
        var hidden: Boolean = false

        abstract val key: String

        abstract val resetKey: String

        abstract val validations: List<Validation>

        abstract val hideOn: Set<String>

        /**
         * Has no initial value; reading it before something assigns it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var onChangeCallback: () -> Unit


        /**
         * Checks rules in list order and returns the first one that fails, or null when all pass,
         * so the order of validations decides which error is reported.
         */
        val firstFailedValidation: Validation?
            get() = validations.firstOrNull { !isValid(it) }

        /**
         * Normal and Phone read this to decide whether an empty input may skip every rule.
         */
        val hasRequiredValidation: Boolean
            get() = validations.any { it is Validation.Required }

        abstract fun isValid(validation: Validation): Boolean

        /**
         * Clears only the field's own value; what counts as cleared differs by subclass.
         */
        internal abstract fun clearSelection()


        internal data class Area(

            var selectedArea: com.velroren.android.entity.model.Area?,
            val appLocale: AppLocale,
            val currentArea: com.velroren.android.entity.model.Area?,

            override val key: String,
            val title: String,
            override val validations: List<Validation>,
            val onFieldChangedListener: (AddressField, Boolean) -> Unit,
            val depend: String,
            val reset: String,
            override val hideOn: Set<String>

        ) : AddressField() {

            override val resetKey: String
                get() = reset

            // Required means an area is chosen. Text rules always pass here; Unknown fails.
            override fun isValid(validation: Validation): Boolean {
                return when (validation) {
                    is Validation.Required -> selectedArea != null

                    is Validation.MaxLength, is Validation.MinLength, is Validation.Regex, is Validation.Phone -> true

                    is Validation.Unknown -> false
                }
            }

            // Falls back to currentArea instead of null, so a Required check still passes after
            // clearing whenever currentArea is set.
            override fun clearSelection() {
                selectedArea = currentArea
            }
        }

        /**
         * A single choice from options; only Required is really checked, against whether any chip
         * is selected.
         */
        internal data class EnumChip(

            override val key: String,
            val title: String,
            override val validations: List<Validation>,
            val onFieldChangedListener: (AddressField, Boolean) -> Unit,
            val depend: String,
            val reset: String,
            override val hideOn: Set<String>,

            val options: List<Option.Chip>,
            var selectedChip: Option.Chip?

        ) : AddressField() {

            override val resetKey: String
                get() = reset

            override fun isValid(validation: Validation): Boolean {
                if (validation is Validation.Required) {
                    return selectedChip != null
                }
                return when (validation) {
                    is Validation.MaxLength, is Validation.MinLength, is Validation.Regex, is Validation.Phone -> true

                    is Validation.Unknown -> false
                }
            }

            override fun clearSelection() {
                // Clearing leaves options untouched; only the current choice goes back to none.
                selectedChip = null
            }

        }

        /**
         * Every rule passes, Required included, so a checkbox never blocks validation.
         */
        internal data class CheckBox(

            var isChecked: Boolean,
            val isTheDefaultField: Boolean,

            override val key: String,
            val title: String,
            override val validations: List<Validation>,
            val onFieldChangedListener: (AddressField, Boolean) -> Unit,
            val depend: String,
            val reset: String,
            override val hideOn: Set<String>

        ) : AddressField() {

            override val resetKey: String
                get() = reset

            override fun isValid(validation: Validation) = true

            override fun clearSelection() {
                // Cleared means unchecked, yet fieldValues still emits "false" for it.
                this.isChecked = false
            }

        }

        /**
         * Free-text field; rules are applied to the text with null treated as empty.
         */
        internal data class Normal(

            var input: String?,

            override val key: String,
            val title: String,
            override val validations: List<Validation>,
            val onFieldChangedListener: (AddressField, Boolean) -> Unit,
            val depend: String,
            val reset: String,
            override val hideOn: Set<String>,

            val editTextInputType: Int,
            val maximumLength: Int?

        ) : AddressField() {

            override val resetKey: String
                get() = reset

            override fun isValid(validation: Validation): Boolean {
                val input = input.orEmpty()
                // An optional field left empty passes every rule: with MinLength 3 and no
                // Required, "" returns true, but once Required is present "" also fails MinLength
                // 3.
                if (!hasRequiredValidation && input.isEmpty()) return true
                return when (validation) {
                    is Validation.MaxLength -> {
                        // Counts characters of the raw input, so a value exactly value long still
                        // passes.
                        input.length <= validation.value
                    }

                    is Validation.MinLength -> {
                        input.length >= validation.value
                    }

                    is Validation.Phone -> {
                        isValidPhoneNumber(input)
                    }

                    is Validation.Regex -> {
                        // The pattern is compiled on each call and must match the whole input, not
                        // just part of it.
                        Regex(validation.value).matches(input)
                    }

                    is Validation.Required -> {
                        input.isNotEmpty()
                    }

                    is Validation.Unknown -> {
                        false
                    }
                }
            }

            override fun clearSelection() {
                this.input = null
            }

        }

        internal data class Country(

            var selectedItem: AddressFieldValue.Country?,

            override val key: String,
            val title: String,
            override val validations: List<Validation>,
            val onFieldChangedListener: (AddressField, Boolean) -> Unit,
            val depend: String,
            val reset: String,
            override val hideOn: Set<String>,

            val values: List<AddressFieldValue>

        ) : AddressField() {

            override val resetKey: String
                get() = reset

            override fun isValid(validation: Validation): Boolean {
                if (validation is Validation.Required) {
                    return selectedItem != null
                }
                return when (validation) {
                    is Validation.MaxLength, is Validation.MinLength, is Validation.Regex, is Validation.Phone -> true

                    is Validation.Unknown -> false
                }
            }

            override fun clearSelection() {
                // After clearing, fieldValues drops this key, because the id becomes null and null
                // values are filtered out.
                this.selectedItem = null
            }

        }

        /**
         * Phone number split into a chosen dial code and typed digits; some rules see only the
         * digits, others the joined number.
         */
        internal data class Phone(

            var selectedItem: AddressFieldValue.Phone?,
            var input: String?,

            override val key: String,
            val title: String,
            override val validations: List<Validation>,
            val onFieldChangedListener: (AddressField, Boolean) -> Unit,
            val depend: String,
            val reset: String,
            override val hideOn: Set<String>,

            val values: List<AddressFieldValue.Phone>,
            val maximumLength: Int?

        ) : AddressField() {

            override val resetKey: String
                get() = reset

            override fun isValid(validation: Validation): Boolean {
                val input = input.orEmpty()
                // The empty check looks at the digits only, so an optional phone with a dial code
                // chosen but no digits still passes.
                if (!hasRequiredValidation && input.isEmpty()) return true
                return when (validation) {
                    is Validation.MaxLength -> {
                        // Length rules count only the typed digits, not the dial code.
                        input.length <= validation.value
                    }

                    is Validation.MinLength -> {
                        input.length >= validation.value
                    }

                    is Validation.Phone -> {
                        // Joins dial code and digits before checking; with code "12" and input
                        // "345" the checked string is "12345", and with no code chosen it is just
                        // "345".
                        isValidPhoneNumber(phone = selectedItem?.phoneDialCode.orEmpty() + input)
                    }

                    is Validation.Regex -> {
                        // Matches against the same joined string as the Phone rule, so a pattern
                        // has to allow for the dial code as well.
                        Regex(validation.value).matches(
                            selectedItem?.phoneDialCode.orEmpty() + input
                        )
                    }

                    is Validation.Required -> {
                        // Required is met by typed digits alone; a missing dial code does not fail
                        // it.
                        input.isNotEmpty()
                    }

                    is Validation.Unknown -> {
                        false
                    }
                }
            }

            override fun clearSelection() {
                // Only the digits are cleared; the chosen dial code stays.
                this.input = null
            }

        }

        /**
         * Location picker; Required is met once a location is set, and text rules do not apply.
         */
        internal data class Map(

            var selectedLocation: Location?,
            internal var fillStreetText: String? = null,

            override val key: String,
            val title: String,
            override val validations: List<Validation>,
            val onFieldChangedListener: (AddressField, Boolean) -> Unit,
            val depend: String,
            val reset: String,
            override val hideOn: Set<String>

        ) : AddressField() {

            override val resetKey: String
                get() = reset

            override fun isValid(validation: Validation): Boolean {
                if (validation is Validation.Required) {
                    return selectedLocation != null
                }
                // Unknown rules fail here as in the other selection fields, so an unrecognised
                // rule always blocks this field.
                return when (validation) {
                    is Validation.MaxLength, is Validation.MinLength, is Validation.Regex, is Validation.Phone -> true

                    is Validation.Unknown -> false
                }
            }

            override fun clearSelection() {
                // Unlike Area, clearing leaves no fallback, so a Required map field fails
                // afterwards.
                this.selectedLocation = null
            }

        }

    }

    //key to String
    val fieldValues: kotlin.collections.Map<String, String?>
        get() = fields
            .flatten()
            .associate { field ->

                field.key to when (field) {

                    is AddressField.Area -> field.selectedArea?.id?.toString()
                    is AddressField.Country -> field.selectedItem?.id
                    is AddressField.Map -> field.selectedLocation?.let {
                        "${it.lat},${it.lng}"
                    }
                    is AddressField.Normal -> field.input

                    is AddressField.Phone -> field.input?.takeIf { it.isNotBlank() }?.let {
                        "${field.selectedItem?.phoneDialCode.orEmpty()}${field.input}"
                    }
                    is AddressField.EnumChip -> field.selectedChip?.key
                    is AddressField.CheckBox -> field.isChecked.toString()
                }
            }
            .filterValues { !it.isNullOrBlank() }

}
