/*
 * Models the kinds of item a response can contain as one sealed hierarchy, where each case turns
 * its parsed fields into an app model. The banner, product, brand and shortcut cases implement
 * Parseable through map(). The icon case has a map() that overrides nothing, and the suggestion
 * case needs the caller to supply an event through toItem, so code consuming these must branch per
 * case. Product mapping hands the product's own fields down to every SKU.
 */
package com.velroren.android.network.model.dao

import app.result.Parseable
import app.model.Banner
import app.model.Shortcut
import com.velroren.android.entity.model.Brand
import com.velroren.android.entity.model.Category
import com.velroren.android.entity.model.Home
import com.velroren.android.entity.model.Icon
import com.velroren.android.entity.model.Image
import com.velroren.android.entity.model.Product
import com.velroren.android.entity.model.Suggestion
import json.FieldAlias

/**
 * Being sealed, a when over DataTypeDAO can list all seven cases, UnknownDAO included, without an
 * else branch.
 */
sealed class DataTypeDAO {

    data class BannerDAO(
        @FieldAlias("id") private val id: Int,
        @FieldAlias("action") private val action: String,
        @FieldAlias("media") private val media: ImageDAO
    ) : DataTypeDAO(), Parseable<Banner> {
        override fun map(): Banner = Banner(
            id = id,
            media = media.map(),
            action = action
        )
    }

    /**
     * Brand, category, subcategory and badge may be absent and then map to null. skus is required,
     * and an empty list yields a product with no SKUs.
     */
    data class ProductItemDAO(
        @FieldAlias("id") private val id: Int,
        @FieldAlias("name") private val name: String,
        @FieldAlias("default_sku_id") private val defaultSkuId: Int,
        @FieldAlias("brand") private val brand: BrandDAO?,
        @FieldAlias("category") private val category: CategoryDAO?,
        @FieldAlias("subcategory") private val subCategory: CategoryDAO?,
        @FieldAlias("skus") private val skus: List<SkuDAO>,
        @FieldAlias("badge") private val badge: BadgeDAO?
    ) : DataTypeDAO(), Parseable<Product> {
        data class BadgeDAO(
            @FieldAlias("id") private val id: Int,
            @FieldAlias("name") private val name: String,
            @FieldAlias("color") private val color: String
        ) : Parseable<Product.Badge> {
            override fun map(): Product.Badge = Product.Badge(
                id = id,
                name = name,
                color = color
            )
        }

        /**
         * This nested brand has no media and maps to a plain Brand, unlike the top-level BrandDAO,
         * which maps to Brand.WithMedia.
         */
        data class BrandDAO(
            @FieldAlias("id") private val id: Int,
            @FieldAlias("name") private val name: String
        ) : Parseable<Brand> {

            override fun map(): Brand = Brand(
                id = id,
                name = name
            )

        }

        /**
         * The product-level brand, categories and badge are mapped separately from those given to
         * the SKUs; with two SKUs and a brand present, brand.map() runs three times.
         */
        override fun map(): Product {

            // Each SKU receives its own mapped copies of the product's brand, categories and badge
            return Product(
                id = id,
                name = name,
                defaultSkuId = defaultSkuId,
                brand = brand?.map(),
                category = category?.map(),
                subCategory = subCategory?.map(),
                skus = skus.map {
                    it.toSku(
                        productId = id,
                        productName = name,
                        brand = brand?.map(),
                        category = category?.map(),
                        subCategory = subCategory?.map(),
                        badge = badge?.map(),
                    )
                },
                badge = badge?.map())
        }
    }

    data class BrandDAO(
        @FieldAlias("id") private val id: Int,
        @FieldAlias("name") private val name: String,
        @FieldAlias("media") private val media: ImageDAO
    ) : DataTypeDAO(), Parseable<Brand.WithMedia> {

        override fun map(): Brand.WithMedia = Brand.WithMedia(
            id = id,
            media = media.map(),
            name = name
        )


    }

    /**
     * The icon alias fills the image field, and map() is a plain method, so an IconDAO cannot be
     * passed where a Parseable is expected.
     */
    data class IconDAO(
        @FieldAlias("id") private val id: Int,
        @FieldAlias("name") private val name: String,
        @FieldAlias("icon") private val image: ImageDAO
    ) : DataTypeDAO() {
        fun map(): Icon = Icon(
            id = id,
            name = name,
            image = image.map()
        )

    }

    data class SuggestionDAO(
        @FieldAlias("name") private val name: String,
    ) : DataTypeDAO() {
        /**
         * Only the name is parsed; the event comes from the caller and may be null, in which case
         * the Suggestion carries no event.
         */
        fun toItem(event: Home.Item.Event?): Suggestion {
            return Suggestion(
                name = name,
                event = event
            )
        }
    }

    data class ShortcutDAO(
        @FieldAlias("id") private val id: Int,
        @FieldAlias("name") private val name: String,
        @FieldAlias("action") private val action: String,
        @FieldAlias("media") private val media: ImageDAO
    ) : DataTypeDAO(), Parseable<Shortcut> {
        override fun map(): Shortcut = Shortcut(
            id = id,
            name = name,
            action = action,
            media = media.map()
        )
    }

    /**
     * A single data-less instance with no mapping method, so callers need their own handling for
     * it.
     */
    object UnknownDAO : DataTypeDAO()
}
