/*
 * Holds the decoded fields of an address payload, each tied to its wire key by FieldAlias, and
 * turns them into the Address domain model. AddressDAO.map is the entry point: its items run
 * through ValuesDAO to ValueDAO.toValue, its fields through FieldPreview.map, and its map snapshot
 * through ImageDAO.map. FieldsDAO.map follows the same path through ItemsDAO and ItemDAO.toItem.
 * In both paths the holder's ipCountryCode2 is handed down as the selected id, and every type
 * string goes through the companion's parseType. Every lateinit field must be assigned before map,
 * equals, hashCode or toString runs, or the read throws UninitializedPropertyAccessException.
 */
package com.velroren.android.network.model.dao

import com.velroren.android.entity.model.Address
import com.velroren.android.entity.model.Address.Fields
import entity.Entity
import json.FieldAlias
import app.result.Parseable

/**
 * Optional fields default to null; map turns a null hasCustomValidation into false but passes a
 * null isAvailable through unchanged.
 */
class AddressDAO : Parseable<Address> {

    /**
     * Stays 0 when no value is assigned, so a missing id cannot be told apart from an id of 0.
     */
    @FieldAlias("id")
    private var id: Int = 0

    @FieldAlias("fill_street")
    private var fillStreet: String? = null

    @FieldAlias("icon_from")
    private var icon_from: String? = null

    /**
     * Not copied into Address itself; its only use in map is as the selected id given to each
     * ValueDAO.toValue.
     */
    @FieldAlias("ip_country_code2")
    private var ipCountryCode2: String? = null

    @FieldAlias("has_custom_validation")
    private var hasCustomValidation: Boolean? = null

    /**
     * Declared lateinit and non-null, unlike most fields here, so map, equals, hashCode and
     * toString all fail if this or text was never assigned.
     */
    @FieldAlias("name")
    private lateinit var name: String

    @FieldAlias("text")
    private lateinit var text: String

    @FieldAlias("phone")
    private var phone: String? = null

    @FieldAlias("area_id")
    private var areaId: Int? = null

    /**
     * The grouping is kept: map yields one inner list per ValuesDAO. For example, two groups
     * holding 3 and 1 values become a list of two lists, sized 3 and 1.
     */
    @FieldAlias("items")
    private var items: List<FieldsDAO.ValuesDAO>? = null

    @FieldAlias("fields")
    private var fields: List<FieldPreview>? = null

    @FieldAlias("map_snapshot")
    private var mapSnapshot: ImageDAO? = null

    @FieldAlias("is_available")
    private var isAvailable: Boolean? = null

    @FieldAlias("default_field")
    private var defaultField: String? = null

    /**
     * A null list becomes an empty list and a null snapshot stays null, so Address always receives
     * non-null lists.
     */
    override fun map(): Address = Address(
        id,
        fillStreet,
        icon_from,
        hasCustomValidation ?: false,
        name,
        text,
        phone,
        areaId,
        items?.map { fields -> fields.getItems().map { it.toValue(ipCountryCode2) } } ?: emptyList(),
        fields?.map { it.map() } ?: emptyList(),
        mapSnapshot?.map(),
        isAvailable,
        defaultField,
    )

    /**
     * Folds fields in declaration order as result = 31 * result + h, with 0 for a null field. For
     * example, id 5 and a null fillStreet give 155 after the second step. It covers the same
     * fields as equals, so equal objects hash alike.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + (fillStreet?.hashCode() ?: 0)
        result = 31 * result + (icon_from?.hashCode() ?: 0)
        result = 31 * result + (ipCountryCode2?.hashCode() ?: 0)
        result = 31 * result + (hasCustomValidation?.hashCode() ?: 0)
        result = 31 * result + name.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + (phone?.hashCode() ?: 0)
        result = 31 * result + (areaId?.hashCode() ?: 0)
        result = 31 * result + (items?.hashCode() ?: 0)
        result = 31 * result + (fields?.hashCode() ?: 0)
        result = 31 * result + (mapSnapshot?.hashCode() ?: 0)
        result = 31 * result + (isAvailable?.hashCode() ?: 0)
        result = 31 * result + (defaultField?.hashCode() ?: 0)
        return result
    }

    /**
     * Reads name and text, so it throws before they are assigned, which can surprise a logger.
     */
    override fun toString(): String =
        "AddressDAO(id=$id, fillStreet=$fillStreet, icon_from=$icon_from, ipCountryCode2=$ipCountryCode2, hasCustomValidation=$hasCustomValidation, name=$name, text=$text, phone=$phone, areaId=$areaId, items=$items, fields=$fields, mapSnapshot=$mapSnapshot, isAvailable=$isAvailable, defaultField=$defaultField)"

