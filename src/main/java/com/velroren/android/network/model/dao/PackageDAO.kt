/*
 * Models package data read from JSON through FieldAlias keys and maps it to the entity Package and
 * Package.Detail objects. PackageDAO is a mutable class whose fields are filled after
 * construction, so every lateinit field must be assigned before map() is called; only badge may be
 * absent. DetailDAO is an immutable variant that carries full SKU data and delivery durations, and
 * its map() builds each entity SKU inline from the nested SkuDAO. Both mappings reduce discounts
 * to their text strings.
 */
package com.velroren.android.network.model.dao

import com.velroren.android.entity.model.Sku
import entity.Entity
import json.FieldAlias
import app.result.Parseable

class PackageDAO : Parseable<com.velroren.android.entity.model.Package> {
    /**
     * Defaults to -1, and that value passes to the entity unchanged if the id key is never
     * assigned.
     */
    @FieldAlias("id") var id: Int = -1
    @FieldAlias("name") lateinit var name: String
    @FieldAlias("description") lateinit var description: String
    @FieldAlias("image") lateinit var image: ImageDAO
    @FieldAlias("skus") lateinit var skus: List<SkuIndependentDAO>
    @FieldAlias("discounts") lateinit var discounts: List<Discount>
    @FieldAlias("price") lateinit var price: SkuDAO.PriceDAO
    @FieldAlias("badge") var badge: Badge? = null

    /**
     * Reading a lateinit field that was never assigned throws
     * UninitializedPropertyAccessException, so a payload without name, description, image, skus,
     * discounts or price cannot be mapped; a missing badge maps to null.
     */
    override fun map(): com.velroren.android.entity.model.Package {
        return com.velroren.android.entity.model.Package(
            id,
            name,
            description,
            image.map(),
            skus.map(SkuIndependentDAO::map),
            discounts.map { it.text },
            price.map(),
            badge?.map()
        )
    }

    data class Badge(
        @FieldAlias("text") val text: String,
        @FieldAlias("background_color") val backgroundColor: String,
        @FieldAlias("text_color") val textColor: String,
        @FieldAlias("icon") val icon: String,
    ): Parseable<com.velroren.android.entity.model.Package.Badge> {
        /**
         * Copies the four strings to the entity badge in declaration order; colors and icon are
         * not validated or converted.
         */
        override fun map(): com.velroren.android.entity.model.Package.Badge {
            return com.velroren.android.entity.model.Package.Badge(
                text,
                backgroundColor,
                textColor,
                icon
            )
        }
    }

    data class Discount(
        @FieldAlias("text") val text: String
    )

    data class DetailDAO(
        @FieldAlias("id") val id: Int,
        @FieldAlias("name") val name: String,
        @FieldAlias("description") val description: String,
        @FieldAlias("image") val image: ImageDAO,
        @FieldAlias("skus") val skus: List<SkuDAO>,
        @FieldAlias("badge") val badge: Badge?,
        @FieldAlias("discounts") val discounts: List<Discount>,
        @FieldAlias("price") val price: com.velroren.android.network.model.dao.SkuDAO.PriceDAO,
        @FieldAlias("duration_delivery") val durationDelivery: List<DurationDelivery>
    ) : Parseable<com.velroren.android.entity.model.Package.Detail> {
        override fun map(): com.velroren.android.entity.model.Package.Detail {
            return com.velroren.android.entity.model.Package.Detail(
                id = id,
                name = name,
                description = description,
                image = image.map(),
                skus = skus.map {
                    com.velroren.android.entity.model.Package.Detail.Sku(
                        id = it.id,
                        name = it.name,
                        price = it.price.map(),
                        buyLimit = it.buyLimit,
                        medias = it.medias.map(ImageDAO::map),
                        willNotify = it.willNotify ?: false,
                        product = Sku.Product(
                            id = it.product.id,
                            name = it.product.name,
                            brand = it.product.brand?.map(),
                            category = it.product.category?.map(),
                            subCategory = it.product.subCategory?.map(),
                            badge = it.product.badge?.map()
                        ),
                        min = it.min,
                        max = it.max
                    )
                },
                badge = badge?.map(),
                discounts = discounts.map { it.text },
                price = price.map(),
                durationDelivery = durationDelivery.map { com.velroren.android.entity.model.Package.Detail.DurationDelivery(it.id, it.title) }
            )
        }

        /**
         * Shared with PackageConfigurationDAO, which maps it the same way into
         * Package.Detail.DurationDelivery.
         */
        data class DurationDelivery(
            @FieldAlias("id") val id: Int,
            @FieldAlias("title") val title: String
        )

        /**
         * Holds a SKU as it appears inside a package detail; price reuses the top-level
         * SkuDAO.PriceDAO, while product reuses SkuIndependentDAO.ProductDAO.
         */
        data class SkuDAO(
            @FieldAlias("id") val id: Int,
            @FieldAlias("name") val name: String,
            @FieldAlias("slug") val slug: String,
            @FieldAlias("price") val price: com.velroren.android.network.model.dao.SkuDAO.PriceDAO,
            @FieldAlias("buy_limit") val buyLimit: Int,
            @FieldAlias("min") val min: Int,
            @FieldAlias("max") val max: Int,
            @FieldAlias("medias") val medias: List<ImageDAO>,
            @FieldAlias("will_notify") val willNotify: Boolean?,
            @FieldAlias("product") val product: SkuIndependentDAO.ProductDAO
        )
    }
}
