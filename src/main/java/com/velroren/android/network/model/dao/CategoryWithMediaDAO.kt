/*
 * Parses a category together with its icon and maps it to Category.WithMedia, converting the icon
 * through ImageDAO.map(). It extends DataTypeDAO, and its equals, hashCode and toString never call
 * super, so any inherited state plays no part in them.
 */
package com.velroren.android.network.model.dao

import com.velroren.android.entity.model.Category
import json.FieldAlias
import app.result.Parseable

class CategoryWithMediaDAO : DataTypeDAO(), Parseable<Category.WithMedia> {

    @FieldAlias("id")
    private var id: Int = 0

    @FieldAlias("name")
    private lateinit var name: String

    @FieldAlias("icon")
    private lateinit var icon: ImageDAO

    /**
     * The WithMedia constructor takes the icon before the name, unlike the field order declared
     * here.
     */
    override fun map(): Category.WithMedia = Category.WithMedia(id, icon.map(), name)

    /**
     * The hash combines id, name and icon in the same order that equals compares them.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + name.hashCode()
        result = 31 * result + icon.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CategoryWithMediaDAO) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (icon != other.icon) return false

        return true
    }

    override fun toString(): String {
        return "CategoryWithMediaDAO(id=$id, name=$name, icon=$icon)"
    }
}
