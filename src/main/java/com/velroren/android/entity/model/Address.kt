/*
 * Defines an address record with its editable form fields and previews, and lets Android pass all
 * of them through a Parcel. An Address holds groups of filled-in field values (Fields.Item.Value),
 * text previews and an optional map image. Three properties are derived from those values once,
 * when the object is built. Each writeToParcel has a matching CREATOR.createFromParcel that must
 * read the same values in the same order. Nullable numbers and objects are preceded by a 0/1
 * presence flag. Polymorphic children (Item, Value, Validation, Option) go through
 * writeParcelable, which records the runtime class so readParcelable can pick the right CREATOR.
 */
package com.velroren.android.entity.model

import android.os.Parcel
import android.os.Parcelable
import entity.Entity

/**
 * The derived properties are computed once, at construction, by scanning items in group order.
 * Example: if iconFrom is "kind" and the first field keyed "kind" has value "home", defaultOption
 * is the Chip whose key is "home", or null if there is no such chip. defaultValueTrue is true only
 * when the field named by defaultField has a value equal to "true" in any letter case; a missing
 * field or a null value gives false.
 */
public data class Address(
    val id: Int,
    val fillStreet: String?,
    val iconFrom: String?,
    val hasCustomValidation: Boolean,
    val name: String,
    val text: String,
    val phone: String?,
    val areaId: Int?,
    val items: List<List<Fields.Item.Value>>,
    val fieldPreviews: List<FieldPreview>,
    val mapSnapshot: Image?,
    val isAvailable: Boolean?,
    val defaultField: String?,
) : Parcelable, Entity {

    // Chip option of the field named by iconFrom whose key equals that field's value
    val defaultOption: Option.Chip? = items
        .flatten()
        .firstOrNull { it.key == iconFrom }
        ?.run { value?.let { key -> options.firstOrNull { it is Option.Chip && it.key == key } } } as? Option.Chip

    // First area set on any field
    val area: Area.WithParent? = items
        .flatten()
        .firstNotNullOfOrNull { it.area }

    // Value of the field named by defaultField, read as a boolean
    val defaultValueTrue = items
        .flatten()
        .firstOrNull { it.key == defaultField }
        .run { this?.value?.toBoolean() } ?: false

    /**
     * The write order here is the read order in CREATOR.createFromParcel below, and both must
     * change together. The booleans are stored as ints, 1 for true and 0 for false.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeInt(id)
        writeString(fillStreet)
        writeString(iconFrom)
        writeInt(if (hasCustomValidation) 1 else 0)
        writeString(name)
        writeString(text)
        writeString(phone)
        // A presence flag comes first, because the Parcel has no null int. A null areaId is
        // written as a single 0, while 7 is written as 1 followed by 7.
        if (areaId == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(areaId)
        }

        // The nested lists are flattened with a count before each level. For example, [[a, b],
        // [c]] becomes 2, 2, a, b, 1, c.
        writeInt(items.size)
        items.forEach { item ->
            writeInt(item.size)
            // writeParcelable puts the element's class name in front of its fields. The reader
            // relies on that name to find the matching CREATOR.
            item.forEach { itemValue ->
                out.writeParcelable(itemValue, flags)
            }
        }

        // Previews are written inline, without a class name, so the reader calls
        // FieldPreview.CREATOR directly after reading the count.
        writeInt(fieldPreviews.size)
        fieldPreviews.forEach { it.writeToParcel(out, flags) }
        // The snapshot is guarded by a 0/1 flag and written inline by Image's own writeToParcel.
        // The reader then uses Image.CREATOR.
        if (mapSnapshot == null) {
            writeInt(0)
        } else {
            writeInt(1)
            mapSnapshot.writeToParcel(out, flags)
        }
        // This field has three states and takes one or two ints: null becomes 0, false becomes 1,
        // 0, and true becomes 1, 1.
        if (isAvailable == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (isAvailable) 1 else 0)
        }

        // defaultField is the last value written, so the reader also takes it last.
        writeString(defaultField)
    }

    override fun describeContents() = 0

    /**
     * Field definitions grouped like Address.items but holding plain Items. Its parcel layout
     * differs from Address: defaultField comes right after hasCustomValidation and before the
     * items.
     */
    public data class Fields(
        val id: Int,
        val fillStreet: String?,
        val iconFrom: String?,
        val hasCustomValidation: Boolean,
        val defaultField: String?,
        val items: List<List<Item>>,
    ) : Parcelable, Entity {

        override fun describeContents() = 0

        /**
         * The order must match Fields.CREATOR.createFromParcel: id, the two nullable strings, the
         * boolean as an int, defaultField, then the nested item lists.
         */
        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            writeInt(id)
            writeString(fillStreet)
            writeString(iconFrom)
            writeInt(if (hasCustomValidation) 1 else 0)
            writeString(defaultField)
            // This uses the same count-prefixed nesting as Address.items.
            writeInt(items.size)
            items.forEach { item ->
                writeInt(item.size)
                // An element may be a Value subclass. Because writeParcelable records the runtime
                // class, such an element is read back as a Value, with its value and area intact.
                item.forEach { itemValue ->
                    out.writeParcelable(itemValue, flags)
                }
            }
        }

        /**
         * This is an open class rather than a data class so that Value can extend it. For that
         * reason equals, hashCode and toString are written out by hand.
         */
        public open class Item(
            open val key: String,
            open val title: String,
            open val type: Type,
            open val reset: String,
            open val depend: String,
            open val validation: List<Validation>,
            open val defaultSelectedItemValue: SelectValueItem?,
            open val selectionItemValues: List<SelectValueItem>,
            open val options: List<Option>,
            open val hideOn: Set<String>,
        ) : Parcelable, Entity {

            override fun describeContents() = 0

            /**
             * The layout is: five strings, with type stored as its enum name, then a count and the
             * validations, a flag and the optional default, a count and the selection items, a
             * count and the options, and a count and the hideOn strings.
             */
            override fun writeToParcel(out: Parcel, flags: Int): Unit = with(out) {
                writeString(key)
                writeString(title)
                // Reading uses Type.valueOf on this name, so a name unknown to the reading side
                // throws IllegalArgumentException.
                writeString(type.name)
                writeString(reset)
                writeString(depend)
                writeInt(validation.size)
                // Each validation is written with its class name, so the sealed subclass
                // (Required, MinLength and so on) is restored on read.
                validation.forEach { writeParcelable(it, flags) }

                // Inside this block, `it` is selectionItemValues. The default item is still
                // written before that list, and the reader expects exactly that order.
                selectionItemValues.let {
                    val defaultItem = defaultSelectedItemValue
                    // A 0/1 flag marks whether a default item follows.
                    if (defaultItem == null) {
                        writeInt(0)
                    } else {
                        writeInt(1)
                        // The default item is written inline with no class name, so the reader
                        // calls SelectValueItem.CREATOR directly.
                        defaultItem.writeToParcel(this, flags)
                    }

                    writeInt(it.size)
                    it.forEach { itemValue ->
                        itemValue.writeToParcel(this, flags)
                    }
                }

                writeInt(options.size)
                // Options are written with their class name, so Chip and Unknown are told apart
                // when read.
                options.forEach { out.writeParcelable(it, flags) }
                writeInt(hideOn.size)
                // Strings are written in the set's iteration order. The reader rebuilds a
                // LinkedHashSet, which keeps that order.
                hideOn.forEach { out.writeString(it) }
            }

            /**
             * Equality requires the exact same runtime class and equal values in all ten
             * properties.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                // Comparing javaClass rather than using `is` means a plain Item never equals a
                // Value, even when every shared field matches.
                if (javaClass != other?.javaClass) return false

                other as Item

                if (key != other.key) return false
                if (title != other.title) return false
                if (type != other.type) return false
                if (reset != other.reset) return false
                if (depend != other.depend) return false
                if (validation != other.validation) return false
                if (selectionItemValues != other.selectionItemValues) return false
                if (options != other.options) return false
                if (defaultSelectedItemValue != other.defaultSelectedItemValue) return false
                if (hideOn != other.hideOn) return false

                return true
            }

            /**
             * This combines the same ten properties that equals compares, with factor 31, so equal
             * Items always produce equal hashes.
             */
            override fun hashCode(): Int {
                var result = key.hashCode()
                result = 31 * result + title.hashCode()
                result = 31 * result + type.hashCode()
                result = 31 * result + reset.hashCode()
                result = 31 * result + depend.hashCode()
                result = 31 * result + validation.hashCode()

                // A null default contributes 0, in the same way as the `?: 0` form used in
                // Value.hashCode.
                result = if (defaultSelectedItemValue == null) {
                    31 * result
                } else {
                    31 * result + defaultSelectedItemValue.hashCode()
                }

                result = 31 * result + selectionItemValues.hashCode()
                result = 31 * result + options.hashCode()
                result = 31 * result + hideOn.hashCode()

                return result
            }

            override fun toString(): String {
                return "Item(key='$key', title='$title', type=$type, reset='$reset', depend='$depend', validation=$validation, defaultSelectedItemValue=$defaultSelectedItemValue, selectionItemValues=$selectionItemValues, options=$options, hideOn=$hideOn)"
            }

            /**
             * Reads the fields in exactly the order used by Item.writeToParcel.
             */
            companion object CREATOR : Parcelable.Creator<Item> {

                override fun createFromParcel(parcel: Parcel): Item {
                    // The `!!` reads assume the writer never stored null for these strings. That
                    // holds because the matching properties are non-null.
                    return Item(
                        key = parcel.readString()!!,
                        title = parcel.readString()!!,
                        type = Type.valueOf(parcel.readString()!!),
                        reset = parcel.readString()!!,
                        depend = parcel.readString()!!,
                        validation = List(
                            size = parcel.readInt(),
                            init = { parcel.readParcelable<Validation>(Item::class.java.classLoader)!! },
                        ),
                        defaultSelectedItemValue = if (parcel.readInt() == 0) null else SelectValueItem.CREATOR.createFromParcel(parcel),
                        selectionItemValues = List(
                            size = parcel.readInt(),
                            init = { SelectValueItem.CREATOR.createFromParcel(parcel) },
                        ),
                        options = List(
                            size = parcel.readInt(),
                            init = { parcel.readParcelable<Option>(Item::class.java.classLoader)!! },
                        ),
                        hideOn = parcel.readInt().let { size ->
                            LinkedHashSet<String>(size).apply {
                                // The loop reads exactly the count written before it. The source
                                // was already a set, so no entries collapse.
                                repeat(size) { add(parcel.readString()!!) }
                            }
                        },
                    )
                }

                override fun newArray(size: Int): Array<Item?> {
                    return arrayOfNulls(size)
                }

            }

            /**
             * A selectable entry carrying a list of dial codes.
             */
            public data class SelectValueItem(
                val id: String,
                val name: String,
                val native: String,
                val phoneDialCodes: List<String>,
                val emoji: String
            ) : Entity, Parcelable {

                override fun describeContents() = 0

                /**
                 * The order here is id, name, native, the dial-code list, then emoji, matching
                 * createFromParcel.
                 */
                override fun writeToParcel(out: Parcel, flags: Int) {
                    out.writeString(id)
                    out.writeString(name)
                    out.writeString(native)
                    // writeStringList is paired with createStringArrayList on the read side.
                    out.writeStringList(phoneDialCodes)
                    out.writeString(emoji)
                }

                companion object CREATOR : Parcelable.Creator<SelectValueItem> {
                    override fun createFromParcel(parcel: Parcel) = SelectValueItem(
                        id = parcel.readString()!!,
                        name = parcel.readString()!!,
                        native = parcel.readString()!!,
                        phoneDialCodes = parcel.createStringArrayList()!!,
                        emoji = parcel.readString()!!,
                    )

                    override fun newArray(size: Int): Array<SelectValueItem?> = arrayOfNulls(size)
                }
            }

            /**
             * A rule attached to a field, with the message it carries. Each subclass has its own
             * CREATOR, which readParcelable picks using the class name written by
             * Item.writeToParcel.
             */
            public sealed class Validation(
                public open val message: String
            ) : Parcelable, Entity {

                /**
                 * Holds only the message, so its parcel is a single string.
                 */
                public data class Required(override val message: String) : Validation(message) {
                    override fun describeContents() = 0

                    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
                        writeString(message)
                    }

                    companion object CREATOR : Parcelable.Creator<Required> {

                        override fun createFromParcel(parcel: Parcel): Required {
                            return Required(parcel.readString()!!)
                        }

                        override fun newArray(size: Int): Array<Required?> {
                            return arrayOfNulls(size)
                        }
                    }
                }

                /**
                 * Holds a length bound next to the message and writes the int before the string.
                 */
                public data class MinLength(
                    val value: Int,
                    override val message: String,
                ) : Validation(message) {
                    override fun describeContents() = 0

                    /**
                     * value is written first and message second, and the reader follows the same
                     * order.
                     */
                    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
                        writeInt(value)
                        writeString(message)
                    }

                    companion object CREATOR : Parcelable.Creator<MinLength> {

                        override fun createFromParcel(parcel: Parcel): MinLength {
                            return MinLength(
                                value = parcel.readInt(),
                                message = parcel.readString()!!,
                            )
                        }

                        override fun newArray(size: Int): Array<MinLength?> {
                            return arrayOfNulls(size)
                        }
                    }
                }

                /**
                 * Uses the same layout as MinLength: the int bound, then the message.
                 */
                public data class MaxLength(
                    val value: Int,
                    override val message: String,
                ) : Validation(message) {
                    override fun describeContents() = 0

                    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
                        writeInt(value)
                        writeString(message)
                    }

                    companion object CREATOR : Parcelable.Creator<MaxLength> {

                        override fun createFromParcel(parcel: Parcel): MaxLength {
                            return MaxLength(
                                value = parcel.readInt(),
                                message = parcel.readString()!!,
                            )
                        }

                        override fun newArray(size: Int): Array<MaxLength?> {
                            return arrayOfNulls(size)
                        }
                    }
                }

                /**
                 * Stores the pattern as text only; nothing here compiles it. Inside Validation,
                 * the name Regex refers to this class rather than kotlin.text.Regex.
                 */
                public data class Regex(
                    val value: String,
                    override val message: String,
                ) : Validation(message) {

                    override fun describeContents() = 0

                    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
                        writeString(value)
                        writeString(message)
                    }

                    companion object CREATOR : Parcelable.Creator<Regex> {

                        override fun createFromParcel(parcel: Parcel): Regex {
                            return Regex(
                                value = parcel.readString()!!,
                                message = parcel.readString()!!,
                            )
                        }

                        override fun newArray(size: Int): Array<Regex?> = arrayOfNulls(size)

                    }
                }

                /**
                 * Holds only a message and is parceled like Required.
                 */
                public data class Phone(
                    override val message: String,
                ) : Validation(message) {

                    override fun describeContents() = 0

                    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
                        writeString(message)
                    }

                    companion object CREATOR : Parcelable.Creator<Phone> {

                        override fun createFromParcel(parcel: Parcel): Phone {
                            return Phone(message = parcel.readString()!!)
                        }

                        override fun newArray(size: Int): Array<Phone?> = arrayOfNulls(size)

                    }
                }

                /**
                 * Keeps the raw type and value strings next to the message. The three strings are
                 * written in the order type, value, message.
                 */
                public data class Unknown(
                    val type: String,
                    val value: String,
                    override val message: String,
                ) : Validation(message) {

                    override fun describeContents() = 0

                    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
                        writeString(type)
                        writeString(value)
                        writeString(message)
                    }

                    companion object CREATOR : Parcelable.Creator<Unknown> {

                        override fun createFromParcel(parcel: Parcel): Unknown {
                            return Unknown(
                                type = parcel.readString()!!,
                                value = parcel.readString()!!,
                                message = parcel.readString()!!,
                            )
                        }

                        override fun newArray(size: Int): Array<Unknown?> = arrayOfNulls(size)
                    }
                }
            }

            /**
             * Items store these constants by name, not ordinal, so reordering them keeps parcels
             * readable, while renaming one breaks Type.valueOf on read.
             */
            public enum class Type {
                TEXT,
                NUMBER,
                PHONE,
                AREA,
                MAP,
                COUNTRY,
                ENUM_CHIP,
                BOOLEAN_CHECKBOX,
                UNKNOWN,
            }

            /**
             * An Item that also carries the entered value and an optional area. All inherited
             * properties are redeclared and passed up to Item's constructor.
             */
            class Value(
                override val key: String,
                override val title: String,
                override val type: Type,
                override val reset: String,
                override val depend: String,
                override val validation: List<Validation>,
                override val defaultSelectedItemValue: SelectValueItem?,
                override val selectionItemValues: List<SelectValueItem>,
                override val hideOn: Set<String>,
                override val options: List<Option>,
                val value: String?,
                val area: Area.WithParent?,
            ) : Item(
                key,
                title,
                type,
                reset,
                depend,
                validation,
                defaultSelectedItemValue,
                selectionItemValues,
                options,
                hideOn,
            ) {
                /**
                 * Uses `is Value` and also compares value and area. Since Item.equals rejects
                 * other classes, an Item and a Value are never equal in either direction.
                 */
                override fun equals(other: Any?): Boolean {
                    if (this === other) return true
                    if (other !is Value) return false

                    if (key != other.key) return false
                    if (title != other.title) return false
                    if (type != other.type) return false
                    if (reset != other.reset) return false
                    if (depend != other.depend) return false
                    if (validation != other.validation) return false
                    if (defaultSelectedItemValue != other.defaultSelectedItemValue) return false
                    if (selectionItemValues != other.selectionItemValues) return false
                    if (hideOn != other.hideOn) return false
                    if (options != other.options) return false
                    if (value != other.value) return false
                    if (area != other.area) return false

                    return true
                }

                /**
                 * The properties are mixed in a different order from Item.hashCode. This does no
                 * harm, because an Item and a Value are never equal.
                 */
                override fun hashCode(): Int {
                    var result = key.hashCode()
                    result = 31 * result + title.hashCode()
                    result = 31 * result + type.hashCode()
                    result = 31 * result + reset.hashCode()
                    result = 31 * result + depend.hashCode()
                    result = 31 * result + validation.hashCode()
                    result = 31 * result + (defaultSelectedItemValue?.hashCode() ?: 0)
                    result = 31 * result + selectionItemValues.hashCode()
                    result = 31 * result + hideOn.hashCode()
                    result = 31 * result + options.hashCode()
                    result = 31 * result + (value?.hashCode() ?: 0)
                    result = 31 * result + (area?.hashCode() ?: 0)
                    return result
                }

                override fun toString(): String {
                    return "Value(key=$key, title=$title, type=$type, reset=$reset, depend=$depend, validation=$validation, defaultSelectedItemValue=$defaultSelectedItemValue, selectionItemValues=$selectionItemValues, hideOn=$hideOn, options=$options, value=$value, area=$area)"
                }

                // The Item fields come first, followed by value and area.
                override fun writeToParcel(out: Parcel, flags: Int) {
                    // Writing the Item layout first lets Value.CREATOR reuse Item.CREATOR for that
                    // part before reading the two extra values.
                    super.writeToParcel(out, flags)
                    out.writeString(value)
                    // A null area is written as a null Parcelable, and readParcelable then returns
                    // null for it.
                    out.writeParcelable(area, flags)
                }

                /**
                 * readParcelable has already consumed the class name by the time this CREATOR
                 * runs, so the parcel is positioned at the Item fields.
                 */
                companion object CREATOR : Parcelable.Creator<Value> {

                    override fun createFromParcel(parcel: Parcel): Value {
                        // This parses the shared prefix into a temporary Item. Its properties are
                        // then copied into the Value.
                        val item = Item.CREATOR.createFromParcel(parcel)
                        return Value(
                            key = item.key,
                            title = item.title,
                            type = item.type,
                            reset = item.reset,
                            depend = item.depend,
                            validation = item.validation,
                            defaultSelectedItemValue = item.defaultSelectedItemValue,
                            selectionItemValues = item.selectionItemValues,
                            hideOn = item.hideOn,
                            options = item.options,
                            value = parcel.readString(),
                            area = parcel.readParcelable<Area.WithParent>(Value::class.java.classLoader),
                        )
                    }

                    override fun newArray(size: Int): Array<Value?> = arrayOfNulls(size)
                }

            }
        }

        /**
         * Reads the values in the order written by Fields.writeToParcel, with defaultField before
         * the items.
         */
        companion object CREATOR : Parcelable.Creator<Fields> {

            /**
             * The boolean is restored as any nonzero int meaning true.
             */
            override fun createFromParcel(parcel: Parcel): Fields {
                return Fields(
                    id = parcel.readInt(),
                    fillStreet = parcel.readString(),
                    iconFrom = parcel.readString(),
                    hasCustomValidation = parcel.readInt() != 0,
                    defaultField = parcel.readString(),
                    items = List(
                        size = parcel.readInt(),
                        init = {
                            List(
                                size = parcel.readInt(),
                                init = { parcel.readParcelable<Item>(Fields::class.java.classLoader)!! },
                            )
                        },
                    ),
                )
            }

            /**
             * Supplies the typed array that Parcelable.Creator requires.
             */
            override fun newArray(size: Int): Array<Fields?> {
                return arrayOfNulls(size)
            }

        }
    }

    /**
     * The choice types a field can offer. Unlike the other nested types, it does not implement
     * Entity.
     */
    public sealed class Option : Parcelable {

        /**
         * A singleton for options that carry no data. It still writes one int, the value 1.
         */
        public object Unknown : Option() {

            override fun describeContents(): Int = 0

            /**
             * The written 1 exists only to be consumed on read; its value is never checked.
             */
            override fun writeToParcel(out: Parcel, flags: Int) = with(out) { writeInt(1) }

            // Reading consumes the marker int and always yields the single instance
            @JvmField
            val CREATOR: Parcelable.Creator<Unknown> = object : Parcelable.Creator<Unknown> {

                // Ignores the value of the int and returns the shared object, so identity
                // comparison with Unknown holds after a round trip.
                override fun createFromParcel(parcel: Parcel): Unknown {
                    parcel.readInt()
                    return Unknown
                }

                override fun newArray(size: Int): Array<Unknown?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * A labelled choice. defaultOption matches its key against a field's value.
         */
        public data class Chip(
            val key: String,
            val value: String,
            val icon: String,
        ) : Option() {

            override fun describeContents() = 0

            /**
             * The order is key, value, icon, and createFromParcel reads them back the same way.
             */
            override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
                writeString(key)
                writeString(value)
                writeString(icon)
            }

            companion object CREATOR : Parcelable.Creator<Chip> {

                override fun createFromParcel(parcel: Parcel): Chip {
                    return Chip(
                        key = parcel.readString()!!,
                        value = parcel.readString()!!,
                        icon = parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<Chip?> = arrayOfNulls(size)

            }
        }
    }

    /**
     * A key, title and value triple that Address writes inline, without a class name.
     */
    public data class FieldPreview(
        val key: String,
        val title: String,
        val value: String,
    ) : Parcelable, Entity {

        override fun describeContents() = 0

        /**
         * The reader expects these three non-null strings in this order.
         */
        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            writeString(key)
            writeString(title)
            writeString(value)
        }

        companion object CREATOR : Parcelable.Creator<FieldPreview> {

            /**
             * Each `!!` assumes the matching string was written as non-null.
             */
            override fun createFromParcel(parcel: Parcel) = FieldPreview(
                key = parcel.readString()!!,
                title = parcel.readString()!!,
                value = parcel.readString()!!,
            )

            override fun newArray(size: Int) = arrayOfNulls<FieldPreview>(size)

        }
    }

    /**
     * Reads the values in the exact order written by Address.writeToParcel.
     */
    companion object CREATOR : Parcelable.Creator<Address> {

        override fun createFromParcel(parcel: Parcel): Address {
            return Address(
                id = parcel.readInt(),
                fillStreet = parcel.readString(),
                iconFrom = parcel.readString(),
                hasCustomValidation = parcel.readInt() != 0,
                name = parcel.readString()!!,
                text = parcel.readString()!!,
                phone = parcel.readString(),
                areaId = if (parcel.readInt() == 0) null else parcel.readInt(),
                items = List(parcel.readInt()) {
                    // Reads the inner count, then that many elements, for each outer group.
                    List(parcel.readInt()) {
                        // Each element's class comes from the name recorded by writeParcelable.
                        // The `!!` throws if a null element was read.
                        parcel.readParcelable<Fields.Item.Value>(Address::class.java.classLoader)!!
                    }
                },
                fieldPreviews = List(
                    size = parcel.readInt(),
                    init = { FieldPreview.CREATOR.createFromParcel(parcel) },
                ),
                mapSnapshot = if (parcel.readInt() == 0) null else Image.CREATOR.createFromParcel(parcel),
                isAvailable = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                defaultField = parcel.readString()
            )
        }

        /**
         * Supplies the typed array that Parcelable.Creator requires.
         */
        override fun newArray(size: Int): Array<Address?> {
            return arrayOfNulls(size)
        }

    }
}
