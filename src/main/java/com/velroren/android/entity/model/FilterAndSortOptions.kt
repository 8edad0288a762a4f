/*
 * Holds the filter and sort choices offered for a list and carries them across Parcel boundaries.
 * The outer object writes a filter count, then each filter through Parcel.writeValue, then a sort
 * count, then each sort through Sort's own writeToParcel; its creator reads that same sequence
 * back. Each Filter subtype writes key, title and its operation type's enum name first, then its
 * own fields, and its creator reads them in exactly that order. A type's writer and its creator
 * must therefore always be changed together.
 */
package com.velroren.android.entity.model

import android.os.Parcel
import android.os.Parcelable
import entity.Entity

/**
 * Both lists keep their order through a parcel round trip, because each is written and rebuilt
 * index by index.
 */
data class FilterAndSortOptions(
    val filters: List<Filter>,
    val sorts: List<Sort>,
) : Entity, Parcelable {

    /**
     * The parcel layout is title, key, value, which differs from the constructor order title,
     * value, key, so the creator passes named arguments.
     */
    data class Sort(
        val title: String,
        val value: Int,
        val key: String,
    ) : Entity, Parcelable {

        // Fields are reported in title, key, value order.
        override fun hashCode(): Int {
            // Example: the result is 31 * (31 * title.hashCode() + key.hashCode()) + value, with
            // Int arithmetic wrapping on overflow.
            var result = title.hashCode()
            result = 31 * result + key.hashCode()
            return 31 * result + value
        }

        override fun toString(): String {
            return "Sort(title=$title, key=$key, value=$value)"
        }

        /**
         * The creator reads these three fields in the same order; reordering one side alone would
         * feed strings and ints into the wrong fields.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(title)
            out.writeString(key)
            out.writeInt(value)
        }

        /**
         * No file descriptors are carried, so no content flags are reported.
         */
        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Sort> = SortCreator()
        }

        class SortCreator : Parcelable.Creator<Sort> {
            /**
             * readString() returns a nullable String; !! throws NullPointerException if a null was
             * stored or the fields are read out of position.
             */
            override fun createFromParcel(parcel: Parcel) = Sort(
                title = parcel.readString()!!,
                key = parcel.readString()!!,
                value = parcel.readInt(),
            )

            /**
             * Returns an array of nulls of the requested size, as Parcelable.Creator requires for
             * typed array reads.
             */
            override fun newArray(size: Int) = arrayOfNulls<Sort>(size)
        }
    }

    /**
     * Common base for every filter kind. key and title are open so that each data subclass can
     * take them as its own constructor properties. Filter itself is not Parcelable; each subclass
     * implements Parcelable on its own.
     */
    sealed class Filter(
        open val key: String,
        open val title: String,
    ) : Entity {

        /**
         * Carries only the shared fields plus an operation type, with its own hashCode and
         * toString in key, title, operationType order.
         */
        data class Unknown(
            val operationType: OperationType,
            override val key: String,
            override val title: String,
        ) : Filter(key, title), Parcelable {

            // Fields are reported in key, title, operationType order.
            override fun hashCode(): Int {
                var result = key.hashCode()
                result = 31 * result + title.hashCode()
                return 31 * result + operationType.hashCode()
            }

            override fun toString(): String {
                return "Unknown(key=$key, title=$title, operationType=$operationType)"
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(key)
                out.writeString(title)
                // The enum travels as its name, and the creator restores it with valueOf, which
                // throws IllegalArgumentException if the name matches no constant.
                out.writeString(operationType.name)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Unknown> = UnknownCreator()
            }

            class UnknownCreator : Parcelable.Creator<Unknown> {
                override fun createFromParcel(parcel: Parcel) = Unknown(
                    key = parcel.readString()!!,
                    title = parcel.readString()!!,
                    operationType = OperationType.valueOf(parcel.readString()!!),
                )

                override fun newArray(size: Int) = arrayOfNulls<Unknown>(size)
            }
        }

        /**
         * Inside Filter this name shadows kotlin.Boolean, which is why defaultValue spells out the
         * full type.
         */
        data class Boolean(
            override val key: String,
            override val title: String,
            val operationType: OperationType,
            val defaultValue: kotlin.Boolean,
        ) : Filter(key, title), Parcelable {

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(key)
                out.writeString(title)
                out.writeString(operationType.name)
                // true is written as 1 and false as 0; the creator maps any non-zero int back to
                // true.
                out.writeInt(if (defaultValue) 1 else 0)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Boolean> = BooleanCreator()
            }

            class BooleanCreator : Parcelable.Creator<Boolean> {
                override fun createFromParcel(parcel: Parcel) = Boolean(
                    key = parcel.readString()!!,
                    title = parcel.readString()!!,
                    operationType = OperationType.valueOf(parcel.readString()!!),
                    defaultValue = parcel.readInt() != 0,
                )

                override fun newArray(size: Int) = arrayOfNulls<Boolean>(size)
            }
        }

        /**
         * Items travel as a count followed by one writeValue per item and are read back as a list
         * of that length.
         */
        data class SingleSelect(
            override val key: String,
            override val title: String,
            val operationType: OperationType,
            val allTitle: String,
            val items: List<TitleValue>
        ) : Filter(key, title), Parcelable {

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(key)
                out.writeString(title)
                out.writeString(operationType.name)
                out.writeString(allTitle)

                // The count comes first so the creator knows how many values to read; an empty
                // list writes 0 and reads back as an empty list.
                out.writeInt(items.size)
                for (item in items) {
                    out.writeValue(item)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<SingleSelect> = SingleSelectCreator()
            }

            class SingleSelectCreator : Parcelable.Creator<SingleSelect> {
                override fun createFromParcel(parcel: Parcel) = SingleSelect(
                    key = parcel.readString()!!,
                    title = parcel.readString()!!,
                    operationType = OperationType.valueOf(parcel.readString()!!),
                    allTitle = parcel.readString()!!,
                    items = List(parcel.readInt()) {
                        // readValue needs a class loader to resolve the stored type; the cast
                        // throws ClassCastException if the stored value is not a TitleValue.
                        parcel.readValue(SingleSelect::class.java.classLoader) as TitleValue
                    }
                )

                override fun newArray(size: Int) = arrayOfNulls<SingleSelect>(size)
            }
        }

        /**
         * The FilterRange is embedded inline rather than through writeValue, so no type marker
         * precedes its min and max.
         */
        data class Range(
            override val key: String,
            override val title: String,
            val operationType: OperationType,
            val allTitle: String,
            val range: FilterRange
        ) : Filter(key, title), Parcelable {

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(key)
                out.writeString(title)
                out.writeString(operationType.name)
                out.writeString(allTitle)
                // min and max follow allTitle directly, and the creator reads them at the same
                // position through FilterRange.CREATOR.
                range.writeToParcel(out, flags)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Range> = RangeCreator()
            }

            class RangeCreator : Parcelable.Creator<Range> {
                override fun createFromParcel(parcel: Parcel) = Range(
                    key = parcel.readString()!!,
                    title = parcel.readString()!!,
                    operationType = OperationType.valueOf(parcel.readString()!!),
                    allTitle = parcel.readString()!!,
                    range = FilterRange.CREATOR.createFromParcel(parcel)
                )

                override fun newArray(size: Int) = arrayOfNulls<Range>(size)
            }
        }

        /**
         * Parcels like SingleSelect, except that an ItemsOperation name is written between
         * allTitle and the item count.
         */
        data class MultiSelect(
            override val key: String,
            override val title: String,
            val operationType: OperationType,
            val allTitle: String,
            val itemsOperation: ItemsOperation,
            val items: List<TitleValue>
        ) : Filter(key, title), Parcelable {

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(key)
                out.writeString(title)
                out.writeString(operationType.name)
                out.writeString(allTitle)
                // This name must be read before the item count; the creator restores it with
                // ItemsOperation.valueOf.
                out.writeString(itemsOperation.name)
                out.writeInt(items.size)
                for (item in items) {
                    out.writeValue(item)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<MultiSelect> = MultiSelectCreator()
            }

            class MultiSelectCreator : Parcelable.Creator<MultiSelect> {
                override fun createFromParcel(parcel: Parcel) = MultiSelect(
                    key = parcel.readString()!!,
                    title = parcel.readString()!!,
                    operationType = OperationType.valueOf(parcel.readString()!!),
                    allTitle = parcel.readString()!!,
                    itemsOperation = ItemsOperation.valueOf(parcel.readString()!!),
                    items = List(parcel.readInt()) {
                        parcel.readValue(MultiSelect::class.java.classLoader) as TitleValue
                    }
                )

                override fun newArray(size: Int) = arrayOfNulls<MultiSelect>(size)
            }
        }

        /**
         * A labelled integer option listed by the select filters.
         */
        data class TitleValue(
            val title: String,
            val value: Int,
        ) : Entity

        /**
         * min and max are stored as given, with no ordering between them enforced here.
         */
        data class FilterRange(
            val min: Int,
            val max: Int,
        ) : Entity, Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            /**
             * Two ints with no count or marker, so the reader must know exactly where a
             * FilterRange starts.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(min)
                out.writeInt(max)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<FilterRange> = FilterRangeCreator()
            }

            class FilterRangeCreator : Parcelable.Creator<FilterRange> {

                override fun createFromParcel(parcel: Parcel) = FilterRange(
                    min = parcel.readInt(),
                    max = parcel.readInt(),
                )

                override fun newArray(size: Int) = arrayOfNulls<FilterRange>(size)
            }
        }
    }

    /**
     * writeValue stores a type marker with each filter, so the creator can rebuild the concrete
     * subclass. Sorts are written inline, since every entry is a Sort.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(filters.size)
        for (item in filters) {
            out.writeValue(item)
        }

        // The sort count follows the last filter, so all filters must be read before any sort.
        out.writeInt(sorts.size)
        for (item in sorts) {
            item.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FilterAndSortOptions> = FilterAndSortOptionsCreator()
    }

    class FilterAndSortOptionsCreator : Parcelable.Creator<FilterAndSortOptions> {
        override fun createFromParcel(parcel: Parcel) = FilterAndSortOptions(
            filters = List(parcel.readInt()) {
                // readValue with this class's loader rebuilds each filter through its subclass's
                // CREATOR; the cast to Filter fails if a value of another type was stored.
                parcel.readValue(FilterAndSortOptions::class.java.classLoader) as Filter
            },
            sorts = List(parcel.readInt()) {
                // Each sort is read by calling Sort.CREATOR directly, matching the inline write
                // with no type marker.
                Sort.CREATOR.createFromParcel(parcel)
            }
        )

        /**
         * Returns an array of nulls of the requested size for typed array reads.
         */
        override fun newArray(size: Int) = arrayOfNulls<FilterAndSortOptions>(size)
    }
}
