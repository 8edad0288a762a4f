/*
 * Defines the parcelable shop package models: a list-level Package, a fuller Package.Detail with
 * delivery durations and its own Sku subtypes, and a Badge shared by both. Each class writes its
 * fields to a Parcel in a fixed order, and its CREATOR reads them back in exactly that order, so
 * the two methods must change together. Nested values are written inline through their own
 * writeToParcel and read through their own CREATOR. The exception is Sku entries, which go through
 * writeParcelable so the concrete class travels with them. Optional and list values are preceded
 * by an int flag or count that the reader consumes first.
 */
package com.velroren.android.entity.model

import android.os.Parcel
import android.os.Parcelable
import entity.Entity

/**
 * Wire order: id, name, description, image, sku count then each sku, discounts, price, badge flag
 * then badge; the badge travels last here, unlike in Detail.
 */
data class Package(
    val id: Int,
    val name: String,
    val description: String,
    val image: Image,
    val skus: List<Sku>,
    val discounts: List<String>,
    val price: Sku.Price,
    val badge: Badge?
) : Entity, Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Package> {
            // Sku entries are taken as read, null ones included
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(source: Parcel): Package {
                // Both strings are asserted non-null, so a parcel holding a null name or
                // description throws here instead of building a Package.
                return Package(
                        source.readInt(),
                        source.readString()!!,
                        source.readString()!!,
                        Image.CREATOR.createFromParcel(source),
                        MutableList(source.readInt()) { source.readParcelable<Sku>(Package::class.java.classLoader) } as List<Sku>,
                        source.createStringArrayList()!!,
                        Sku.Price.CREATOR.createFromParcel(source),
                        if (source.readInt() != 0) Badge.CREATOR.createFromParcel(source) else null
                )
            }

            // Fills the array with nulls; the framework populates the slots itself.
            override fun newArray(size: Int): Array<Package?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Zero means no file descriptors are carried in the parcel.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(id)
            writeString(name)
            writeString(description)
            image.writeToParcel(dest, flags)
            // The size goes first so the reader's MutableList knows how many entries to pull; an
            // empty list writes 0 and reads back as an empty list.
            writeInt(skus.size)
            // writeParcelable stores each element's class name, so a subclass instance comes back
            // as that subclass through its own CREATOR.
            skus.forEach { writeParcelable(it, flags) }
            writeStringList(discounts)
            price.writeToParcel(dest, flags)
            // The int flag stands in for null: with two skus and no badge the stream ends ..., 2,
            // sku, sku, discounts, price, 0, and the reader sees 0 and yields null without reading
            // Badge fields.
            if (badge == null) writeInt(0)
            else {
                writeInt(1)
                badge.writeToParcel(dest, flags)
            }
        }
    }

    /**
     * Same fields as Package plus durationDelivery, but the badge flag and badge come right after
     * the skus, before discounts and price; the reader follows that order, so it cannot share
     * Package's reader.
     */
    data class Detail(
        val id: Int,
        val name: String,
        val description: String,
        val image: Image,
        val skus: List<Sku>,
        val badge: Badge?,
        val discounts: List<String>,
        val price: com.velroren.android.entity.model.Sku.Price,
        val durationDelivery: List<DurationDelivery>
    ) : Entity, Parcelable {
        /** The name, as the delivery time section reads it. */
        val packageName: String get() = name

        /**
         * Reads fields in the order writeToParcel writes them; a mismatch shifts every later read
         * onto the wrong bytes.
         */
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Detail> {
                // Sku entries are taken as read, null ones included
                @Suppress("UNCHECKED_CAST")
                override fun createFromParcel(source: Parcel): Detail {
                    return Detail(
                            source.readInt(),
                            source.readString()!!,
                            source.readString()!!,
                            Image.CREATOR.createFromParcel(source),
                            MutableList(source.readInt()) { source.readParcelable<Sku>(Detail::class.java.classLoader) } as List<Sku>,
                            if (source.readInt() != 0) Badge.CREATOR.createFromParcel(source) else null,
                            source.createStringArrayList()!!,
                            com.velroren.android.entity.model.Sku.Price.CREATOR.createFromParcel(source),
                            MutableList(source.readInt()) { DurationDelivery.CREATOR.createFromParcel(source) }
                    )
                }

                // Returns an all-null array of the requested size.
                override fun newArray(size: Int): Array<Detail?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * No file descriptors are written, so zero.
         */
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeInt(id)
                writeString(name)
                writeString(description)
                image.writeToParcel(dest, flags)
                writeInt(skus.size)
                skus.forEach { writeParcelable(it, flags) }
                // Badge presence is a 0 or 1 int written before the badge body, consumed by the
                // ternary in createFromParcel.
                if (badge == null) writeInt(0)
                else {
                    writeInt(1)
                    badge.writeToParcel(dest, flags)
                }
                writeStringList(discounts)
                price.writeToParcel(dest, flags)
                // Durations are written inline, without class names, so the reader rebuilds each
                // one with DurationDelivery.CREATOR and never gets a subtype back.
                writeInt(durationDelivery.size)
                durationDelivery.forEach { it.writeToParcel(dest, flags) }
            }
        }

        /**
         * An id and title pair; the parcel holds the id int, then the title string.
         */
        data class DurationDelivery(val id: Int, val title: String) : Parcelable {
            /** The title, under the name the package screens read. */
            val name: String get() = title

            /**
             * The title is asserted non-null on read, matching the non-null property.
             */
            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<DurationDelivery> {
                    override fun createFromParcel(source: Parcel): DurationDelivery {
                        return DurationDelivery(
                                source.readInt(),
                                source.readString()!!
                        )
                    }

                    // Array slots start null and are filled by the caller.
                    override fun newArray(size: Int): Array<DurationDelivery?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            /**
             * Nothing beyond an int and a string is written, so zero.
             */
            override fun describeContents(): Int = 0

            /**
             * Field order must mirror createFromParcel: id first, then title.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                with(dest) {
                    writeInt(id)
                    writeString(title)
                }
            }
        }

        /**
         * Extends the model Sku with min and max. Note that the super call passes product before
         * willNotify while this constructor takes willNotify first, so positional calls must
         * follow each constructor's own order.
         */
        open class Sku(
            override val id: Int,
            override val name: String,
            override val price: com.velroren.android.entity.model.Sku.Price,
            override val buyLimit: Int,
            override val medias: List<Image>,
            override val willNotify: Boolean,
            override val product: com.velroren.android.entity.model.Sku.Product,
            open val min: Int,
            open val max: Int
        ) : com.velroren.android.entity.model.Sku(id, name, price, buyLimit, medias, product, willNotify) {
            /**
             * A Detail Sku that also carries count; its parcel layout is the parent's ten-field
             * layout with count appended last.
             */
            data class WithCount(
                override val id: Int,
                override val name: String,
                override val price: com.velroren.android.entity.model.Sku.Price,
                override val buyLimit: Int,
                override val medias: List<Image>,
                override val willNotify: Boolean,
                override val product: com.velroren.android.entity.model.Sku.Product,
                override val min: Int,
                override val max: Int,
                val count: Int
            ) : Sku(id, name, price, buyLimit, medias, willNotify, product, min, max) {
                /**
                 * Its own CREATOR lets readParcelable rebuild a WithCount, not a plain Sku, when
                 * the stored class name is WithCount.
                 */
                companion object {
                    @JvmField
                    val CREATOR = object : Parcelable.Creator<WithCount> {
                        // Reads media count then that many images, the notify flag as an int
                        // compared to 0, the product via readParcelable asserted non-null, then
                        // min, max and count.
                        override fun createFromParcel(source: Parcel): WithCount {
                            return WithCount(
                                    source.readInt(),
                                    source.readString()!!,
                                    com.velroren.android.entity.model.Sku.Price.CREATOR.createFromParcel(source),
                                    source.readInt(),
                                    MutableList(source.readInt()) { Image.CREATOR.createFromParcel(source) },
                                    source.readInt() != 0,
                                    source.readParcelable(WithCount::class.java.classLoader)!!,
                                    source.readInt(),
                                    source.readInt(),
                                    source.readInt()
                            )
                        }

                        // Returns nulls for the caller to fill.
                        override fun newArray(size: Int): Array<WithCount?> {
                            return arrayOfNulls(size)
                        }
                    }
                }

                /**
                 * No file descriptors, so zero.
                 */
                override fun describeContents(): Int = 0

                /**
                 * Writes every parent field itself rather than calling the parent writer, then
                 * count; the two writers must be kept in step.
                 */
                override fun writeToParcel(dest: Parcel, flags: Int) {
                    with(dest) {
                        writeInt(id)
                        writeString(name)
                        price.writeToParcel(dest, flags)
                        writeInt(buyLimit)

                        writeInt(medias.size)
                        medias.forEach { it.writeToParcel(dest, flags) }
                        // Booleans travel as 1 or 0 and read back as true for any nonzero int.
                        writeInt(if (willNotify) 1 else 0)
                        // The product goes through writeParcelable, so its class name is stored
                        // and the reader needs the class loader given there.
                        writeParcelable(product, flags)
                        writeInt(min)
                        writeInt(max)
                        writeInt(count)
                    }
                }

                /**
                 * Equality uses the is check and compares all ten fields directly without calling
                 * the parent equals.
                 */
                override fun equals(other: Any?): Boolean {
                    if (this === other) return true
                    if (other !is WithCount) return false

                    if (id != other.id) return false
                    if (name != other.name) return false
                    if (price != other.price) return false
                    if (buyLimit != other.buyLimit) return false
                    if (medias != other.medias) return false
                    if (willNotify != other.willNotify) return false
                    if (product != other.product) return false
                    if (min != other.min) return false
                    if (max != other.max) return false
                    if (count != other.count) return false

                    return true
                }

                /**
                 * Folds fields with the usual 31 multiplier: starting from id 5, adding name gives
                 * 31*5 + name.hashCode() = 155 + name.hashCode(), and so on through count.
                 */
                override fun hashCode(): Int {
                    var result = id
                    result = 31 * result + name.hashCode()
                    result = 31 * result + price.hashCode()
                    result = 31 * result + buyLimit
                    result = 31 * result + medias.hashCode()
                    // The flag contributes 1 or 0, whereas the parent hashCode uses
                    // willNotify.hashCode().
                    result = 31 * result + (if (willNotify) 1 else 0)
                    result = 31 * result + product.hashCode()
                    result = 31 * result + min
                    result = 31 * result + max
                    result = 31 * result + count
                    return result
                }
            }

            /**
             * The javaClass check means a plain Sku and a WithCount with the same fields are never
             * equal; the parent equals must also agree before fields are compared.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false
                if (!super.equals(other)) return false

                other as Sku

                if (id != other.id) return false
                if (name != other.name) return false
                if (price != other.price) return false
                if (buyLimit != other.buyLimit) return false
                if (medias != other.medias) return false
                if (willNotify != other.willNotify) return false
                if (product != other.product) return false
                if (min != other.min) return false
                if (max != other.max) return false

                return true
            }

            /**
             * Starts from the parent hash, so equal objects need an equal parent hash too.
             */
            override fun hashCode(): Int {
                var result = super.hashCode()
                result = 31 * result + id
                result = 31 * result + name.hashCode()
                result = 31 * result + price.hashCode()
                result = 31 * result + buyLimit
                result = 31 * result + medias.hashCode()
                result = 31 * result + willNotify.hashCode()
                result = 31 * result + product.hashCode()
                result = 31 * result + min
                result = 31 * result + max
                return result
            }

            /**
             * Matches CREATOR below: nine fields, no count; WithCount overrides this to append
             * count.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                with(dest) {
                    writeInt(id)
                    writeString(name)
                    price.writeToParcel(dest, flags)
                    writeInt(buyLimit)

                    writeInt(medias.size)
                    medias.forEach { it.writeToParcel(dest, flags) }
                    writeInt(if (willNotify) 1 else 0)
                    writeParcelable(product, flags)
                    writeInt(min)
                    writeInt(max)
                }
            }

            /**
             * Lists the nine Sku fields; WithCount's generated toString includes count as well.
             */
            override fun toString(): String {
                return "Sku(id=$id, name='$name', price=$price, buyLimit=$buyLimit, medias=$medias, willNotify=$willNotify, product=$product, min=$min, max=$max)"
            }

            /**
             * Reads nine fields in writeToParcel order and always yields a plain Sku.
             */
            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<Sku> {
                    override fun createFromParcel(source: Parcel): Sku {
                        return Sku(
                                source.readInt(),
                                source.readString()!!,
                                com.velroren.android.entity.model.Sku.Price.CREATOR.createFromParcel(source),
                                source.readInt(),
                                MutableList(source.readInt()) { Image.CREATOR.createFromParcel(source) },
                                source.readInt() != 0,
                                source.readParcelable(Sku::class.java.classLoader)!!,
                                source.readInt(),
                                source.readInt()

                        )
                    }

                    // An empty array of nulls sized as asked.
                    override fun newArray(size: Int): Array<Sku?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }
    }

    /**
     * A text label with colour and icon strings; all four are written as strings and read back
     * asserted non-null.
     */
    data class Badge(
        val text: String,
        val backgroundColor: String,
        val textColor: String,
        val icon: String
    ) : Entity, Parcelable {
        /**
         * Zero: only strings are written.
         */
        override fun describeContents(): Int = 0

        /**
         * The order text, backgroundColor, textColor, icon must match the four reads in
         * createFromParcel.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeString(text)
                writeString(backgroundColor)
                writeString(textColor)
                writeString(icon)
            }
        }

        /**
         * Reading consumes exactly four strings, so the caller must already have consumed the
         * presence flag written by Package or Detail.
         */
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Badge> {
                override fun createFromParcel(source: Parcel): Badge {
                    return Badge(
                            source.readString()!!,
                            source.readString()!!,
                            source.readString()!!,
                            source.readString()!!
                    )
                }

                // Array is sized as requested and left null.
                override fun newArray(size: Int): Array<Badge?> {
                    return arrayOfNulls(size)
                }

            }
        }
    }
}
