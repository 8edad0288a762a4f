package com.velroren.android.network.model.dao

import app.result.Parseable
import com.velroren.android.entity.model.Sku
import oa.b_2

/**
 * Unlike SkuDAO, this carries its own product, so mapping needs no outside context. nuboxes may be
 * missing from the payload.
 */
data class SkuIndependentDAO(@b_2("id")private val id: Int, @b_2("name") private val name: String,
                             @b_2("price")private val price: SkuDAO.PriceDAO, @b_2("buy_limit")private val buyLimit: Int,
                             @b_2("medias")private val medias: List<ImageDAO>, @b_2("product")private val product: ProductDAO,
                             @b_2("nuboxes")private val boxes: List<SkuDAO.DetailedDAO.BoxDAO>? = null,
                             @b_2("will_notify")private val willNotify: Boolean?) : Parseable<Sku.Independent> {
    /**
     * Only id and name are required. A missing brand, category, subcategory or badge maps to null.
     */
    data class ProductDAO(
        @b_2("id")val id: Int,
        @b_2("name")val name: String,
        @b_2("brand")val brand: DataTypeDAO.ProductItemDAO.BrandDAO?,
        @b_2("category")val category: CategoryDAO?,
        @b_2("subcategory")val subCategory: CategoryDAO?,
        @b_2("badge")val badge: DataTypeDAO.ProductItemDAO.BadgeDAO?): Parseable<Sku.Product> {
        override fun map(): Sku.Product {
            return Sku.Product(id, name, brand?.map(), category?.map(), subCategory?.map(), badge?.map())
        }
    }

    /**
     * Missing boxes become an empty list, so Sku.Independent never receives null boxes.
     */
    override fun map(): Sku.Independent =
        Sku.Independent(id, name, price.map(), buyLimit, medias.map { it.map() }, product.map(), willNotify,
            boxes?.map { it.map() } ?: listOf())
}
