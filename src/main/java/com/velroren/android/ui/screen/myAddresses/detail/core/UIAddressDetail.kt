/*
 * Turns grouped address form items into an editable form model and defines the field types of that
 * model. mapToUiAddress walks the groups in order, builds one field per item with its starting
 * value, records each field by key and sets its first visibility from the country item's
 * selection. Every field gets the same change listener, which forwards to a handler assigned only
 * after the whole form is built. That handler resets the field named by the changed field's
 * resetKey, re-applies visibility and phone country after a country change, and copies street text
 * after a map change. Each field checks itself against its item's rules, and
 * AddressDetail.getFieldValues turns the current values back into strings keyed by field key.
 */
package com.velroren.android.ui.screen.myAddresses.detail.core

import android.text.InputType
import android.util.Log
import com.velroren.android.entity.model.Address
import com.velroren.android.entity.model.Address.Fields.Item.Validation
import com.velroren.android.entity.model.Address.Option
import com.velroren.android.entity.model.Area
import com.velroren.android.entity.model.Location
import com.velroren.android.ui.screen.myAddresses.detail.selectItem.core.AddressFieldValue
import locale.AppLocale
import app.phone2.isValidPhoneNumber
import app.phone2.parsePhone
import app.phone2.phoneNumberUtil

/**
 * Returns the selection entry whose id equals the stored value, or null when no entry has that id;
 * the country and phone branches below both start from it.
 */
fun Address.Fields.Item.Value.findSelectValueItem(): Address.Fields.Item.SelectValueItem? {
    return selectionItemValues.firstOrNull { value == it.id }
}

/**
 * fillStreetKey names the text field that receives a map field's street text. defaultChangesKey
 * marks the one checkbox flagged as the default field. initialArea is both the starting value and
 * the reset value of area fields. validateOnFirstChange is passed on as shouldValidateOnSave.
 */
