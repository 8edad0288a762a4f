/*
 * Two parallel record shapes, one for a list and one for a product, each mapped to its entity by
 * map(), with the image going through ImageDAO when present. ProductDAO repeats every ListItemDAO
 * field and adds the added flag.
 */
package com.velroren.android.network.model.dao

import app.result.Parseable
import com.velroren.android.entity.model.ListItem
import entity.Entity
import json.FieldAlias

data class ListItemDAO(

    @field:FieldAlias("id")
    private val id: Int = 0,

    @field:FieldAlias("name")
    private val name: String,

    @field:FieldAlias("count")
    private val count: Int = 0,

    @field:FieldAlias("shared")
    private val shared: Boolean = false,

    @field:FieldAlias("saved")
    private val saved: Boolean = false,

    @field:FieldAlias("creator")
    private val creator: String,

    @field:FieldAlias("share")
    private val shareLink: String,

    @field:FieldAlias("image")
    private val image: ImageDAO? = null
) : Parseable<ListItem> {

    override fun map(): ListItem {
        // Arguments are positional, so their order must match the ListItem constructor; reordering
        // them could silently swap values of the same type, such as id with count or shared with
        // saved.
        return ListItem(
            id,
            name,
            count,
            shared,
            saved,
            creator,
            shareLink,
            image?.map()
        )
    }

    data class ProductDAO(

        @field:FieldAlias("id")
        private val id: Int = 0,

        @field:FieldAlias("name")
        private val name: String,

        @field:FieldAlias("count")
        private val count: Int = 0,

        @field:FieldAlias("shared")
        private val shared: Boolean = false,

        @field:FieldAlias("saved")
        private val saved: Boolean = false,

        @field:FieldAlias("creator")
        private val creator: String,

        @field:FieldAlias("share")
        private val shareLink: String,

        @field:FieldAlias("image")
        private val image: ImageDAO? = null,

        @field:FieldAlias("added")
        private val added: Boolean = false
    ) : Parseable<ListItem.Product> {

        override fun map(): ListItem.Product {
            // Uses the same positional order as ListItem, with added last. name, creator and
            // shareLink have no constructor defaults, while id and count fall back to 0.
            return ListItem.Product(
                id,
                name,
                count,
                shared,
                saved,
                creator,
                shareLink,
                image?.map(),
                added
            )
        }
    }

}
