package com.velroren.android.network.model.dao

import app.result.Parseable
import com.velroren.android.entity.model.Area
import entity.Entity
import oa.b_2

/**
 * Constructor defaults mark the optional fields: not a child, no sub-areas, no center, no
 * translated names.
 */
internal data class AreaDAO(
    @b_2("id") val id: Int,
    @b_2("name") val name: String,
    @b_2("is_child") val isChild: Boolean = false,
    @b_2("items") val items: List<AreaDAO>? = null,
    @b_2("center") val center: LocationDAO? = null,
    @b_2("name_en") val nameEn: String? = null,
    @b_2("name_ar") val nameAr: String? = null
) : Parseable<Area> {
    /**
     * Missing English or Arabic names fall back to name, so every Area.Name field is non-null.
     */
    override fun map(): Area {
        return Area(
            id = id,
            names = Area.Name(
                name = name,
                nameEn = nameEn ?: name,
                nameAr = nameAr ?: name
            ),
            isChild = isChild,
            items = items?.map { it.map() },
            center = center?.map()
        )
    }

    /**
     * Copies area field by field rather than calling area.map(), so a new AreaDAO field must be
     * added here too.
     */
    data class WithAddressDAO(
        @b_2("area") private val area: AreaDAO,
        @b_2("address") private val address: String,
    ) : Parseable<Entity> {
        override fun map(): Entity {
            return Area.WithAddress(
                id = area.id,
                names = Area.Name(
                    name = area.name,
                    nameEn = area.nameEn ?: area.name,
                    nameAr = area.nameAr ?: area.name
                ),
                isChild = area.isChild,
                items = area.items?.map { it.map() },
                center = area.center?.map(),
                address = address
            )
        }
    }

    /**
     * Same fields as AreaDAO plus a required boundary; nested items stay plain AreaDAO, so
     * sub-areas carry no boundary.
     */
    data class WithBoundaryDAO(
        @b_2("id") val id: Int,
        @b_2("name") val name: String,
        @b_2("is_child") val isChild: Boolean = false,
        @b_2("items") val items: List<AreaDAO>? = null,
        @b_2("center") val center: LocationDAO? = null,
        @b_2("boundary") val boundary: List<LocationDAO>,
        @b_2("name_en") val nameEn: String? = null,
        @b_2("name_ar") val nameAr: String? = null
    ) : Parseable<Entity> {
        override fun map(): Entity {
            return Area.WithBoundary(
                id = id,
                names = Area.Name(
                    name = name,
                    nameEn = nameEn ?: name,
                    nameAr = nameAr ?: name
                ),
                isChild = isChild,
                items = items?.map { it.map() },
                center = center?.map(),
                boundary = boundary.map { it.map() }
            )
        }
    }

    /**
     * Only one parent level is read: parent is a plain AreaDAO with no parent of its own.
     */
    data class WithParentDAO(
        @b_2("id") val id: Int,
        @b_2("name") val name: String,
        @b_2("is_child") val isChild: Boolean = false,
        @b_2("items") val items: List<AreaDAO>? = null,
        @b_2("center") val center: LocationDAO? = null,
        @b_2("name_en") val nameEn: String? = null,
        @b_2("name_ar") val nameAr: String? = null,
        @b_2("parent") val parent: AreaDAO? = null,
    ) : Parseable<Area.WithParent> {
        /**
         * parent is null when the payload omits it.
         */
        override fun map(): Area.WithParent {
            return Area.WithParent(
                id = id,
                names = Area.Name(
                    name = name,
                    nameEn = nameEn ?: name,
                    nameAr = nameAr ?: name
                ),
                isChild = isChild,
                items = items?.map { it.map() },
                center = center?.map(),
                parent = parent?.map()
            )
        }
    }
}
