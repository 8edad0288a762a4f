/*
 * Turns filter-and-sort option data into a FilterAndSortOptions: the outer class holds lists of
 * FilterDAO and SortDAO, and its map converts each element by calling that element's own map.
 * FilterDAO picks which Filter subtype to build from its type field. It reads only the optional
 * fields that subtype needs and throws NullPointerException when a required one is null.
 * TitleValueDAO and RangeDAO map the nested items and ranges. Any lateinit field must be set
 * before map, equals, hashCode or toString touches it, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package com.velroren.android.network.model.dao

import app.result.Parseable
import com.velroren.android.entity.model.FilterAndSortOptions
import json.FieldAlias

/**
 * Equality and hash depend on both lists, so two instances match only when their filters and sorts
 * match element by element in the same order.
 */
internal class FilterAndSortOptionsDAO : Parseable<FilterAndSortOptions> {

    @FieldAlias("filters")
    private lateinit var filters: List<FilterDAO>

    @FieldAlias("sort")
    private lateinit var sort: List<SortDAO>

    /**
     * Each list is mapped in order and an empty list stays empty; if any element's map throws, the
     * whole conversion fails.
     */
    override fun map() = FilterAndSortOptions(
        filters.map { it.map() },
        sort.map { it.map() }
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FilterAndSortOptionsDAO) return false

        if (filters != other.filters) return false
        if (sort != other.sort) return false