    /**
     * Compares every field, including ipCountryCode2, which map never copies into Address. Lists
     * compare element by element, using the equals overrides of the nested classes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AddressDAO) return false
        if (id != other.id) return false
        if (fillStreet != other.fillStreet) return false
        if (icon_from != other.icon_from) return false
        if (ipCountryCode2 != other.ipCountryCode2) return false
        if (hasCustomValidation != other.hasCustomValidation) return false
        if (name != other.name) return false
        if (text != other.text) return false
        if (phone != other.phone) return false
        if (areaId != other.areaId) return false
        if (items != other.items) return false
        if (fields != other.fields) return false
        if (mapSnapshot != other.mapSnapshot) return false
        if (isAvailable != other.isAvailable) return false
        if (defaultField != other.defaultField) return false
        return true
    }

    /**
     * Has no equals or hashCode override, so two instances are equal only when they are the same
     * object. Its items field is lateinit and is required by map.
     */
    class FieldsDAO : Parseable<Fields> {
        @FieldAlias("id")
        private var id: Int = 0

        @FieldAlias("fill_street")
        private var fillStreet: String? = null

        @FieldAlias("icon_from")
        private var icon_from: String? = null

        @FieldAlias("ip_country_code2")
        private var ipCountryCode2: String? = null

        @FieldAlias("has_custom_validation")
        private var hasCustomValidation: Boolean? = null

        @FieldAlias("default_field")
        private var defaultField: String? = null

        @FieldAlias("items")
        private lateinit var items: List<ItemsDAO>

        /**
         * Keeps the same list-of-lists shape as AddressDAO.items, with ipCountryCode2 as the
         * selected id for every ItemDAO.
         */
        override fun map(): Fields = Fields(
            id,
            fillStreet,
            icon_from,
            hasCustomValidation ?: false,
            defaultField,
            items = items.map { it.getItems().map { it.toItem(ipCountryCode2) } }
        )

        /**
         * A plain wrapper around one list of ItemDAO; equality and hash come from that list alone.
         */
        class ItemsDAO {
            @FieldAlias("items")
            private lateinit var items: List<ItemDAO>

            override fun toString(): String = "ItemsDAO(items=$items)"

            fun getItems(): List<ItemDAO> = items

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is ItemsDAO) return false

                if (items != other.items) return false

                return true
            }

