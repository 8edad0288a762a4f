/*
 * Models a catalog product as a Parcelable base class whose fields Summary and Detail override
 * with richer data, plus a nested Badge. Product.writeToParcel is final, so every subclass writes
 * only the base fields, and ProductCreator reads them back in that order into a plain Product.
 * Brand, category, subCategory and each sku go through writeParcelable, which also records the
 * class. The badge is written inline after a 1 or 0 presence flag. findDefaultSku picks the sku
 * that matches defaultSkuId.
 */
package com.velroren.android.entity.model

import android.os.Parcel
import android.os.Parcelable
import entity.Entity

open class Product(
    open val id: Int,
    open val name: String,
    open val defaultSkuId: Int,
    open val brand: Brand?,
    open val category: Category?,
    open val subCategory: Category?,
    open val skus: List<Sku>,
    open val badge: Badge?
) : Entity, Parcelable {

    /**
     * badge is left out of the comparison, so products that differ only in badge are equal, and
     * hashCode skips it too so that equal objects keep equal hashes. The javaClass check means a
     * Product is never equal to a Summary or Detail.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Product

        if (id != other.id) return false
        if (name != other.name) return false
        if (defaultSkuId != other.defaultSkuId) return false
        if (brand != other.brand) return false
        if (category != other.category) return false
        if (subCategory != other.subCategory) return false
        if (skus != other.skus) return false

        return true
    }

    override fun hashCode(): Int {
        // Each field is folded in as result * 31 plus its hash, with 0 for a null brand or
        // category.
        var result = id
        result = 31 * result + name.hashCode()
        result = 31 * result + defaultSkuId
        result = 31 * result + (brand?.hashCode() ?: 0)
        result = 31 * result + (category?.hashCode() ?: 0)
        result = 31 * result + (subCategory?.hashCode() ?: 0)
        result = 31 * result + skus.hashCode()
        return result
    }

    /**
     * Falls back to the first sku when none has id defaultSkuId: for sku ids [5, 7], defaultSkuId
     * 7 gives sku 7 and defaultSkuId 9 gives sku 5. An empty skus list throws
     * NoSuchElementException.
     */
    open fun findDefaultSku(): Sku = skus.firstOrNull { defaultSkuId == it.id } ?: skus.first()

    final override fun describeContents():Int = 0

    final override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeInt(defaultSkuId)
        dest.writeParcelable(brand, flags)
        dest.writeParcelable(category, flags)
        dest.writeParcelable(subCategory, flags)
        // The count goes first so that ProductCreator knows how many readParcelable calls to make
        // for the list.
        dest.writeInt(skus.size)
        skus.forEach { dest.writeParcelable(it, flags) }
        // A present badge is written as 1 followed by its own fields, and a null badge as a lone
        // 0.
        badge?.run {
            dest.writeInt(1)
            this.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
    }
    
    override fun toString(): String {
        return "Product(id=$id, name='$name', defaultSkuId=$defaultSkuId, brand=$brand, category=$category, subCategory=$subCategory, skus=$skus)"
    }

    data class Badge(
        val name: String,
        val id: Int,
        val color: String
    ): Parcelable, Entity {
        // Hash and text list the id before the name, unlike the constructor order.
        override fun hashCode(): Int {
            var result = id
            result = 31 * result + name.hashCode()
            result = 31 * result + color.hashCode()
            return result
        }

        override fun toString(): String {
            return "Badge(id=$id, name=$name, color=$color)"
        }

        override fun describeContents(): Int {
            return 0
        }
    
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.run {
                this.writeInt(id)
                this.writeString(name)
                this.writeString(color)
            }
        }

        class BadgeCreator: Parcelable.Creator<Badge> {
            override fun createFromParcel(source: Parcel?): Badge = source.run {
                // Reads in write order, id first, then passes the values to the constructor as
                // name, id, color. A null name or color throws.
                val id = this!!.readInt()
                val name = this.readString()
                val color = this.readString()
                Badge(name!!, id, color!!)
            }
    
            override fun newArray(size: Int): Array<Badge?> = arrayOfNulls(size)
        }
        
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Badge> = BadgeCreator()
        }
    
    }

    /**
     * Summary hands its own values to the Product constructor so the base fields exist for
     * parceling. Description, attributes, areas, country and the other extras are never written to
     * a Parcel.
     */
    data class Summary(
        override val id: Int,
        override val name: String,
        override val defaultSkuId: Int,
        override val skus: List<Sku>,
        override val brand: Brand?,
        override val category: Category?,
        override val subCategory: Category?,
        override val badge: Badge?,
        val description: String?,
        val attributes: List<Attribute>,
        val idText: String,
        val share: String?,
        val areas: List<Area>,
        val country: Country
    ) : Product(
        id,
        name, defaultSkuId,
        brand,
        category,
        subCategory,
        skus,
        badge
    ) {
        override fun toString(): String {
            return "Summary(id=$id, name=$name, defaultSkuId=$defaultSkuId, skus=$skus, brand=$brand, category=$category, subCategory=$subCategory, badge=$badge, description=$description, attributes=$attributes, idText=$idText, share=$share, areas=$areas, country=$country)"
        }
    }

    /**
     * skus is declared as List<Sku.Detailed> and passed up as the base List<Sku>, which List's
     * covariance allows.
     */
    data class Detail(
        override val id:Int,
        override val name: String,
        override val brand: Brand?,
        override val category: Category?,
        override val subCategory: Category?,
        override val defaultSkuId: Int,
        override val skus: List<Sku.Detailed>,
        override val badge: Badge?,
        val attributes: List<Attribute>,
        val icons: List<Icon>,
        val description: String,
        val related: Related?,
        val share: String,
        val hasList: Boolean,
        val howToUse: String?,
        val recipe: String?
    ) : Product(
        id,
        name,
        defaultSkuId,
        brand,
        category,
        subCategory,
        skus,
        badge
    ) {

        /**
         * Matches on detailedId rather than id. Like the base version, it falls back to the first
         * sku and throws on an empty list.
         */
        override fun findDefaultSku(): Sku = skus.firstOrNull { it.detailedId == defaultSkuId } ?: skus.first()

        data class Related(
            val title: String,
            val subtitle: String,
            val list: List<Product>
        ) : Entity

        data class Icon(
            val id:Int,
            val icon: Image?,
            val name:String,
            val ncsIcon: String?
        ) : Entity {
            // Hash and text list the name before the icon, unlike the constructor order.
            override fun hashCode(): Int {
                var result = id
                result = 31 * result + name.hashCode()
                result = 31 * result + (icon?.hashCode() ?: 0)
                result = 31 * result + (ncsIcon?.hashCode() ?: 0)
                return result
            }

            override fun toString(): String {
                return "Icon(id=$id, name=$name, icon=$icon, ncsIcon=$ncsIcon)"
            }
        }
    }

    class ProductCreator: Parcelable.Creator<Product> {
        override fun createFromParcel(source: Parcel?): Product = source.run {
            val id = this!!.readInt()
            val name = readString()
            val defaultSkuId=readInt()
            val brand = readParcelable<Brand>(Product::class.java.classLoader)
            val category = readParcelable<Category>(Product::class.java.classLoader)
            val subCategory = readParcelable<Category>(Product::class.java.classLoader)
            val skuCount = readInt()
            // Skus are collected as nullable entries and cast to List<Sku> without checking the
            // elements.
            val readSkus = ArrayList<Sku?>(skuCount)
            for (i in 0 until skuCount) {
                readSkus.add(readParcelable<Sku>(Product::class.java.classLoader))
            }
            @Suppress("UNCHECKED_CAST")
            val skus = readSkus as List<Sku>
            // Reads the presence flag written by writeToParcel, where 0 means no badge.
            val badge = if(readInt()==0) null else Badge.CREATOR.createFromParcel(this)
            // Always builds a base Product, so a parceled Summary or Detail comes back without its
            // extra fields.
            Product(id,name!!,defaultSkuId, brand,category,subCategory,skus,badge)
        }

        override fun newArray(size: Int): Array<Product?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Product> = ProductCreator()
    }

}
