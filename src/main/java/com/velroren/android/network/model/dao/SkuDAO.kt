package com.velroren.android.network.model.dao

import app.result.Parseable
import com.velroren.android.entity.model.Brand
import com.velroren.android.entity.model.Category
import com.velroren.android.entity.model.Product
import com.velroren.android.entity.model.Sku
import oa.b_2

/**
 * Wire shape of a sku listed under a product. The product fields are not in this payload, so toSku
 * takes them from the caller.
 */
data class SkuDAO(
    @b_2("id")private val id: Int,
    @b_2("name")private val name: String,
    @b_2("price")private val price: PriceDAO,
    @b_2("buy_limit")private val buyLimit: Int,
    @b_2("medias")private val medias: List<ImageDAO>,
    @b_2("will_notify")private val willNotify: Boolean?) {

    /**
     * Fuller sku payload. Unlike SkuDAO, will_notify is non-nullable here and a nutrition facts
     * image is required.
     */
    data class DetailedDAO(
        @b_2("id")private val id: Int,
        @b_2("name")private val name: String,
        @b_2("price")private val price: PriceDAO,
        @b_2("buy_limit")private val buyLimit: Int,
        @b_2("attributes")private val attributes: List<AttributeDAO>,
        @b_2("nutritionfactimage")private val nutritionFactsImage: ImageDAO,
        @b_2("medias")private val medias: List<ImageDAO>,
        @b_2("nuboxes")private val boxes: List<BoxDAO>,
        @b_2("ingredient")private val ingredient: String?,
        @b_2("allergicnote")private val allergicNote: String?,
        @b_2("will_notify")private val willNotify: Boolean) {
        /**
         * Maps one to one into Sku.Box. The box price goes through PriceDAO like the sku price.
         */
        data class BoxDAO(
            @b_2("id")private val id: Int,
            @b_2("name")private val name: String,
            @b_2("count")private val count: Int,
            @b_2("price")private val price: PriceDAO): Parseable<Sku.Box> {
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
     * Builds Sku.Product from the caller's arguments. A null willNotify is passed on unchanged.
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
     * old_price and badge may be absent. Both map to null rather than to a default.
     */
    data class PriceDAO(@b_2("price")private val price: Double, @b_2("old_price")private val oldPrice: Double?,
                        @b_2("vat")private val vat: Boolean, @b_2("badge")private val badge: Badge?) : Parseable<Sku.Price> {
        data class Badge(@b_2("text")val text: String, @b_2("background_color")val backgroundColor: String,
                         @b_2("text_color")val textColor: String)

        // The badge colours stay as the raw strings from the server; nothing here parses them.
        override fun map() = Sku.Price(price, oldPrice, vat,
            badge?.let { Sku.Price.Badge(it.text, it.backgroundColor, it.textColor) })
    }
}