fun List<List<Address.Fields.Item>>.mapToUiAddress(
    fillStreetKey: String,
    defaultChangesKey: String,
    lang: AppLocale,
    initialArea: Area,
    validateOnFirstChange: Boolean,
): AddressDetail {
    // Extract Country field for dependency resolution
    val countryItem: Address.Fields.Item? = flatten()
        .firstOrNull { it.type == Address.Fields.Item.Type.COUNTRY }

    // Assigned once all fields are built; until then changes are ignored
    var onFieldChange: ((
        uiAddressField: AddressDetail.AddressField<*>,
        withExtraAction: Boolean,
    ) -> Unit)? = null

    // Fields need a listener when they are constructed, but the handler needs the finished map and
    // groups. So each field gets this forwarding lambda, which reads onFieldChange at call time
    // instead of capturing its value when the lambda is created.
    val fieldChangeListener: (
        uiAddressField: AddressDetail.AddressField<*>,
        withExtraAction: Boolean,
    ) -> Unit = { field, withExtraAction ->
        onFieldChange?.invoke(field, withExtraAction)
    }
    // Lookup by key for the change handler. A later item with the same key replaces the earlier
    // entry here, though both fields stay in their groups.
    val addressFields =
        mutableMapOf<String?, AddressDetail.AddressField<*>>()
    val addressGroups = ArrayList<List<AddressDetail.AddressField<*>>>(size)

    // Groups and items are visited in order, so the built groups keep the input layout.
    // countryItem is found before the loop, so every field can read the country selection.
    forEach { group ->
        val groupItems = ArrayList<AddressDetail.AddressField<*>>(group.size)

        group.forEach { item ->
            val value = (item as? Address.Fields.Item.Value)?.value
            // Value of the first MaxLength rule, or null when the item has none.
            val maximumLength =
                item.validation.filterIsInstance<Address.Fields.Item.Validation.MaxLength>()
                    .firstOrNull()?.value
            // The locale country's code is the last fallback for both country and phone selection,
            // compared with selection item ids.
            val defaultCountry = lang.country
            val uiField: AddressDetail.AddressField<*> = when (item.type) {
                // Types the entity does not know (an e-mail field among them) arrive as UNKNOWN
                // and are shown as plain text fields.
                Address.Fields.Item.Type.TEXT,
                Address.Fields.Item.Type.NUMBER,
                Address.Fields.Item.Type.UNKNOWN,
                    -> {
                    AddressDetail.AddressField.NormalField(
                        type = when (item.type) {
                            Address.Fields.Item.Type.PHONE -> InputType.TYPE_CLASS_PHONE
                            // Number fields also allow a decimal point through the decimal flag.
                            Address.Fields.Item.Type.NUMBER ->
                                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                            else -> InputType.TYPE_CLASS_TEXT
                        },
                        value = value,
                        maximumLength = maximumLength,
                        key = item.key,
                        title = item.title,
                        validations = item.validation,
                        validationChangeCallback = fieldChangeListener,
                        dependenciesTo = item.depend,
                        resetKey = item.reset,
                        hideOn = item.hideOn,
                    )
                }

                Address.Fields.Item.Type.COUNTRY -> {
                    // The stored value's entry comes first, then the item's default, then the
                    // entry whose id equals the locale country code. If all three miss, the field
                    // starts with no selection.
                    val selectedItem = (item as? Address.Fields.Item.Value)?.findSelectValueItem()
                        ?: item.defaultSelectedItemValue
                        ?: item.selectionItemValues.firstOrNull { it.id == defaultCountry.code }
                    AddressDetail.AddressField.CountryField(
                        selectedItem = selectedItem?.let {
                            AddressFieldValue.Country(it.id, it.name, it.native, it.phoneDialCodes, it.emoji)
                        },
                        availableValues = item.selectionItemValues.map {
                            // The selection and every listed country carry their dial codes, which
                            // the country-change handler uses to pick the phone field's matching
                            // entry.
                            AddressFieldValue.Country(it.id, it.name, it.native, it.phoneDialCodes, it.emoji)
                        },
                        key = item.key,
                        title = item.title,
                        validations = item.validation,
                        validationChangeCallback = fieldChangeListener,
                        dependenciesTo = item.depend,
                        resetKey = item.reset,
                        hideOn = item.hideOn,
                    )
                }

                Address.Fields.Item.Type.PHONE -> {
                    // With no stored value, or when parsePhone returns null, the number stays
                    // empty and only the fallbacks further down choose the country.
                    val parsed = value?.let { parsePhone(it) }

                    var parsedSelectedItem: Address.Fields.Item.SelectValueItem? = null
                    var phoneNumber = ""
                    var dialCodeFromPhone: String? = null

                    if (parsed != null) {
                        // The region is asked of phoneNumberUtil for the rebuilt international
                        // number; with code 44 and number 2071234567 the text parsed is
                        // "+442071234567". Any exception leaves the region null, and then the
                        // dial-code match decides.
                        val isoCode = try {
                            val util = phoneNumberUtil
                            util.getRegionCodeForNumber(
                                util.parse(
                                    "+${parsed.code}${parsed.number}",
                                    null
                                )
                            )
                        } catch (e: Exception) {
                            null
                        }

                        // First: match by ISO (possibly null)
                        parsedSelectedItem = item.selectionItemValues
                            .firstOrNull { it.id == isoCode }

                        // Kept with its plus sign, so the dial-code match below and the phone
                        // value built later both use the "+44" form.
                        dialCodeFromPhone =
                            "+${parsed.code}"

                        // Second: fallback to dial code
                        if (
                            parsedSelectedItem == null
                        ) {
                            // When no entry has the region's id, the first entry that lists the
                            // dial code wins, so for a code shared by several countries the list
                            // order decides.
                            parsedSelectedItem =
                                item.selectionItemValues
                                    .firstOrNull {
                                        it.phoneDialCodes.contains(
                                            dialCodeFromPhone
                                        )
                                    }
                        }

                        // Only the national part becomes the typed input; the dial code is carried
                        // by the selection.
                        phoneNumber = parsed.number
                    }

                    // Fallback to the selection of the country field
                    if (parsedSelectedItem == null && countryItem != null) {
                        // With no match from the number, the phone follows the country item: its
                        // stored selection first, then the entry whose id equals the country
                        // item's default id.
                        parsedSelectedItem =
                            (countryItem as? Address.Fields.Item.Value)
                                ?.findSelectValueItem()
                                ?: item.selectionItemValues
                                    .firstOrNull { it.id == countryItem.defaultSelectedItemValue?.id }
                    }

                    // Last resort is the locale country; the selection can still end up null when
                    // no entry has that id.
                    if (parsedSelectedItem == null) {
                        parsedSelectedItem =
                            item.selectionItemValues
                                .firstOrNull { it.id == defaultCountry.code }
                    }

                    // A parsed dial code wins over the entry's first dial code, so a stored number
                    // keeps its own code even when the country lists several.
                    val addressFieldValue = parsedSelectedItem?.let {
                        AddressFieldValue.Phone(
                            id = it.id,
                            name = it.name,
                            native = it.native,
                            phoneDialCode =
                                dialCodeFromPhone
                                    ?: it.phoneDialCodes.first(),
                            emoji = it.emoji,
                        )
                    }

                    // values holds one entry per country and dial code pair. A country with two
                    // dial codes gives two entries with the same id and different codes, which
                    // lets a specific code be chosen.
                    AddressDetail.AddressField.PhoneField(
                        selectedItem = addressFieldValue,
                        phoneNumber = phoneNumber,
                        values = item.selectionItemValues
                            .flatMap { phoneValue ->
                                phoneValue.phoneDialCodes.map { dialCode ->
                                    AddressFieldValue.Phone(
                                        id = phoneValue.id,
                                        name = phoneValue.name,
                                        native = phoneValue.native,
                                        phoneDialCode = dialCode,
                                        emoji = phoneValue.emoji
                                    )
                                }
                            },
                        maximumLength = item.validation.filterIsInstance<Address.Fields.Item.Validation.MaxLength>().firstOrNull()?.value,
                        key = item.key,
                        title = item.title,
                        validations = item.validation,
                        validationChangeCallback = fieldChangeListener,
                        dependenciesTo = item.depend,
                        resetKey = item.reset,
                        hideOn = item.hideOn,
                    )
                }

                Address.Fields.Item.Type.BOOLEAN_CHECKBOX -> {
                    // String?.toBoolean() is true only for the text "true", ignoring case; null or
                    // any other text starts unchecked. defaultChanges is true only for the item
                    // keyed defaultChangesKey.
                    AddressDetail.AddressField.CheckBoxField(
                        selected = value.toBoolean(),
                        defaultChanges = item.key == defaultChangesKey,
                        key = item.key,
                        title = item.title,
                        validations = item.validation,
                        validationChangeCallback = fieldChangeListener,
                        dependenciesTo = item.depend,
                        resetKey = item.reset,
                        hideOn = item.hideOn,
                    )
                }

                Address.Fields.Item.Type.ENUM_CHIP -> {
                    // Every option of a chip item must be a Chip; any other option throws
                    // ClassCastException here and stops the whole build.
                    val chips = item.options.map { it as Address.Option.Chip }
                    // The chosen chip is the one whose key equals the stored value; no match
                    // leaves nothing chosen.
                    AddressDetail.AddressField.EnumChipField(
                        selected = chips.firstOrNull { chip ->
                            chip.key == (item as? Address.Fields.Item.Value)?.value
                        },
                        values = chips,
                        key = item.key,
                        title = item.title,
                        validations = item.validation,
                        validationChangeCallback = fieldChangeListener,
                        dependenciesTo = item.depend,
                        resetKey = item.reset,
                        hideOn = item.hideOn,
                    )
                }

                Address.Fields.Item.Type.AREA -> {
                    // A stored area wins over initialArea, which reset later restores.
                    AddressDetail.AddressField.AreaField(
                        selectedItem = (item as? Address.Fields.Item.Value)?.area
                            ?: initialArea,
                        languageItem = lang,
                        initialArea = initialArea,
                        key = item.key,
                        title = item.title,
                        validations = item.validation,
                        validationChangeCallback = fieldChangeListener,
                        dependenciesTo = item.depend,
                        resetKey = item.reset,
                        hideOn = item.hideOn,
                    )
                }

                Address.Fields.Item.Type.MAP -> {
                    // Value is stored as "latitude,longitude"
                    val location =
                        value?.takeIf { it.isNotBlank() }?.let {
                            try {
                                val coordinates = it.split(",")
                                Location(coordinates[0].toDouble(), coordinates[1].toDouble())
                            } catch (e: NumberFormatException) {
                                // Both failures log at debug level and leave the map field with no
                                // location.
                                Log.d("Value", "convertValueToLocation: ${e.message}")
                                null
                            } catch (e: IndexOutOfBoundsException) {
                                Log.d("Value", "convertValueToLocation: ${e.message}")
                                null
                            }
                        }
                    AddressDetail.AddressField.MapField(
                        selectedLocation = location,
                        key = item.key,
                        title = item.title,
                        validations = item.validation,
                        validationChangeCallback = fieldChangeListener,
                        dependenciesTo = item.depend,
                        resetKey = item.reset,
                        hideOn = item.hideOn,
                    )
                }
            }
            // The change handler finds fields through this map to reset them.
            addressFields[item.key] = uiField

            // Initial visibility is based on the country item's stored selection, falling back to
            // its default value.
            uiField.hidden = uiField.hideOn.contains(
                (countryItem as? Address.Fields.Item.Value)?.findSelectValueItem()?.id
                    ?: countryItem?.defaultSelectedItemValue?.id
            )
            uiField.doDependencyActions?.invoke()
            groupItems.add(uiField)
        }
        addressGroups.add(groupItems)
    }
    // Runs for each change a field reports. withExtraAction is true from chip and map changes and
    // false from text and checkbox changes, so only the first two redraw the changed field here.
    // Then the field whose key equals the changed field's resetKey, if there is one, is cleared
    // and redrawn.
    onFieldChange = { updatedField, withExtraAction ->
        if (withExtraAction) updatedField.doDependencyActions?.invoke()
        addressFields[updatedField.resetKey]?.also {
            // reset clears the value without redrawing, so the redraw has to follow it.
            it.reset()
            it.doDependencyActions?.invoke()
        }
        addressGroups.forEach { group ->
            group.forEach { field ->
                when (updatedField) {
                    is AddressDetail.AddressField.CountryField -> {
                        // Applies to each field, the country field included: hidden becomes
                        // whether its hideOn holds the new country id. With no country selected,
                        // no field is hidden.
                        val c = updatedField.selectedItem
                        field.hidden = field.hideOn.contains(c?.id)
                        field.doDependencyActions?.invoke()

                        // A phone field moves to the first entry with the new country's id whose
                        // dial code that country lists, and its typed number is cleared. With no
                        // such entry its selection becomes null.
                        if (field is AddressDetail.AddressField.PhoneField && c != null) {
                            field.selectedItem =
                                field.values.find { it.id == c.id && c.phoneDialCodes.contains(it.phoneDialCode) }
                            field.input = null

                        }

                        field.doDependencyActions?.invoke()
                    }

                    is AddressDetail.AddressField.MapField -> {
                        // Only the text field keyed fillStreetKey is filled. fillStreetText may be
                        // null, and then that field is emptied.
                        if (field.key == fillStreetKey && field is AddressDetail.AddressField.NormalField) {
                            field.input = updatedField.fillStreetText
                            field.doDependencyActions?.invoke()
                        }
                    }

                    else -> {}
                }
            }
        }
    }
    // The second argument fills shouldValidateOnSave.
    return AddressDetail(
        addressGroups,
        validateOnFirstChange
    )
}

