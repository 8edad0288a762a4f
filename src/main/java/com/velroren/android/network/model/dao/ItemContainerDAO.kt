/*
 * Wraps a page of records, each a Parseable of some Entity type, together with optional pagination
 * data. map() converts both into one ItemContainer and hands each element to that element's own
 * map().
 */
package com.velroren.android.network.model.dao

import app.result.Parseable
import com.velroren.android.entity.model.ItemContainer
import entity.Entity
import json.FieldAlias
import java.text.ParseException

data class ItemContainerDAO<M : Entity, T : Parseable<M>>(

    @field:FieldAlias("items")
    val items: List<T> = emptyList(),

    @field:FieldAlias("pagination")
    val pagination: PaginationDAO? = null
) : Parseable<ItemContainer<M>> {

    @Throws(ParseException::class)
    override fun map(): ItemContainer<M> {
        // Items keep their order, and a missing pagination object stays null rather than becoming
        // an empty Pagination.
        return ItemContainer(items.map { it.map() }, pagination?.map())
    }

    data class PaginationDAO(

        @field:FieldAlias("more_items")
        private val moreItems: Boolean = false,

        @field:FieldAlias("cursor")
        private val cursor: String? = null
    ) : Parseable<ItemContainer.Pagination> {

        override fun map(): ItemContainer.Pagination {
            return ItemContainer.Pagination(isMoreAvailable = moreItems, cursor = cursor)
        }
    }
}
