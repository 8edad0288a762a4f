/*
 * Carries optional filters, a sort rule and a search string, and turns the nested parts into
 * FilterAndSort entity models. SortDTO, FilterDTO and RangeDTO each implement Parseable through a
 * map() method. FilterDTO.map picks the Filter subtype from its type field and reads only the
 * fields that subtype needs. A missing required field makes it throw IllegalStateException. The
 * outer class has no map() of its own, so callers map each sort or filter element themselves.
 */
package com.velroren.android.network.model.dto

import app.result.Parseable

import com.velroren.android.entity.model.FilterAndSort.Filter
import com.velroren.android.entity.model.FilterAndSort.Sort
import com.velroren.android.network.model.dao.FilterTypeDAO
import com.velroren.android.network.model.dao.ItemsOperationsDAO
import com.velroren.android.network.model.dao.OperationTypeDAO

import json.FieldAlias

/**
 * All three parts are nullable and default to null, so any of them may be absent.
 */
data class FilterAndSortDTO(
    @FieldAlias("filters")
    val filters: List<FilterDTO>? = null,

    @FieldAlias("sort")
    val sort: SortDTO? = null,

    @FieldAlias("search")
    val search: String? = null
) {

    data class SortDTO(
        @FieldAlias("key")
        val key: String,

        @FieldAlias("value")
        val value: Int
    ) : Parseable<Sort> {
        /**
         * Copies key and value unchanged, so key "price" with value 1 gives Sort("price", 1).
         */
        override fun map(): Sort = Sort(key, value)
    }

    data class FilterDTO(
        @FieldAlias("key")
        val key: String,

        @FieldAlias("operation_type")
        val operationType: OperationTypeDAO,

        @FieldAlias("type")
        val type: FilterTypeDAO,

        @FieldAlias("items_operation")
        val itemsOperation: ItemsOperationsDAO? = null,

        @FieldAlias("items")
        val items: List<Int>? = null,

        @FieldAlias("range")
        val range: RangeDTO? = null,

        @FieldAlias("value")
        val value: Boolean? = null,

        @FieldAlias("custom")
        val custom: String? = null
    ) : Parseable<Filter> {

        /**
         * The when has no else branch, so it must cover every FilterTypeDAO case, and a new case
         * needs a branch here.
         */
        override fun map(): Filter {
            return when (type) {
                // Null items become an empty list. The range, value, custom and itemsOperation
                // fields are ignored.
                FilterTypeDAO.SINGLE_SELECT -> Filter.SingleSelect(
                    key = key,
                    operationType = operationType.map(),
                    items = items.orEmpty()
                )

                // itemsOperation is required here and null throws, while null items still become
                // an empty list.
                FilterTypeDAO.MULTI_SELECT -> Filter.MultiSelect(
                    key = key,
                    operationType = operationType.map(),
                    itemsOperation = itemsOperation?.map()
                        ?: error("itemsOperation should not be null for MultiSelect"),
                    items = items.orEmpty()
                )

                // Items are ignored and a null range throws. Min and max pass through unchecked,
                // so min greater than max is not rejected here.
                FilterTypeDAO.RANGE -> Filter.Range(
                    key = key,
                    operationType = operationType.map(),
                    range = range?.map() ?: error("range should not be null for Range")
                )

                FilterTypeDAO.CUSTOM -> Filter.Custom(
                    operationType = operationType.map(),
                    key = key,
                    custom = custom ?: error("custom should not be null for Custom")
                )

                // False is a valid value; only null throws.
                FilterTypeDAO.BOOLEAN -> Filter.Boolean(
                    key = key,
                    operationType = operationType.map(),
                    value = value ?: error("value should not be null for Boolean")
                )
            }
        }

        data class RangeDTO(
            @FieldAlias("min")
            val min: Int,

            @FieldAlias("max")
            val max: Int
        ) : Parseable<Filter.Range.FilterRange> {
            /**
             * Copies the bounds as given, so min 10 and max 50 give FilterRange(10, 50).
             */
            override fun map(): Filter.Range.FilterRange = Filter.Range.FilterRange(
                min = min,
                max = max
            )
        }
    }
}
