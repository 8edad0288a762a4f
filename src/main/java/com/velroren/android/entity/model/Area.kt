/*
 * Models a Parcelable tree of areas: each Area has an id, a three-language name, an optional
 * center and optional child areas, plus mutable level and collapse state. Only constructor
 * properties are parceled, so level and isCollapsed return to 0 and true after unparceling. Three
 * data subclasses add a parent, an address or a list of boundary locations.
 */
package com.velroren.android.entity.model

import android.os.Parcelable
import entity.Entity
import kotlinx.parcelize.Parcelize

@Parcelize
open class Area(
    open val id: Int,
    open val name: Name,
    open val isChild: Boolean,
    open val items: List<Area>?,
    open val center: Location?
) : Entity, Parcelable {

    val hasChildren = items != null
    var level = 0
    var isCollapsed = true

    /**
     * Equality needs the exact same runtime class and compares the mutable level and isCollapsed
     * too, so changing them while an Area sits in a hash set or map breaks lookups.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Area
        if (id != other.id) return false
        if (name != other.name) return false
        if (isChild != other.isChild) return false
        if (items != other.items) return false
        if (center != other.center) return false
        if (hasChildren != other.hasChildren) return false
        if (level != other.level) return false
        return isCollapsed == other.isCollapsed
    }

    /**
     * Uses the same fields as equals; null items or center add 0.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + name.hashCode()
        result = 31 * result + isChild.hashCode()
        result = 31 * result + (items?.hashCode() ?: 0)
        result = 31 * result + (center?.hashCode() ?: 0)
        result = 31 * result + hasChildren.hashCode()
        result = 31 * result + level
        result = 31 * result + isCollapsed.hashCode()
        return result
    }

    override fun toString(): String =
        "Area(id=$id, name=$name, isChild=$isChild, items=$items, center=$center, hasChildren=$hasChildren, level=$level, isCollapsed=$isCollapsed)"

    @Parcelize
    data class Name(val localized: String, val english: String, val arabic: String) : Parcelable

    /**
     * As a data class, its equals and hashCode use only its constructor properties, so level and
     * isCollapsed are ignored.
     */
    @Parcelize
    data class WithParent(
        override val id: Int,
        override val name: Name,
        override val isChild: Boolean,
        override val items: List<Area>?,
        override val center: Location?,
        val parent: Area?
    ) : Area(id, name, isChild, items, center)

    @Parcelize
    data class WithAddress(
        override val id: Int,
        override val name: Name,
        override val isChild: Boolean,
        override val items: List<Area>?,
        override val center: Location?,
        val address: String
    ) : Area(id, name, isChild, items, center)

    @Parcelize
    data class WithBoundary(
        override val id: Int,
        override val name: Name,
        override val isChild: Boolean,
        override val items: List<Area>?,
        override val center: Location?,
        val boundary: List<Location>
    ) : Area(id, name, isChild, items, center)
}
