/*
 * Holds a category's id and name, parsed under the "id" and "name" keys, and maps them directly
 * into a Category. map(), equals and hashCode all read name, which is lateinit, so they throw if
 * it was never set.
 */
package com.velroren.android.network.model.dao

import com.velroren.android.entity.model.Category
import json.FieldAlias
import app.result.Parseable

class CategoryDAO : Parseable<Category> {

    @FieldAlias("id")
    private var id: Int = 0

    @FieldAlias("name")
    private lateinit var name: String

    /**
     * The id defaults to 0 when the response does not set it.
     */
    override fun map(): Category = Category(id, name)

    override fun toString(): String {
        return "CategoryDAO(id=$id, name=$name)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CategoryDAO) return false

        if (id != other.id) return false
        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + name.hashCode()
        return result
    }
}
