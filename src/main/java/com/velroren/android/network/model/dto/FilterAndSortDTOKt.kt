/*
 * Converts the app's FilterAndSort model into FilterAndSortDTO for the network layer. The public
 * FilterAndSort.map() is the only entry point. It hands each filter, the sort and the enum values
 * to private map() overloads, which Kotlin picks by receiver type. Each filter subtype becomes the
 * same FilterDTO shape, tagged with a FilterTypeDAO value, and sets only the fields that subtype
 * has. The JvmName gives Java callers a fixed class name for these top-level functions.
 */
@file:JvmName("FilterAndSortDTOKt")

package com.velroren.android.network.model.dto

import com.velroren.android.entity.model.FilterAndSort
import com.velroren.android.entity.model.ItemsOperation
import com.velroren.android.entity.model.OperationType
import com.velroren.android.network.model.dao.FilterTypeDAO
import com.velroren.android.network.model.dao.ItemsOperationsDAO
import com.velroren.android.network.model.dao.OperationTypeDAO

private fun FilterAndSort.Filter.Range.FilterRange.map() = FilterAndSortDTO.FilterDTO.RangeDTO(min, max)

private fun FilterAndSort.Sort.map() = FilterAndSortDTO.SortDTO(key, value)

private fun OperationType.map() = when (this) {
    OperationType.INCLUDE -> OperationTypeDAO.INCLUDE
    OperationType.EXCLUDE -> OperationTypeDAO.EXCLUDE
}

private fun ItemsOperation.map() = when (this) {
    ItemsOperation.AND -> ItemsOperationsDAO.AND
    ItemsOperation.OR -> ItemsOperationsDAO.OR
}

/**
 * As an expression body, this when must cover every Filter subtype. Only MultiSelect passes
 * itemsOperation, and only Range converts a nested value before passing it.
 */
private fun FilterAndSort.Filter.map() = when (this) {
    is FilterAndSort.Filter.MultiSelect -> FilterAndSortDTO.FilterDTO(
        key = key,
        operationType = operationType.map(),
        type = FilterTypeDAO.MULTI_SELECT,
        itemsOperation = itemsOperation.map(),
        items = items
    )
    is FilterAndSort.Filter.SingleSelect -> FilterAndSortDTO.FilterDTO(
        key = key,
        operationType = operationType.map(),
        type = FilterTypeDAO.SINGLE_SELECT,
        items = items
    )
    is FilterAndSort.Filter.Custom -> FilterAndSortDTO.FilterDTO(
        key = key,
        operationType = operationType.map(),
        type = FilterTypeDAO.CUSTOM,
        custom = custom
    )
    is FilterAndSort.Filter.Range -> FilterAndSortDTO.FilterDTO(
        key = key,
        operationType = operationType.map(),
        type = FilterTypeDAO.RANGE,
        range = range.map()
    )
    is FilterAndSort.Filter.Boolean -> FilterAndSortDTO.FilterDTO(
        key = key,
        operationType = operationType.map(),
        type = FilterTypeDAO.BOOLEAN,
        value = value
    )
}

/**
 * A null filters list or sort stays null rather than becoming empty. An empty filters list maps to
 * an empty list.
 */
fun FilterAndSort.map() = FilterAndSortDTO(
    filters = filters?.map { it.map() },
    sort = sort?.map(),
    search = search
)
