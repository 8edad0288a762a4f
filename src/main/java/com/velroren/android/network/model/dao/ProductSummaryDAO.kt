/*
 * Turns a Gson-deserialised product summary into Product.Summary via Parseable.map(). Nested
 * objects are mapped when present. The SKU list becomes items by calling toSku with the product's
 * id and name and its mapped brand, category, subcategory and badge. The area list and the country
 * are mapped as well.
 */
package com.velroren.android.network.model.dao

import com.google.gson.annotations.SerializedName
import com.velroren.android.entity.model.Product
import com.velroren.android.network.model.dao.DataTypeDAO.ProductItemDAO.BadgeDAO
import com.velroren.android.network.model.dao.DataTypeDAO.ProductItemDAO.BrandDAO
import entity.Entity
import app.result.Parseable

/**
 * Product summary DAO as received from the network.
 */
internal data class ProductSummaryDAO(
    @SerializedName("id")
    private val id: Int,
    @SerializedName("name")
    private val name: String,
    @SerializedName("slug")
    private val slug: String?,
    @SerializedName("description")
    private val description: String?,
    @SerializedName("attributes")
    private val attributes: List<AttributeDAO>?,
    @SerializedName("brand")
    private val brand: BrandDAO?,
    @SerializedName("category")
    private val category: CategoryDAO?,
    @SerializedName("subcategory")
    private val subCategory: CategoryDAO?,
    @SerializedName("default_sku_id")
    private val defaultSkuId: Int,
    @SerializedName("id_text")
    private val idText: String,
    @SerializedName("share")
    private val share: String?,
    @SerializedName("skus")
    private val skus: List<SkuDAO>,
    @SerializedName("areas")
    private val areas: List<AreaDAO>,
    @SerializedName("badge")
    private val badge: BadgeDAO?,
    @SerializedName("country")
    private val country: CountryDAO
) : Parseable<Product.Summary> {

    override fun map(): Product.Summary {
        val id = id
        val name = name
        val defaultSkuId = defaultSkuId
        val skus = skus
        val brand = brand?.map()
        val category = category?.map()
        val subCategory = subCategory?.map()
        val badge = badge?.map()

        // Each SKU gets its own freshly mapped brand, category, subcategory and badge.
        val items = skus.map {
            // Arguments are positional. id and name are the locals, which hold the same values as
            // the properties. this. picks the DAO properties over the mapped locals of the same
            // name, so each call maps them again.
            it.toSku(id, name, this.brand?.map(), this.category?.map(), this.subCategory?.map(), this.badge?.map())
        }

        val description = description
        // attributes is the only list here declared nullable, and a null value becomes an empty
        // list instead of failing.
        val attributes = attributes?.map { it.map() } ?: emptyList()
        val idText = idText
        val share = share
        val areas = areas.map { it.map() }
        // country has a non-null type and is mapped without a null check.
        val country = country.map()

        return Product.Summary(
            id, name, defaultSkuId, items, brand, category, subCategory,
            badge, description, attributes, idText, share, areas, country
        )
    }
}
