package com.velroren.android.ui.screen.myAddresses.detail.core

import android.text.InputType
import com.velroren.android.entity.model.Address
import com.velroren.android.entity.model.Area
import com.velroren.android.entity.model.Location
import com.velroren.android.ui.screen.myAddresses.detail.selectItem.core.AddressFieldValue
import common.ViewStyler
import lc.AppLocale
import app.phone2.parsePhone
import app.phone2.phoneNumberUtil

fun Address.Fields.Item.Value.findSelectValueItem(): Address.Fields.Item.SelectValueItem? {
    // Returns null when no selection item id equals value.
    return selectionItemValues.firstOrNull { value == it.id }
}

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

    // Fields capture this wrapper instead of onFieldChange itself, so they can be built before the
    // real handler exists. Calls made during construction, such as doDependencyActions below,
    // reach a null handler and are dropped.
    val fieldChangeListener: (
        uiAddressField: AddressDetail.AddressField<*>,
        withExtraAction: Boolean,
    ) -> Unit = { field, withExtraAction ->
        onFieldChange?.invoke(field, withExtraAction)
    }
    val addressFields =
        mutableMapOf<String?, AddressDetail.AddressField<*>>()
    val addressGroups = ArrayList<List<AddressDetail.AddressField<*>>>(size)

    forEach { group ->
        val groupItems = ArrayList<AddressDetail.AddressField<*>>(group.size)

        group.forEach { item ->
            val value = (item as? Address.Fields.Item.Value)?.value
            // Only the first MaxLength rule counts; this is null when there is none.
            val maximumLength =
                item.validation.filterIsInstance<Address.Fields.Item.Validation.MaxLength>()
                    .firstOrNull()?.value
            val defaultCountry = lang.country
            val uiField: AddressDetail.AddressField<*> = when (item.type) {
                Address.Fields.Item.Type.NORMAL,
                Address.Fields.Item.Type.NUMBER,
                Address.Fields.Item.Type.EMAIL,
                    -> {
                    AddressDetail.AddressField.NormalField(
                        type = when (item.type) {
                            Address.Fields.Item.Type.PHONE -> InputType.TYPE_CLASS_PHONE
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
                    // The selection falls back from the stored value, to the item's default, to
                    // the locale country. It is null if none of these is found.
                    val selectedItem = (item as? Address.Fields.Item.Value)?.findSelectValueItem()
                        ?: item.defaultSelectedItemValue
                        ?: item.selectionItemValues.firstOrNull { it.id == defaultCountry.code }
                    AddressDetail.AddressField.CountryField(
                        selectedItem = selectedItem?.let {
                            AddressFieldValue.Country(it.id, it.name, it.nativeName, it.phoneDialCodes, it.emoji)
                        },
                        availableValues = item.selectionItemValues.map {
                            AddressFieldValue.Country(it.id, it.name, it.nativeName, it.phoneDialCodes, it.emoji)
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
                    // The phone country is resolved in this order: ISO region of the parsed
                    // number, then its dial code, then the country field's selection or default,
                    // then the locale country.
                    val parsed = value?.parsePhone()

                    var parsedSelectedItem: Address.Fields.Item.SelectValueItem? = null
                    var phoneNumber = ""
                    var dialCodeFromPhone: String? = null

                    if (parsed != null) {
                        val isoCode = try {
                            val util = phoneNumberUtil
                            util.h(
                                util.o(
                                    "+${parsed.countryCode}${parsed.nationalNumber}",
                                    null
                                )
                            )
                        } catch (e: Exception) {
                            // Any failure leaves isoCode null, so the dial code match at the next
                            // step decides.
                            null
                        }

                        // First: match by ISO (possibly null)
                        parsedSelectedItem = item.selectionItemValues
                            .firstOrNull { it.id == isoCode }

                        // This is kept even when the ISO match succeeds, so the code shown stays
                        // the one in the number. For example, a parsed countryCode of 49 gives
                        // "+49".
                        dialCodeFromPhone =
                            "+${parsed.countryCode}"

                        // Second: fallback to dial code
                        if (
                            parsedSelectedItem == null
                        ) {
                            parsedSelectedItem =
                                item.selectionItemValues
                                    .firstOrNull {
                                        it.phoneDialCodes.contains(
                                            dialCodeFromPhone
                                        )
                                    }
                        }

                        // phoneNumber stays "" when the value is missing or does not parse.
                        phoneNumber = parsed.nationalNumber
                    }

                    // Fallback to the selection of the country field
                    if (parsedSelectedItem == null && countryItem != null) {
                        parsedSelectedItem =
                            (countryItem as? Address.Fields.Item.Value)
                                ?.findSelectValueItem()
                                ?: item.selectionItemValues
                                    .firstOrNull { it.id == countryItem.defaultSelectedItemValue?.id }
                    }

                    if (parsedSelectedItem == null) {
                        parsedSelectedItem =
                            item.selectionItemValues
                                .firstOrNull { it.id == defaultCountry.code }
                    }

                    val addressFieldValue = parsedSelectedItem?.let {
                        AddressFieldValue.Phone(
                            id = it.id,
                            name = it.name,
                            nativeName = it.nativeName,
                            phoneDialCode =
                                dialCodeFromPhone
                                    ?: it.phoneDialCodes.first(),
                            emoji = it.emoji,
                        )
                    }

                    AddressDetail.AddressField.PhoneField(
                        selectedItem = addressFieldValue,
                        phoneNumber = phoneNumber,
                        values = item.selectionItemValues
                            .flatMap { phoneValue ->
                                phoneValue.phoneDialCodes.map { dialCode ->
                                    AddressFieldValue.Phone(
                                        id = phoneValue.id,
                                        name = phoneValue.name,
                                        nativeName = phoneValue.nativeName,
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

                Address.Fields.Item.Type.CHECKBOX -> {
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
                    // This throws ClassCastException if any option is not a Chip.
                    val chips = item.options.map { it as Address.Option.Chip }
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
                                // For example, "52.52,13.40" gives Location(52.52, 13.40). Parts
                                // after the second are ignored. A single part throws
                                // IndexOutOfBoundsException.
                                Location(coordinates[0].toDouble(), coordinates[1].toDouble())
                            } catch (e: NumberFormatException) {
                                // the logger reference is always null at this point
                                (null as ViewStyler?)!!.log("Value", "convertValueToLocation: ${e.message}")
                                null
                            } catch (e: IndexOutOfBoundsException) {
                                (null as ViewStyler?)!!.log("Value", "convertValueToLocation: ${e.message}")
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
            // With duplicate keys, the later field replaces the earlier one here, but both stay in
            // their groups. Reset lookups then reach only the last one.
            addressFields[item.key] = uiField

            // Initial visibility is based on the country item's default value, not on its stored
            // selection.
            uiField.hidden = uiField.hideOn.contains(countryItem?.defaultSelectedItemValue?.id)
            uiField.doDependencyActions?.invoke()
            groupItems.add(uiField)
        }
        addressGroups.add(groupItems)
    }
    // This is assigned only after every group is built, so addressFields is complete when a
    // resetKey is looked up.
    onFieldChange = { updatedField, withExtraAction ->
        if (withExtraAction) updatedField.doDependencyActions?.invoke()
        addressFields[updatedField.resetKey]?.also {
            it.reset()
            it.doDependencyActions?.invoke()
        }
        addressGroups.forEach { group ->
            group.forEach { field ->
                when (updatedField) {
                    is AddressDetail.AddressField.CountryField -> {
                        val c = updatedField.selectedItem
                        field.hidden = field.hideOn.contains(c?.id)
                        field.doDependencyActions?.invoke()

                        if (field is AddressDetail.AddressField.PhoneField && c != null) {
                            // This picks the entry whose id and dial code both belong to the new
                            // country. If none matches, the selection becomes null. The typed
                            // number is cleared either way.
                            field.selectedItem =
                                field.values.find { it.id == c.id && c.phoneDialCodes.contains(it.phoneDialCode) }
                            field.input = null

                        }

                        // Dependency actions run again so they see the phone reselection made
                        // above.
                        field.doDependencyActions?.invoke()
                    }

                    is AddressDetail.AddressField.MapField -> {
                        // Only a NormalField whose key equals fillStreetKey receives the street
                        // text from the map.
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
    return AddressDetail(
        addressGroups,
        validateOnFirstChange
    )
}