/**
 * Form model: the fields in their display groups, plus the save-time validation flag set by the
 * builder.
 */
data class AddressDetail(
    val fieldGroups: List<List<AddressField<*>>>,
    val shouldValidateOnSave: Boolean = false
) {

    /**
     * T is the type of the value the field holds. hidden, onChangeCallback and doDependencyActions
     * sit outside the constructor, so a new field starts visible with no callback.
     */
    sealed class AddressField<T>(
        val key: String,
        val title: String,
        val validations: List<Validation>,
        val onFieldChangedListener: (AddressField<*>, Boolean) -> Unit,
        val dependenciesTo: String,
        val resetKey: String,
        val hideOn: Set<String>,
    ) {

        /**
         * Set by the builder from hideOn and the country id, and set again after each country
         * change.
         */
        var hidden: Boolean = false

        /**
         * Set by the field's view to redraw itself. Reading this before it is assigned throws
         * UninitializedPropertyAccessException.
         */
        lateinit var onChangeCallback: () -> Unit

        /**
         * Redraws the field's view after its state or visibility changed; null until a view is
         * bound, so changes made while the form is built are not drawn twice.
         */
        val doDependencyActions: (() -> Unit)?
            get() = if (this::onChangeCallback.isInitialized) onChangeCallback else null

        /**
         * Rules run in list order, and the first one that fails is returned. The result is null
         * when all pass or the list is empty.
         */
        fun firstFailedValidation(): Validation? = validations.firstOrNull { !isValid(it) }

        /**
         * A Required rule turns off the empty-input shortcut in text and phone validation.
         */
        fun hasRequiredValidation(): Boolean = validations.any { it is Validation.Required }

        /**
         * An Unknown rule fails in area, chip, country and map fields, and in text and phone
         * fields once the empty-input shortcut does not apply; CheckBoxField passes every rule.
         */
        abstract fun isValid(validation: Validation): Boolean

        /**
         * Each subclass clears its own value; AreaField restores initialArea rather than null.
         */
        internal abstract fun clearSelection()

        /**
         * Clears the value; the caller redraws the view through doDependencyActions.
         */
        fun reset() = clearSelection()

        /**
         * Holds the chosen area and the locale it is shown in; getFieldValues outputs the area's
         * id.
         */
        class AreaField(
            selectedItem: com.velroren.android.entity.model.Area?,
            languageItem: AppLocale,
            val initialArea: com.velroren.android.entity.model.Area?,
            key: String,
            title: String,
            validations: List<Validation>,
            validationChangeCallback: (AddressField<*>, Boolean) -> Unit,
            dependenciesTo: String,
            resetKey: String,
            hideOn: Set<String>,
        ) : AddressField<com.velroren.android.entity.model.Area>(
            key, title, validations, validationChangeCallback, dependenciesTo, resetKey, hideOn
        ) {
            var selectedArea: com.velroren.android.entity.model.Area? = selectedItem
            val appLocale: AppLocale = languageItem

            // No rule looks at the area, so even Required passes with no area chosen.
            override fun isValid(validation: Validation): Boolean {
                return when (validation) {
                    is Validation.Required, is Validation.MaxLength, is Validation.MinLength, is Validation.Regex, is Validation.Phone -> true

                    is Validation.Unknown -> false
                }
            }

            override fun clearSelection() {
                // Reset goes back to the starting area given by the builder.
                selectedArea = initialArea
            }
        }

        class EnumChipField(
            selected: Option.Chip?,
            values: List<Option.Chip>,
            key: String,
            title: String,
            validations: List<Validation>,
            validationChangeCallback: (AddressField<*>, Boolean) -> Unit,
            dependenciesTo: String,
            resetKey: String,
            hideOn: Set<String>,
        ) : AddressField<Option.Chip>(
            key, title, validations, validationChangeCallback, dependenciesTo, resetKey, hideOn
        ) {
            var selectedChip: Option.Chip? = selected
            val options: List<Option.Chip> = values

            /**
             * Reports with the extra action, so the handler redraws this field before handling
             * resets.
             */
            fun onChipSelected(chip: Option.Chip) {
                selectedChip = chip
                onFieldChangedListener(this, true)
            }

            /**
             * Only Required checks the chip. The text rules always pass here.
             */
            override fun isValid(validation: Validation): Boolean {
                return when (validation) {
                    // Required means a chip is chosen. The text rules do not apply to chips.
                    is Validation.Required -> selectedChip != null

                    is Validation.MaxLength, is Validation.MinLength, is Validation.Regex, is Validation.Phone -> true

                    is Validation.Unknown -> false
                }
            }

            override fun clearSelection() {
                selectedChip = null
            }
        }

        /**
         * The value always leaves the form as "true" or "false", so this field is never dropped
         * from getFieldValues.
         */
        class CheckBoxField(
            selected: Boolean,
            defaultChanges: Boolean,
            key: String,
            title: String,
            validations: List<Validation>,
            validationChangeCallback: (AddressField<*>, Boolean) -> Unit,
            dependenciesTo: String,
            resetKey: String,
            hideOn: Set<String>,
        ) : AddressField<Boolean>(
            key, title, validations, validationChangeCallback, dependenciesTo, resetKey, hideOn
        ) {
            var isChecked: Boolean = selected
            val isTheDefaultField: Boolean = defaultChanges

            /**
             * Reports without the extra action, so the handler does not redraw this field itself.
             */
            fun onValueChanged(checked: Boolean) {
                isChecked = checked
                onFieldChangedListener(this, false)
            }

            /**
             * Every rule passes, Required and Unknown included.
             */
            override fun isValid(validation: Validation) = true

            override fun clearSelection() {
                this.isChecked = false
            }
        }

        /**
         * type is the android.text.InputType class and flags chosen by the builder, and
         * maximumLength is the first MaxLength rule's value.
         */
        class NormalField(
            type: Int,
            value: String?,
            val maximumLength: Int?,
            key: String,
            title: String,
            validations: List<Validation>,
            validationChangeCallback: (AddressField<*>, Boolean) -> Unit,
            dependenciesTo: String,
            resetKey: String,
            hideOn: Set<String>,
        ) : AddressField<String>(
            key, title, validations, validationChangeCallback, dependenciesTo, resetKey, hideOn
        ) {
            var input: String? = value
            val editTextInputType: Int = type

            /**
             * Stores the new text and reports without the extra action.
             */
            fun onFieldChanged(newValue: String) {
                input = newValue
                onFieldChangedListener(this, false)
            }

            override fun isValid(validation: Validation): Boolean {
                val input = input.orEmpty()
                // Without a Required rule, an empty input passes every rule. For example, a field
                // with only MinLength 3 passes for "" but fails for "ab".
                if (!hasRequiredValidation() && input.isEmpty()) return true
                return when (validation) {
                    is Validation.MaxLength -> {
                        input.length <= validation.value
                    }

                    is Validation.MinLength -> {
                        input.length >= validation.value
                    }

                    is Validation.Phone -> {
                        // The phone check gets only the typed text, with no separate dial code.
                        isValidPhoneNumber(input)
                    }

                    is Validation.Regex -> {
                        // matches needs the whole input to fit the pattern, and the pattern is
                        // compiled on each call; a pattern that is not valid throws
                        // PatternSyntaxException.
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

        /**
         * The selection is a public var, so the country-change handler can read it, and values
         * lists every country the item offers.
         */
        class CountryField(
            var selectedItem: AddressFieldValue.Country?,
            availableValues: List<AddressFieldValue.Country>,
            key: String,
            title: String,
            validations: List<Validation>,
            validationChangeCallback: (AddressField<*>, Boolean) -> Unit,
            dependenciesTo: String,
            resetKey: String,
            hideOn: Set<String>,
        ) : AddressField<AddressFieldValue.Country>(
            key, title, validations, validationChangeCallback, dependenciesTo, resetKey, hideOn
        ) {
            val values: List<AddressFieldValue.Country> = availableValues

            /**
             * Required means a country is chosen; the text rules do not apply.
             */
            override fun isValid(validation: Validation): Boolean {
                return when (validation) {
                    is Validation.Required -> selectedItem != null

                    is Validation.MaxLength, is Validation.MinLength, is Validation.Regex, is Validation.Phone -> true

                    is Validation.Unknown -> false
                }
            }

            override fun clearSelection() {
                this.selectedItem = null
            }
        }

        /**
         * The selection carries the country and one dial code, and input holds only the national
         * number; getFieldValues joins the two.
         */
        class PhoneField(
            var selectedItem: AddressFieldValue.Phone?,
            phoneNumber: String?,
            val values: List<AddressFieldValue.Phone>,
            val maximumLength: Int?,
            key: String,
            title: String,
            validations: List<Validation>,
            validationChangeCallback: (AddressField<*>, Boolean) -> Unit,
            dependenciesTo: String,
            resetKey: String,
            hideOn: Set<String>,
        ) : AddressField<AddressFieldValue.Phone>(
            key, title, validations, validationChangeCallback, dependenciesTo, resetKey, hideOn
        ) {
            /**
             * An empty string, not null, when the builder parsed no number.
             */
            var input: String? = phoneNumber

            override fun isValid(validation: Validation): Boolean {
                val input = input.orEmpty()
                // Same empty-input shortcut as NormalField, and it looks only at the typed input.
                if (!hasRequiredValidation() && input.isEmpty()) return true
                return when (validation) {
                    is Validation.MaxLength -> {
                        // Length rules count only the typed number, not the dial code.
                        input.length <= validation.value
                    }

                    is Validation.MinLength -> {
                        input.length >= validation.value
                    }

                    is Validation.Phone -> {
                        // The phone check sees the dial code joined to the input, so "+44" and
                        // "2071234567" give "+442071234567". With no selection, only the input is
                        // checked.
                        isValidPhoneNumber(selectedItem?.phoneDialCode.orEmpty() + input)
                    }

                    is Validation.Regex -> {
                        // The regex also matches against dial code plus input, and the whole
                        // string has to fit the pattern.
                        Regex(validation.value).matches(
                            selectedItem?.phoneDialCode.orEmpty() + input
                        )
                    }

                    is Validation.Required -> {
                        // Required looks only at the typed number, so a chosen dial code alone
                        // does not pass.
                        input.isNotEmpty()
                    }

                    is Validation.Unknown -> {
                        false
                    }
                }
            }

            override fun clearSelection() {
                // Reset clears only the typed number; the country and dial code stay selected.
                this.input = null
            }
        }

        class MapField(
            var selectedLocation: Location?,
            key: String,
            title: String,
            validations: List<Validation>,
            validationChangeCallback: (AddressField<*>, Boolean) -> Unit,
            dependenciesTo: String,
            resetKey: String,
            hideOn: Set<String>,
        ) : AddressField<Location>(
            key, title, validations, validationChangeCallback, dependenciesTo, resetKey, hideOn
        ) {
            /**
             * Read by the change handler after this field reports a change, and copied into the
             * text field keyed fillStreetKey.
             */
            internal var fillStreetText: String? = null

            /**
             * Reports with the extra action, so the handler redraws this field and then passes
             * fillStreetText to the street field.
             */
            fun onChange(location: Location?) {
                selectedLocation = location
                onFieldChangedListener(this, true)
            }

            /**
             * Required means a location is set; the text rules do not apply.
             */
            override fun isValid(validation: Validation): Boolean {
                return when (validation) {
                    is Validation.Required -> selectedLocation != null

                    is Validation.MaxLength, is Validation.MinLength, is Validation.Regex, is Validation.Phone -> true

                    is Validation.Unknown -> false
                }
            }

            override fun clearSelection() {
                // Reset removes the location, so a Required rule fails until a new one is set.
                this.selectedLocation = null
            }
        }
    }

    /**
     * Key to value of every field that holds a value, in form order; blank values are left out.
     */
    fun getFieldValues(): LinkedHashMap<String, String> {
        // A LinkedHashMap keeps form order; a repeated key keeps its first position but takes the
        // later value.
        val values = LinkedHashMap<String, String>()
        // The map value uses the same "lat,lng" form the builder parses. The phone value is dial
        // code plus input, and only when the input is not blank.
        fieldGroups.flatten().forEach { field ->
            val value = when (field) {
                is AddressField.AreaField -> field.selectedArea?.id?.toString()
                is AddressField.CountryField -> field.selectedItem?.id
                is AddressField.MapField -> field.selectedLocation?.let {
                    "${it.lat},${it.lng}"
                }
                is AddressField.NormalField -> field.input
                is AddressField.PhoneField -> field.input?.takeIf { it.isNotBlank() }?.let {
                    "${field.selectedItem?.phoneDialCode.orEmpty()}${field.input}"
                }
                is AddressField.EnumChipField -> field.selectedChip?.key
                is AddressField.CheckBoxField -> field.isChecked.toString()
            }
            // Null, empty and whitespace-only values are dropped, so cleared fields leave no key.
            if (!value.isNullOrBlank()) values[field.key] = value
        }
        return values
    }
}