        return true
    }

    override fun hashCode(): Int {
        var result = filters.hashCode()
        result = 31 * result + sort.hashCode()
        return result
    }

    override fun toString(): String {
        return "FilterAndSortOptionsDAO(filters=$filters, sort=$sort)"
    }

    /**
     * value starts at 0, so a SortDAO whose value is never assigned maps to a Sort with value 0,
     * while key and title must be set first.
     */
    internal class SortDAO : Parseable<FilterAndSortOptions.Sort> {
        @FieldAlias("key")
        private lateinit var key: String

        @FieldAlias("title")
        private lateinit var title: String

        @FieldAlias("value")
        private var value: Int = 0

        override fun map() = FilterAndSortOptions.Sort(
            title = title,
            value = value,
            key = key
        )

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SortDAO) return false

            if (title != other.title) return false
            if (key != other.key) return false
            if (value != other.value) return false

            return true
        }

        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + key.hashCode()
            // The Int is added directly: with title hash h and key hash k the result is
            // 31*(31*h+k)+value, and it wraps silently on Int overflow.
            result = 31 * result + value
            return result
        }

        override fun toString(): String {
            return "SortDAO(title=$title, key=$key, value=$value)"
        }
    }

    /**
     * Only key, title, type and operationType are needed by every subtype; the nullable fields are
     * optional here, and map decides per type whether a null is allowed.
     */
    internal class FilterDAO : Parseable<FilterAndSortOptions.Filter> {

        @FieldAlias("key")
        private lateinit var key: String

        @FieldAlias("title")
        private lateinit var title: String

        @FieldAlias("all_title")
        private var allTitle: String? = null

        @FieldAlias("type")
        private lateinit var type: FilterTypeDAO

        @FieldAlias("operation_type")
        private lateinit var operationType: OperationTypeDAO

        /**
         * Read only by the MULTI_SELECT branch, where null throws NullPointerException.
         */
        @FieldAlias("items_operation")
        private var itemsOperation: ItemsOperationsDAO? = null //multi select

        @FieldAlias("items")
        private var items: List<TitleValueDAO>? = null

        /**
         * Read only by the RANGE branch, where null throws before the Range is built.
         */
        @FieldAlias("range")
        private var range: RangeDAO? = null//range select

        /**
         * Read only by the BOOLEAN branch, where null becomes false.
         */
        @FieldAlias("default_value")
        private var defaultValue: Boolean? = null//boolean

        /**
         * Each branch builds one subtype from the shared fields plus its own optional ones. For
         * example, type RANGE with range min 1 and max 5 gives a Range holding FilterRange(1, 5),
         * and the same input with a null range throws NullPointerException.
         */
        override fun map(): FilterAndSortOptions.Filter = when (type) {
            FilterTypeDAO.MULTI_SELECT -> FilterAndSortOptions.Filter.MultiSelect(
                key = key,
                title = title,
                operationType = operationType.map(),
                allTitle = allTitle ?: throw NullPointerException("all_title should not be null for multiSelect"),
                itemsOperation = itemsOperation?.map() ?: throw NullPointerException("items_operation should not be null for multiSelect"),
                items = items?.map { it.map() } ?: emptyList()
            )
            // Unlike MULTI_SELECT, items_operation is never read here; a null items list becomes
            // an empty list, but a null all_title throws.
            FilterTypeDAO.SINGLE_SELECT -> FilterAndSortOptions.Filter.SingleSelect(
                key = key,
                title = title,
                operationType = operationType.map(),
                allTitle = allTitle ?: throw NullPointerException("all_title should not be null for singleSelect"),
                items = items?.map { it.map() } ?: emptyList()
            )
            // items and items_operation are ignored for ranges; all_title and range must both be
            // non-null.
            FilterTypeDAO.RANGE -> FilterAndSortOptions.Filter.Range(
                key = key,
                title = title,
                operationType = operationType.map(),
                allTitle = allTitle ?: throw NullPointerException("all_title should not be null for multiSelect"),
                range = (range ?: throw NullPointerException("range should not be null")).map()
            )
            // No all_title is needed, and a missing default_value gives false instead of throwing.
            FilterTypeDAO.BOOLEAN -> FilterAndSortOptions.Filter.Boolean(
                key = key,
                title = title,
                operationType = operationType.map(),
                defaultValue = defaultValue ?: false
            )
            // CUSTOM keeps only key, title and operation type and drops every optional field.
            FilterTypeDAO.CUSTOM -> FilterAndSortOptions.Filter.Unknown(
                key = key,
                title = title,
                operationType = operationType.map()
            )
        }

        /**
         * A null optional field adds 0, so a null field and one whose hash is 0 contribute the
         * same amount; equals still tells them apart.
         */
        override fun hashCode(): Int {
            var result = key.hashCode()
            result = 31 * result + title.hashCode()
            result = 31 * result + (allTitle?.hashCode() ?: 0)
            result = 31 * result + type.hashCode()
            result = 31 * result + operationType.hashCode()
            result = 31 * result + (itemsOperation?.hashCode() ?: 0)
            result = 31 * result + (items?.hashCode() ?: 0)
            result = 31 * result + (range?.hashCode() ?: 0)
            result = 31 * result + (defaultValue?.hashCode() ?: 0)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FilterDAO) return false

            if (key != other.key) return false
            if (title != other.title) return false
            if (allTitle != other.allTitle) return false
            if (type != other.type) return false
            if (operationType != other.operationType) return false
            if (itemsOperation != other.itemsOperation) return false
            if (items != other.items) return false
            if (range != other.range) return false
            if (defaultValue != other.defaultValue) return false

            return true
        }

        override fun toString(): String {
            return "FilterDAO(" +
                    "key=$key, " +
                    "title=$title, " +
                    "allTitle=$allTitle, " +
                    "type=$type, " +
                    "operationType=$operationType, " +
                    "itemsOperation=$itemsOperation, " +
                    "items=$items, " +
                    "range=$range, " +
                    "defaultValue=$defaultValue" +
                    ")"
        }

        /**
         * value starts at 0 when unset, while title is lateinit and must be set before map,
         * equals, hashCode or toString.
         */
        internal class TitleValueDAO : Parseable<FilterAndSortOptions.Filter.TitleValue> {
            @FieldAlias("title")
            private lateinit var title: String

            @FieldAlias("value")
            private var value: Int = 0

            override fun map() = FilterAndSortOptions.Filter.TitleValue(
                title = title,
                value = value
            )

            override fun hashCode(): Int {
                var result = title.hashCode()
                result = 31 * result + value
                return result
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is TitleValueDAO) return false

                if (title != other.title) return false
                if (value != other.value) return false

                return true
            }

            override fun toString(): String {
                return "TitleValueDAO(title=$title, value=$value)"
            }
        }

        /**
         * Both bounds start at 0, and map copies them as they are into FilterRange.
         */
        internal class RangeDAO : Parseable<FilterAndSortOptions.Filter.FilterRange> {
            @FieldAlias("min")
            private var min: Int = 0

            @FieldAlias("max")
            private var max: Int = 0

            override fun map(): FilterAndSortOptions.Filter.FilterRange =
                FilterAndSortOptions.Filter.FilterRange(
                    min = min,
                    max = max
                )

            /**
             * Example: min 2 and max 7 hash to 31*2+7 = 69.
             */
            override fun hashCode(): Int {
                var result = min
                result = 31 * result + max
                return result
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is RangeDAO) return false

                if (min != other.min) return false
                if (max != other.max) return false

                return true
            }

            override fun toString(): String {
                return "RangeDAO(min=$min, max=$max)"
            }
        }
    }
}
