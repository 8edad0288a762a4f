package com.velroren.android.entity.model

import android.os.Parcel
import android.os.Parcelable
import entity.Entity

/**
 * One buyable variant of a product. The product's own fields travel in [product], so a sku can be
 * shown without its Product. willNotify is null when the payload leaves it out.
 */
open class Sku(
    open val id: Int,
    open val name: String,
    open val price: Price,
    open val buyLimit: Int,
    open val medias: List<Image>,
    open val product: Product,
    open val willNotify: Boolean?
) : Entity, Parcelable {

    /** A buy limit of zero means the sku is out of stock. */
    val isBuyLimitZero: Boolean
        get() = buyLimit == 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Sku

        if (id != other.id) return false
        if (name != other.name) return false
        if (price != other.price) return false
        if (buyLimit != other.buyLimit) return false
        if (medias != other.medias) return false
        if (product != other.product) return false
        if (willNotify != other.willNotify) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + name.hashCode()
        result = 31 * result + price.hashCode()
        result = 31 * result + buyLimit
        result = 31 * result + medias.hashCode()
        result = 31 * result + product.hashCode()
        result = 31 * result + (willNotify?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Sku(id=$id, name='$name', price=$price, buyLimit=$buyLimit, medias=$medias, product=$product, willNotify=$willNotify)"
    }

    override fun describeContents(): Int = 0

    /**
     * Layout: id, name, price, buyLimit, media count and medias, willNotify (-1 for null, else 1
     * or 0), product. Subclasses append their own fields after these.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(id)
            writeString(name)
            price.writeToParcel(dest, flags)
            writeInt(buyLimit)
            writeInt(medias.size)
            medias.forEach { it.writeToParcel(dest, flags) }
            writeInt(willNotify?.let { if (it) 1 else 0 } ?: -1)
            writeParcelable(product, flags)
        }
    }

    data class Price(
        val price: Double,
        val oldPrice: Double?,
        val vat: Boolean,
        val badge: Badge?
    ) : Entity, Parcelable {

        data class Badge(
            val text: String,
            val backgroundColor: String,
            val textColor: String
        ) : Entity, Parcelable {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(text)
                dest.writeString(backgroundColor)
                dest.writeString(textColor)
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<Badge> {
                    override fun createFromParcel(source: Parcel) =
                        Badge(source.readString()!!, source.readString()!!, source.readString()!!)

                    override fun newArray(size: Int): Array<Badge?> = arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int = 0

        // oldPrice and badge are each preceded by a 1 or 0 marker.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeDouble(price)
                oldPrice?.let { writeInt(1); writeDouble(it) } ?: writeInt(0)
                writeInt(if (vat) 1 else 0)
                badge?.let { writeInt(1); it.writeToParcel(dest, flags) } ?: writeInt(0)
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Price> {
                override fun createFromParcel(source: Parcel) = Price(
                    source.readDouble(),
                    if (source.readInt() == 0) null else source.readDouble(),
                    source.readInt() != 0,
                    if (source.readInt() == 0) null else Badge.CREATOR.createFromParcel(source)
                )

                override fun newArray(size: Int): Array<Price?> = arrayOfNulls(size)
            }
        }
    }

    /** The product a sku belongs to, without its other skus. */
    data class Product(
        val id: Int,
        val name: String,
        val brand: Brand?,
        val category: Category?,
        val subCategory: Category?,
        val badge: com.velroren.android.entity.model.Product.Badge?
    ) : Entity, Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeInt(id)
                writeString(name)
                writeParcelable(brand, flags)
                writeParcelable(category, flags)
                writeParcelable(subCategory, flags)
                badge?.let { writeInt(1); it.writeToParcel(dest, flags) } ?: writeInt(0)
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Product> {
                override fun createFromParcel(source: Parcel) = Product(
                    source.readInt(),
                    source.readString()!!,
                    source.readParcelable(Product::class.java.classLoader),
                    source.readParcelable(Product::class.java.classLoader),
                    source.readParcelable(Product::class.java.classLoader),
                    if (source.readInt() == 0) null
                    else com.velroren.android.entity.model.Product.Badge.CREATOR.createFromParcel(source)
                )

                override fun newArray(size: Int): Array<Product?> = arrayOfNulls(size)
            }
        }
    }

    /** A pack of [count] pieces sold together; its price is per piece. */
    data class Box(
        val id: Int,
        val name: String,
        val count: Int,
        val price: Price
    ) : Entity, Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeInt(id)
                writeString(name)
                writeInt(count)
                price.writeToParcel(dest, flags)
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Box> {
                override fun createFromParcel(source: Parcel) = Box(
                    source.readInt(),
                    source.readString()!!,
                    source.readInt(),
                    Price.CREATOR.createFromParcel(source)
                )

                override fun newArray(size: Int): Array<Box?> = arrayOfNulls(size)
            }
        }
    }

    /** A sku that carries its own product and the boxes it is sold in. */
    open class Independent(
        id: Int,
        name: String,
        price: Price,
        buyLimit: Int,
        medias: List<Image>,
        product: Product,
        willNotify: Boolean?,
        open val boxes: List<Box>
    ) : Sku(id, name, price, buyLimit, medias, product, willNotify) {

        override fun equals(other: Any?): Boolean {
            if (!super.equals(other)) return false
            return boxes == (other as Independent).boxes
        }

        override fun hashCode(): Int = 31 * super.hashCode() + boxes.hashCode()

        override fun toString(): String {
            return "Independent(id=$id, name='$name', price=$price, buyLimit=$buyLimit, medias=$medias, product=$product, willNotify=$willNotify, boxes=$boxes)"
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeInt(boxes.size)
            boxes.forEach { it.writeToParcel(dest, flags) }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Independent> {
                override fun createFromParcel(source: Parcel): Independent {
                    val base = readBase(source)
                    return Independent(
                        base.id, base.name, base.price, base.buyLimit, base.medias, base.product, base.willNotify,
                        MutableList(source.readInt()) { Box.CREATOR.createFromParcel(source) }
                    )
                }

                override fun newArray(size: Int): Array<Independent?> = arrayOfNulls(size)
            }
        }
    }

    /** The sku as the product detail page shows it: boxes, attributes, nutrition and notes. */
    class Detailed(
        id: Int,
        name: String,
        price: Price,
        buyLimit: Int,
        medias: List<Image>,
        product: Product,
        willNotify: Boolean,
        boxes: List<Box>,
        val attributes: List<Attribute>,
        val nutritionFactsImage: Image?,
        val ingredient: String?,
        val allergicNote: String?
    ) : Independent(id, name, price, buyLimit, medias, product, willNotify, boxes) {

        /** The id that Product.Detail's defaultSkuId refers to. */
        val detailedId: Int
            get() = id

        override fun equals(other: Any?): Boolean {
            if (!super.equals(other)) return false
            other as Detailed
            if (attributes != other.attributes) return false
            if (nutritionFactsImage != other.nutritionFactsImage) return false
            if (ingredient != other.ingredient) return false
            if (allergicNote != other.allergicNote) return false
            return true
        }

        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + attributes.hashCode()
            result = 31 * result + (nutritionFactsImage?.hashCode() ?: 0)
            result = 31 * result + (ingredient?.hashCode() ?: 0)
            result = 31 * result + (allergicNote?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Detailed(id=$id, name='$name', price=$price, buyLimit=$buyLimit, medias=$medias, product=$product, willNotify=$willNotify, boxes=$boxes, attributes=$attributes, nutritionFactsImage=$nutritionFactsImage, ingredient=$ingredient, allergicNote=$allergicNote)"
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            with(dest) {
                writeInt(attributes.size)
                attributes.forEach { it.writeToParcel(dest, flags) }
                nutritionFactsImage?.let { writeInt(1); it.writeToParcel(dest, flags) } ?: writeInt(0)
                writeString(ingredient)
                writeString(allergicNote)
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Detailed> {
                override fun createFromParcel(source: Parcel): Detailed {
                    val base = readBase(source)
                    return Detailed(
                        base.id, base.name, base.price, base.buyLimit, base.medias, base.product, base.willNotify ?: false,
                        MutableList(source.readInt()) { Box.CREATOR.createFromParcel(source) },
                        MutableList(source.readInt()) { Attribute.CREATOR.createFromParcel(source) },
                        if (source.readInt() == 0) null else Image.CREATOR.createFromParcel(source),
                        source.readString(),
                        source.readString()
                    )
                }

                override fun newArray(size: Int): Array<Detailed?> = arrayOfNulls(size)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Sku> {
            override fun createFromParcel(source: Parcel): Sku = readBase(source)

            override fun newArray(size: Int): Array<Sku?> = arrayOfNulls(size)
        }

        /** Reads the fields that [writeToParcel] of the base class writes, in the same order. */
        private fun readBase(source: Parcel): Sku = Sku(
            source.readInt(),
            source.readString()!!,
            Price.CREATOR.createFromParcel(source),
            source.readInt(),
            MutableList(source.readInt()) { Image.CREATOR.createFromParcel(source) },
            willNotify = source.readInt().let { if (it < 0) null else it != 0 },
            product = source.readParcelable(Sku::class.java.classLoader)!!
        )
    }
}
