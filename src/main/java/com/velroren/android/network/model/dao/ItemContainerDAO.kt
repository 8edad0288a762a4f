package com.velroren.android.network.model.dao

import app.result.Parseable
import com.velroren.android.entity.model.ItemContainer
import entity.Entity
import serialization.FieldAlias
import java.text.ParseException

data class ItemContainerDAO<M : Entity, T : Parseable<M>>(

    @field:FieldAlias("items")
    val items: List<T> = emptyList(),

    @field:FieldAlias("pagination")
    val pagination: PaginationDAO? = null
) : Parseable<Entity> {

    @Throws(ParseException::class)
    override fun map(): Entity {
        // Items are mapped in list order; one item throwing fails the whole container instead of
        // being skipped. A missing pagination gives null.
        return ItemContainer(items.map { it.map() }, pagination?.map())
    }

    data class PaginationDAO(

        @field:FieldAlias("more_items")
        private val moreItems: Boolean = false,

        @field:FieldAlias("cursor")
        private val cursor: String? = null
    ) : Parseable<ItemContainer.Pagination> {

        override fun map(): ItemContainer.Pagination {
            // Arguments are positional: cursor comes first here, the reverse of this class's field
            // order.
            return ItemContainer.Pagination(cursor, moreItems)
        }
    }
}
