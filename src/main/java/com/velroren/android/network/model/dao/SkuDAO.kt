/*
 * Gson response shapes for a stock-keeping unit, converted into the domain Sku models. The list
 * form SkuDAO and the richer DetailedDAO carry no product data of their own. So toSku and
 * toDetailedSku take the product id, name, brand, categories and badge from the caller and wrap
 * them in a Sku.Product beside the SKU fields. The nested PriceDAO and BoxDAO, and each ImageDAO
 * in medias, implement Parseable and are mapped along the way.
 */
package com.velroren.android.network.model.dao

import app.result.Parseable
import com.velroren.android.entity.model.Brand
import com.velroren.android.entity.model.Category
import com.velroren.android.entity.model.Product
import com.velroren.android.entity.model.Sku
import com.google.gson.annotations.SerializedName

/**
 * willNotify is nullable here and reaches Sku unchanged, null included, while DetailedDAO declares
 * it non-null.
 */
data class SkuDAO(
    @SerializedName("id")private val id: Int,
    @SerializedName("name")private val name: String,
    @SerializedName("price")private val price: PriceDAO,
    @SerializedName("buy_limit")private val buyLimit: Int,
    @SerializedName("medias")private val medias: List<ImageDAO>,
    @SerializedName("will_notify")private val willNotify: Boolean?) {

    /**
     * Adds attributes, a nutrition facts image, box options, and optional ingredient and allergy
     * text to the fields SkuDAO has.
     */
    data class DetailedDAO(
        @SerializedName("id")private val id: Int,
        @SerializedName("name")private val name: String,
        @SerializedName("price")private val price: PriceDAO,
        @SerializedName("buy_limit")private val buyLimit: Int,
        @SerializedName("attributes")private val attributes: List<AttributeDAO>,
        @SerializedName("nutritionfactimage")private val nutritionFactsImage: ImageDAO,
        @SerializedName("medias")private val medias: List<ImageDAO>,
        @SerializedName("nuboxes")private val boxes: List<BoxDAO>,
        @SerializedName("ingredient")private val ingredient: String?,
        @SerializedName("allergicnote")private val allergicNote: String?,
        @SerializedName("will_notify")private val willNotify: Boolean) {
        /**
         * A purchasable box of the SKU, with its own count and price; SkuIndependentDAO reuses
         * this type for its nuboxes list.
         */
        data class BoxDAO(
            @SerializedName("id")private val id: Int,
            @SerializedName("name")private val name: String,
            @SerializedName("count")private val count: Int,
            @SerializedName("price")private val price: PriceDAO): Parseable<Sku.Box> {
            /**
             * The price is converted through PriceDAO.map, so a box price carries the same old
             * price, VAT flag and badge handling as a SKU price.
             */
            override fun map(): Sku.Box {
                return Sku.Box(
                    id = id,
                    name = name,
                    count = count,
                    price = price.map()
                )
            }
        }

        // A placeholder nutrition facts image maps to no image.
        fun toDetailedSku(
            productId: Int,
            productName: String,
            brand: Brand?,
            category: Category?,
            subCategory: Category?,
            badge: Product.Badge?) =
            Sku.Detailed(this.id, name, price.map(), buyLimit, medias.map { it.map() }, Sku.Product(productId,
                productName, brand, category, subCategory, badge), willNotify,
                this.boxes.map { it.map() }, this.attributes.map { it.map() }, if(nutritionFactsImage.isPlaceHolder==true)null else nutritionFactsImage.map(),
                ingredient, allergicNote)
    }

    /**
     * Media are mapped in list order. The product arguments are stored as given, so a null brand,
     * category, subcategory or badge stays null.
     */
    fun toSku(
        productId: Int,
        productName: String,
        brand: Brand?,
        category: Category?,
        subCategory: Category?,
        badge: Product.Badge?) =
        Sku(this.id, name, price.map(), buyLimit, medias.map { it.map() }, Sku.Product(productId,
            productName, brand, category, subCategory, badge), willNotify)

    /**
     * oldPrice and badge are optional, while price and vat must be present in the payload.
     */
    data class PriceDAO(@SerializedName("price")private val price: Double, @SerializedName("old_price")private val oldPrice: Double?,
                        @SerializedName("vat")private val vat: Boolean, @SerializedName("badge")private val badge: Badge?) : Parseable<Sku.Price> {
        data class Badge(@SerializedName("text")val text: String, @SerializedName("background_color")val backgroundColor: String,
                         @SerializedName("text_color")val textColor: String)

        // With no badge the result has a null badge. Otherwise the three strings are copied one
        // for one, and the colours are left as unparsed text.
        override fun map() = Sku.Price(price, oldPrice, vat,
            badge?.let { Sku.Price.Badge(it.text, it.backgroundColor, it.textColor) })
    }
}
