/*
 * A SKU payload that embeds its own product, mapped straight to Sku.Independent through Parseable.
 * SkuDAO, by contrast, needs the caller to supply the product data. ProductDAO converts the nested
 * brand, categories and badge into a Sku.Product.
 */
package com.velroren.android.network.model.dao

import app.result.Parseable
import com.velroren.android.entity.model.Sku
import com.google.gson.annotations.SerializedName

/**
 * boxes is the only nullable list here. medias must be present for map to succeed.
 */
data class SkuIndependentDAO(@SerializedName("id")private val id: Int, @SerializedName("name") private val name: String,
                             @SerializedName("price")private val price: SkuDAO.PriceDAO, @SerializedName("buy_limit")private val buyLimit: Int,
                             @SerializedName("medias")private val medias: List<ImageDAO>, @SerializedName("product")private val product: ProductDAO,
                             @SerializedName("nuboxes")private val boxes: List<SkuDAO.DetailedDAO.BoxDAO>? = null,
                             @SerializedName("will_notify")private val willNotify: Boolean?) : Parseable<Sku.Independent> {
    data class ProductDAO(
        @SerializedName("id")val id: Int,
        @SerializedName("name")val name: String,
        @SerializedName("brand")val brand: DataTypeDAO.ProductItemDAO.BrandDAO?,
        @SerializedName("category")val category: CategoryDAO?,
        @SerializedName("subcategory")val subCategory: CategoryDAO?,
        @SerializedName("badge")val badge: DataTypeDAO.ProductItemDAO.BadgeDAO?): Parseable<Sku.Product> {
        /**
         * Each of brand, category, subcategory and badge is mapped only when present, and
         * otherwise stays null.
         */
        override fun map(): Sku.Product {
            return Sku.Product(id, name, brand?.map(), category?.map(), subCategory?.map(), badge?.map())
        }
    }

    /**
     * A missing nuboxes list becomes an empty list, so callers never see null boxes. willNotify is
     * passed on even when null.
     */
    override fun map(): Sku.Independent =
        Sku.Independent(id, name, price.map(), buyLimit, medias.map { it.map() }, product.map(), willNotify,
            boxes?.map { it.map() } ?: listOf())
}
