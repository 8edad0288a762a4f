/*
 * Gson models for area responses in four shapes, each turned into its Area domain type by map().
 * The plain AreaDAO is recursive: its items are AreaDAOs, so mapping walks the whole nested tree
 * of child areas. Every variant builds Area.Name the same way, using the localized name when the
 * English or Arabic name is absent. The variants add, in turn, a free-text address, a boundary
 * polygon, or a parent area.
 */
package com.velroren.android.network.model.dao

import app.result.Parseable
import com.velroren.android.entity.model.Area
import entity.Entity
import com.google.gson.annotations.SerializedName

data class AreaDAO(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("is_child") val isChild: Boolean = false,
    @SerializedName("items") val items: List<AreaDAO>? = null,
    @SerializedName("center") val center: LocationDAO? = null,
    @SerializedName("name_en") val nameEn: String? = null,
    @SerializedName("name_ar") val nameAr: String? = null
) : Parseable<Area> {
    /**
     * Example: name "Riyadh" with no name_en gives english "Riyadh". Missing items or center stay
     * null instead of becoming empty values.
     */
    override fun map(): Area {
        return Area(
            id = id,
            name = Area.Name(
                localized = name,
                english = nameEn ?: name,
                arabic = nameAr ?: name
            ),
            isChild = isChild,
            items = items?.map { it.map() },
            center = center?.map()
        )
    }

    /**
     * Reads the area from a nested "area" object and the address from a sibling field, then
     * flattens both into one Area.WithAddress.
     */
    data class WithAddressDAO(
        @SerializedName("area") private val area: AreaDAO,
        @SerializedName("address") private val address: String,
    ) : Parseable<Area.WithAddress> {
        override fun map(): Area.WithAddress {
            return Area.WithAddress(
                id = area.id,
                name = Area.Name(
                    localized = area.name,
                    english = area.nameEn ?: area.name,
                    arabic = area.nameAr ?: area.name
                ),
                isChild = area.isChild,
                items = area.items?.map { it.map() },
                center = area.center?.map(),
                address = address
            )
        }
    }

    data class WithBoundaryDAO(
        @SerializedName("id") val id: Int,
        @SerializedName("name") val name: String,
        @SerializedName("is_child") val isChild: Boolean = false,
        @SerializedName("items") val items: List<AreaDAO>? = null,
        @SerializedName("center") val center: LocationDAO? = null,
        @SerializedName("boundary") val boundary: List<LocationDAO>,
        @SerializedName("name_en") val nameEn: String? = null,
        @SerializedName("name_ar") val nameAr: String? = null
    ) : Parseable<Area.WithBoundary> {
        /**
         * Boundary points are mapped one by one in their JSON order. Items and center stay null
         * when absent.
         */
        override fun map(): Area.WithBoundary {
            return Area.WithBoundary(
                id = id,
                name = Area.Name(
                    localized = name,
                    english = nameEn ?: name,
                    arabic = nameAr ?: name
                ),
                isChild = isChild,
                items = items?.map { it.map() },
                center = center?.map(),
                boundary = boundary.map { it.map() }
            )
        }
    }

    data class WithParentDAO(
        @SerializedName("id") val id: Int,
        @SerializedName("name") val name: String,
        @SerializedName("is_child") val isChild: Boolean = false,
        @SerializedName("items") val items: List<AreaDAO>? = null,
        @SerializedName("center") val center: LocationDAO? = null,
        @SerializedName("name_en") val nameEn: String? = null,
        @SerializedName("name_ar") val nameAr: String? = null,
        @SerializedName("parent") val parent: AreaDAO? = null,
    ) : Parseable<Area.WithParent> {
        /**
         * The parent is mapped with plain AreaDAO.map, so it has no parent of its own and only one
         * ancestor level is kept.
         */
        override fun map(): Area.WithParent {
            return Area.WithParent(
                id = id,
                name = Area.Name(
                    localized = name,
                    english = nameEn ?: name,
                    arabic = nameAr ?: name
                ),
                isChild = isChild,
                items = items?.map { it.map() },
                center = center?.map(),
                parent = parent?.map()
            )
        }
    }
}
