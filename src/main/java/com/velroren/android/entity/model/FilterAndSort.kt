/*
 * Bundles an optional filter list, an optional sort and optional search text into one Parcelable
 * value, with hand-written Parcel encoding for each nested type. FilterAndSort.writeToParcel
 * writes a presence flag before the list and before the sort. It stores each filter through
 * writeParcelable and writes the sort inline. Its CREATOR reads the same fields in the same order.
 * Every Filter subclass writes its key, then its operation type's enum name, then its own fields,
 * and its CREATOR must read them back in exactly that sequence, because a Parcel has no field
 * names to realign on.
 */
package com.velroren.android.entity.model

import android.os.Parcel
import android.os.Parcelable
import entity.Entity
import java.util.ArrayList

data class FilterAndSort(
    val filters: List<Filter>? = null,
    val sort: Sort? = null,
    val search: String? = null
) : Entity, Parcelable {

    // Each nullable value is preceded by an int flag: 0 when absent, 1 when present.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, filters null, Sort("price", 1) and search null produce int 0, int 1, string
        // price, int 1, then a null string.
        val filters = this.filters
        if (filters == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Null and empty stay distinct: an empty list writes flag 1 and size 0, and it is read
            // back as an empty list, not null.
            parcel.writeInt(filters.size)
            for (filter in filters) {
                // writeParcelable records the concrete subclass name before the filter's fields,
                // which lets createFromParcel rebuild the right Filter subtype with
                // readParcelable.
                parcel.writeParcelable(filter, flags)
            }
        }
        val sort = this.sort
        if (sort == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Sort is written inline without a class name, so the reader must call Sort.CREATOR
            // directly rather than readParcelable.
            sort.writeToParcel(parcel, flags)
        }
        // writeString accepts null and readString returns it, so search needs no presence flag.
        parcel.writeString(search)
    }

    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Sealed base for the filter variants. Inside it, an unqualified Boolean names the nested
     * Filter.Boolean class, so the language's boolean type is spelled kotlin.Boolean.
     */
    sealed class Filter(
        open val key: String,
        open val operationType: OperationType
    ) : Entity, Parcelable {

        data class MultiSelect(
            override val key: String,
            override val operationType: OperationType,
            val itemsOperation: ItemsOperation,
            val items: List<Int>
        ) : Filter(key, operationType) {

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(key)
                // Enums travel by name, and the reader's valueOf throws IllegalArgumentException
                // for any name its enum lacks.
                parcel.writeString(operationType.name)
                parcel.writeString(itemsOperation.name)
                // Items are length-prefixed: items [3, 7] become ints 2, 3, 7 after the three
                // strings.
                parcel.writeInt(items.size)
                for (item in items) {
                    parcel.writeInt(item)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<MultiSelect> {
                override fun createFromParcel(parcel: Parcel): MultiSelect {
                    // The !! makes a missing string fail with a NullPointerException instead of
                    // building a filter with a null key.
                    val key = parcel.readString()!!
                    val operationType = OperationType.valueOf(parcel.readString()!!)
                    val itemsOperation = ItemsOperation.valueOf(parcel.readString()!!)
                    val size = parcel.readInt()
                    // The size only presizes the list. Each readInt here must pair with one
                    // writeInt from writeToParcel, or every later field is read from the wrong
                    // position.
                    val items = ArrayList<Int>(size)
                    for (i in 0 until size) {
                        items.add(parcel.readInt())
                    }
                    return MultiSelect(key, operationType, itemsOperation, items)
                }

                override fun newArray(size: Int): Array<MultiSelect?> {
                    return arrayOfNulls(size)
                }
            }
        }

        data class Range(
            override val key: String,
            override val operationType: OperationType,
            val range: FilterRange
        ) : Filter(key, operationType) {

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(key)
                parcel.writeString(operationType.name)
                // The range follows the two strings inline, and CREATOR reads it back through
                // FilterRange.CREATOR at the same point.
                range.writeToParcel(parcel, flags)
            }

            override fun describeContents(): Int {
                return 0
            }

            /**
             * min and max are stored as given; nothing here checks that min does not exceed max.
             */
            data class FilterRange(
                val min: Int,
                val max: Int
            ) : Parcelable, Entity {

                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    parcel.writeInt(min)
                    parcel.writeInt(max)
                }

                override fun describeContents(): Int {
                    return 0
                }

                companion object CREATOR : Parcelable.Creator<FilterRange> {
                    override fun createFromParcel(parcel: Parcel): FilterRange {
                        // Kotlin evaluates arguments left to right, so the first readInt becomes
                        // min and the second becomes max, matching the write order.
                        return FilterRange(parcel.readInt(), parcel.readInt())
                    }

                    override fun newArray(size: Int): Array<FilterRange?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            companion object CREATOR : Parcelable.Creator<Range> {
                override fun createFromParcel(parcel: Parcel): Range {
                    return Range(
                        parcel.readString()!!,
                        OperationType.valueOf(parcel.readString()!!),
                        FilterRange.CREATOR.createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<Range?> {
                    return arrayOfNulls(size)
                }
            }
        }

        data class SingleSelect(
            override val key: String,
            override val operationType: OperationType,
            val items: List<Int>
        ) : Filter(key, operationType) {

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(key)
                parcel.writeString(operationType.name)
                // Same layout as MultiSelect without the itemsOperation string.
                parcel.writeInt(items.size)
                for (item in items) {
                    parcel.writeInt(item)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<SingleSelect> {
                override fun createFromParcel(parcel: Parcel): SingleSelect {
                    val key = parcel.readString()!!
                    val operationType = OperationType.valueOf(parcel.readString()!!)
                    val size = parcel.readInt()
                    val items = ArrayList<Int>(size)
                    for (i in 0 until size) {
                        items.add(parcel.readInt())
                    }
                    return SingleSelect(key, operationType, items)
                }

                override fun newArray(size: Int): Array<SingleSelect?> {
                    return arrayOfNulls(size)
                }
            }
        }

        data class Boolean(
            override val key: String,
            override val operationType: OperationType,
            val value: kotlin.Boolean
        ) : Filter(key, operationType) {

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(key)
                parcel.writeString(operationType.name)
                // Stored as an int. The reader treats any nonzero value as true, so 1 round-trips
                // to true and 0 to false.
                parcel.writeInt(if (value) 1 else 0)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Boolean> {
                override fun createFromParcel(parcel: Parcel): Boolean {
                    return Boolean(
                        parcel.readString()!!,
                        OperationType.valueOf(parcel.readString()!!),
                        parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<Boolean?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * A plain class rather than a data class, so toString, equals and hashCode are written by
         * hand below. Its constructor takes operationType before key, the reverse of the other
         * variants.
         */
        class Custom(
            override val operationType: OperationType,
            override val key: String,
            val custom: String
        ) : Filter(key, operationType) {

            override fun toString(): String {
                return "Custom(key=$key, operationType=$operationType, custom=$custom)"
            }

            /**
             * Two Custom filters are equal when key, operation type and custom text all match. The
             * return type is spelled kotlin.Boolean because Boolean here names the sibling filter
             * class.
             */
            override fun equals(other: Any?): kotlin.Boolean {
                if (this === other) {
                    return true
                }
                if (other !is Custom) {
                    return false
                }
                if (key != other.key) {
                    return false
                }
                if (operationType != other.operationType) {
                    return false
                }
                return custom == other.custom
            }

            override fun hashCode(): Int {
                // Combines the three fields that equals compares, using the 31-multiplier pattern,
                // so equal instances get equal hashes.
                var result = key.hashCode()
                result = result * 31 + operationType.hashCode()
                return result * 31 + custom.hashCode()
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // Key is written first even though the constructor lists operationType first. The
                // CREATOR reads in write order and then passes the arguments in constructor order.
                parcel.writeString(key)
                parcel.writeString(operationType.name)
                parcel.writeString(custom)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Custom> {
                override fun createFromParcel(parcel: Parcel): Custom {
                    val key = parcel.readString()!!
                    val operationType = OperationType.valueOf(parcel.readString()!!)
                    val custom = parcel.readString()!!
                    return Custom(operationType, key, custom)
                }

                override fun newArray(size: Int): Array<Custom?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    data class Sort(
        val key: String,
        val value: Int
    ) : Parcelable, Entity {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(key)
            parcel.writeInt(value)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Sort> {
            override fun createFromParcel(parcel: Parcel): Sort {
                return Sort(parcel.readString()!!, parcel.readInt())
            }

            override fun newArray(size: Int): Array<Sort?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<FilterAndSort> {
        override fun createFromParcel(parcel: Parcel): FilterAndSort {
            // Flag 0 means the list was null; any other value means a size and that many filters
            // follow.
            val filters = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val list = ArrayList<Filter>(size)
                for (i in 0 until size) {
                    // The FilterAndSort class loader resolves the subclass name stored by
                    // writeParcelable, and a null entry fails on the !!.
                    list.add(parcel.readParcelable<Filter>(FilterAndSort::class.java.classLoader)!!)
                }
                list
            }
            // Any nonzero flag means a Sort follows inline.
            val sort = if (parcel.readInt() != 0) Sort.CREATOR.createFromParcel(parcel) else null
            val search = parcel.readString()
            return FilterAndSort(filters, sort, search)
        }

        override fun newArray(size: Int): Array<FilterAndSort?> {
            return arrayOfNulls(size)
        }
    }
}