            override fun hashCode(): Int {
                return items.hashCode()
            }

        }

        /**
         * The ValueDAO counterpart of ItemsDAO, read by AddressDAO.map through getItems.
         */
        class ValuesDAO {

            @FieldAlias("items")
            private lateinit var items: List<ItemDAO.ValueDAO>

            override fun toString(): String = "ValuesDAO(items=$items)"

            fun getItems(): List<ItemDAO.ValueDAO> = items

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is ValuesDAO) return false

                if (items != other.items) return false

                return true
            }

            override fun hashCode(): Int {
                return items.hashCode()
            }

        }

        /**
         * A selectable entry. All five fields are lateinit, so map fails on an entry that lacks
         * any of them.
         */
        class SelectionItemValueDAO : Parseable<Fields.Item.SelectValueItem> {
            @FieldAlias("id")
            private lateinit var id: String

            @FieldAlias("name")
            private lateinit var name: String

            @FieldAlias("native")
            private lateinit var nativeName: String

            /**
             * The phone key holds a list of strings rather than one string.
             */
            @FieldAlias("phone")
            private lateinit var phoneDialCodes: List<String>

            @FieldAlias("emoji")
            private lateinit var emoji: String

            override fun map(): Fields.Item.SelectValueItem = Fields.Item.SelectValueItem(
                id,
                name,
                nativeName,
                phoneDialCodes,
                emoji,
            )

            override fun hashCode(): Int {
                var result = id.hashCode()
                result = 31 * result + name.hashCode()
                result = 31 * result + nativeName.hashCode()
                result = 31 * result + phoneDialCodes.hashCode()
                result = 31 * result + emoji.hashCode()
                return result
            }

            override fun toString(): String {
                return "SelectionItemValueDAO(id=$id, name=$name, native=$nativeName, phoneDialCodes=$phoneDialCodes, emoji=$emoji)"
            }

            /**
             * Used by toItem and toValue to find the entry whose id equals the selected id.
             */
            fun getId(): String = id

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is SelectionItemValueDAO) return false

                if (id != other.id) return false
                if (name != other.name) return false
                if (nativeName != other.nativeName) return false
                if (phoneDialCodes != other.phoneDialCodes) return false
                if (emoji != other.emoji) return false

                return true
            }

        }

        /**
         * One field description. It has no map of its own; FieldsDAO.map calls toItem and passes
         * in the selected id.
         */
        class ItemDAO {
            @FieldAlias("key")
            private lateinit var key: String

            @FieldAlias("title")
            private lateinit var title: String

            @FieldAlias("type")
            private lateinit var type: String

            @FieldAlias("reset")
            private lateinit var reset: String

            @FieldAlias("depend")
            private lateinit var depend: String

            @FieldAlias("validations")
            private lateinit var validations: List<ValidationDAO>

            /**
             * When null, toItem yields no default selection and an empty selection list.
             */
            @FieldAlias("values")
            private var values: List<SelectionItemValueDAO>? = null

            @FieldAlias("options")
            private var options: List<Option>? = null

            @FieldAlias("hide_on")
            private var hideOn: List<String>? = null

            /**
             * The type string is parsed once for the item and again inside each option's
             * conversion. hideOn becomes a set, so duplicate keys collapse, and a null list gives
             * an empty set. A null list of validations cannot occur, since the field is lateinit
             * and would throw.
             */
            fun toItem(selectedId: String?): Fields.Item = Fields.Item(
                key,
                title,
                type.parseType(),
                reset = reset,
                depend = depend,
                validation = validations.map { it.map() },
                // The value whose id matches the given code is pre-selected
                defaultSelectedItemValue = values?.find { it.getId() == selectedId }?.map(),
                selectionItemValues = values?.map { it.map() } ?: emptyList(),
                options = options?.map { it.toOption(type.parseType()) } ?: emptyList(),
                hideOn = hideOn?.toSet() ?: emptySet()
            )

            override fun hashCode(): Int {
                var result = key.hashCode()
                result = 31 * result + title.hashCode()
                result = 31 * result + type.hashCode()
                result = 31 * result + reset.hashCode()
                result = 31 * result + depend.hashCode()
                result = 31 * result + validations.hashCode()
                result = 31 * result + (values?.hashCode() ?: 0)
                result = 31 * result + (options?.hashCode() ?: 0)
                result = 31 * result + (hideOn?.hashCode() ?: 0)
                return result
            }

            override fun toString(): String {
                return "ItemDAO(key=$key, title=$title, type=$type, reset=$reset, depend=$depend, validations=$validations, values=$values, options=$options, hideOn=$hideOn)"
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is ItemDAO) return false

                if (key != other.key) return false
                if (title != other.title) return false
                if (type != other.type) return false
                if (reset != other.reset) return false
                if (depend != other.depend) return false
                if (validations != other.validations) return false
                if (values != other.values) return false
                if (options != other.options) return false
                if (hideOn != other.hideOn) return false

                return true
            }

            /**
             * Carries the same keys as ItemDAO plus value and area. toValue maps these two extra
             * fields directly to Fields.Item.Value.
             */
            class ValueDAO {
                @FieldAlias("key")
                private lateinit var key: String

                @FieldAlias("title")
                private lateinit var title: String

                @FieldAlias("type")
                private lateinit var type: String

                @FieldAlias("reset")
                private lateinit var reset: String

                @FieldAlias("depend")
                private lateinit var depend: String

                @FieldAlias("validations")
                private lateinit var validations: List<ValidationDAO>

                @FieldAlias("values")
                private var values: List<SelectionItemValueDAO>? = null

                @FieldAlias("options")
                private var options: List<Option>? = null

                @FieldAlias("value")
                private var value: String? = null

                /**
                 * When present, converted by AreaDAO.WithParentDAO.map; a null area stays null.
                 */
                @FieldAlias("area")
                private var area: AreaDAO.WithParentDAO? = null

                @FieldAlias("hide_on")
                private var hideOn: List<String>? = null

                /**
                 * Builds the value the same way toItem builds an item, including the first-match
                 * default selection and the set built from hideOn.
                 */
                fun toValue(selectedId: String?): Fields.Item.Value = Fields.Item.Value(
                    key,
                    title,
                    type.parseType(),
                    reset = reset,
                    depend = depend,
                    validation = validations.map { it.map() },
                    defaultSelectedItemValue = values?.find { it.getId() == selectedId }?.map(),
                    selectionItemValues = values?.map { it.map() } ?: emptyList(),
                    hideOn = hideOn?.toSet() ?: emptySet(),
                    options = options?.map { it.toOption(type.parseType()) } ?: emptyList(),
                    value = value,
                    area = area?.map(),
                )

                override fun hashCode(): Int {
                    var result = key.hashCode()
                    result = 31 * result + title.hashCode()
                    result = 31 * result + type.hashCode()
                    result = 31 * result + reset.hashCode()
                    result = 31 * result + depend.hashCode()
                    result = 31 * result + validations.hashCode()
                    result = 31 * result + (values?.hashCode() ?: 0)
                    result = 31 * result + (options?.hashCode() ?: 0)
                    result = 31 * result + (value?.hashCode() ?: 0)
                    result = 31 * result + (area?.hashCode() ?: 0)
                    result = 31 * result + (hideOn?.hashCode() ?: 0)
                    return result
                }

                override fun toString(): String {
                    return "ValueDAO(key=$key, title=$title, type=$type, reset=$reset, depend=$depend, validations=$validations, values=$values, options=$options, value=$value, area=$area, hideOn=$hideOn)"
                }

                override fun equals(other: Any?): Boolean {
                    if (this === other) return true
                    if (other !is ValueDAO) return false

                    if (key != other.key) return false
                    if (title != other.title) return false
                    if (type != other.type) return false
                    if (reset != other.reset) return false
                    if (depend != other.depend) return false
                    if (validations != other.validations) return false
                    if (values != other.values) return false
                    if (options != other.options) return false
                    if (value != other.value) return false
                    if (area != other.area) return false
                    if (hideOn != other.hideOn) return false

                    return true
                }

            }

            /**
             * A validation rule read as type, value and message. All three are lateinit, so value
             * must be assigned even for rules such as required that do not use it.
             */
            class ValidationDAO : Parseable<Fields.Item.Validation> {
                @FieldAlias("type")
                private lateinit var type: String

                @FieldAlias("value")
                private lateinit var value: String

                @FieldAlias("message")
                private lateinit var message: String

                /**
                 * Chosen by exact type string. max-length and min-length parse value as an Int.
                 * When that parse throws NumberFormatException, the catch returns Unknown with the
                 * raw strings. For example, type max-length with value abc gives
                 * Unknown("max-length", "abc", message). A type that no branch names also yields
                 * Unknown.
                 */
                override fun map(): Fields.Item.Validation = try {
                    when (type) {
                        "required" -> Fields.Item.Validation.Required(message)
                        "phone" -> Fields.Item.Validation.Phone(message)
                        "regex" -> Fields.Item.Validation.Regex(value, message)
                        "max-length" -> Fields.Item.Validation.MaxLength(
                            value.toInt(),
                            message
                        )
                        "min-length" -> Fields.Item.Validation.MinLength(
                            value.toInt(),
                            message
                        )
                        else -> Fields.Item.Validation.Unknown(
                            type,
                            value,
                            message
                        )
                    }
                } catch (e: NumberFormatException) {
                    Fields.Item.Validation.Unknown(type, value, message)
                }

                override fun hashCode(): Int {
                    var result = type.hashCode()
                    result = 31 * result + value.hashCode()
                    result = 31 * result + message.hashCode()
                    return result
                }

                override fun toString(): String {
                    return "ValidationDAO(type=$type, value=$value, message=$message)"
                }

                override fun equals(other: Any?): Boolean {
                    if (this === other) return true
                    if (other !is ValidationDAO) return false

                    if (type != other.type) return false
                    if (value != other.value) return false
                    if (message != other.message) return false

                    return true
                }

            }
        }

        /**
         * A raw option. All three fields are nullable, and toOption decides which of them must be
         * present.
         */
        class Option {
            @FieldAlias("key")
            private var key: String? = null

            @FieldAlias("value")
            private var value: String? = null

            @FieldAlias("icon")
            private var icon: String? = null

            /**
             * Only ENUM_CHIP produces a Chip, and then key, value and icon must all be non-null,
             * or !! throws NullPointerException. Any other type returns Unknown without reading
             * the fields.
             */
            fun toOption(type: Fields.Item.Type): Address.Option = when (type) {
                Fields.Item.Type.ENUM_CHIP -> Address.Option.Chip(
                    key = key!!,
                    value = value!!,
                    icon = icon!!,
                )
                else -> Address.Option.Unknown
            }

            override fun toString(): String = "Option(key=$key, value=$value, icon=$icon)"

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Option) return false

                if (key != other.key) return false
                if (value != other.value) return false
                if (icon != other.icon) return false

                return true
            }

            /**
             * Missing fields count as 0, the same way AddressDAO.hashCode treats its nullable
             * fields.
             */
            override fun hashCode(): Int {
                var result = key?.hashCode() ?: 0
                result = 31 * result + (value?.hashCode() ?: 0)
                result = 31 * result + (icon?.hashCode() ?: 0)
                return result
            }

        }

    }

    /**
     * A key, title and value triple, all lateinit, copied one to one into Address.FieldPreview.
     */
    class FieldPreview : Parseable<Address.FieldPreview> {
        @FieldAlias("key")
        private lateinit var key: String

        @FieldAlias("title")
        private lateinit var title: String

        @FieldAlias("value")
        private lateinit var value: String

        override fun map(): Address.FieldPreview = Address.FieldPreview(
            key,
            title,
            value
        )

        override fun hashCode(): Int {
            var result = key.hashCode()
            result = 31 * result + title.hashCode()
            result = 31 * result + value.hashCode()
            return result
        }

        override fun toString(): String {
            return "FieldPreview(key=$key, title=$title, value=$value)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FieldPreview) return false

            if (key != other.key) return false
            if (title != other.title) return false
            if (value != other.value) return false

            return true
        }
    }

    /**
     * parseType is an extension on String declared in this companion. It is in scope for the
     * nested classes here and must be imported to be used elsewhere.
     */
    companion object {
        // Unrecognised type names map to UNKNOWN
        fun String.parseType() = when (this) {
            "text" -> Address.Fields.Item.Type.TEXT
            "enum-chip" -> Address.Fields.Item.Type.ENUM_CHIP
            "boolean-checkbox" -> Address.Fields.Item.Type.BOOLEAN_CHECKBOX
            "phone" -> Address.Fields.Item.Type.PHONE
            "number" -> Address.Fields.Item.Type.NUMBER
            "map" -> Address.Fields.Item.Type.MAP
            "area" -> Address.Fields.Item.Type.AREA
            "country" -> Address.Fields.Item.Type.COUNTRY
            else -> Address.Fields.Item.Type.UNKNOWN
        }
    }

}
