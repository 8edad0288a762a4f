/*
 * Describes a subscription setup: a package id, a list of Item id and count pairs, a Config
 * holding a delivery duration id, a delivery time id and a set of days-off ids, and a start date,
 * all parcelable. SubscriptionConfig.writeToParcel writes its own ints, then hands off to each
 * Item and to Config, and its CREATOR reads them back in the same order, so writer and reader must
 * change together. The start date goes through Java serialization rather than as a plain number.
 */
package com.velroren.android.entity.model

import android.os.Parcel
import android.os.Parcelable
import entity.Entity
import java.util.Date
import java.util.LinkedHashSet

data class SubscriptionConfig(
    val packageId: Int,
    val items: MutableList<Item>,
    val config: Config,
    val startDate: Date
) : Entity, Parcelable {
    /**
     * Both fields default to 0, so Item() builds an id 0, count 0 entry.
     */
    data class Item(
        val id: Int = 0,
        val count: Int = 0
    ) : Entity, Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeInt(id)
                writeInt(count)
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Item> {
                // Kotlin evaluates arguments left to right, so the first readInt becomes id and
                // the second count, matching the order writeToParcel used.
                override fun createFromParcel(dest: Parcel): Item = Item(dest.readInt(), dest.readInt())
                override fun newArray(size: Int): Array<Item?> = arrayOfNulls(size)
            }
        }
    }

    data class Config(
        val deliveryDurationId: Int,
        val deliveryTimeId: Int,
        val daysOffIds: MutableSet<Int>
    ) : Entity, Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, offset: Int) {
            with(dest) {
                writeInt(deliveryDurationId)
                writeInt(deliveryTimeId)
                // Days off go as a count followed by each id; for example, {1, 3} is written as 2,
                // 1, 3.
                writeInt(daysOffIds.size)
                daysOffIds.forEach {
                    writeInt(it)
                }
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Config> {
                override fun createFromParcel(dest: Parcel): Config {
                    val deliveryDurationId = dest.readInt()
                    val deliveryTimeId = dest.readInt()
                    val daysOffSetCount = dest.readInt()
                    // A LinkedHashSet keeps the ids in the order they were written, so a round
                    // trip preserves iteration order.
                    val daysOffIds = LinkedHashSet<Int>(daysOffSetCount)
                    repeat(daysOffSetCount) {
                        daysOffIds += dest.readInt()
                    }
                    return Config(deliveryDurationId, deliveryTimeId, daysOffIds)
                }

                override fun newArray(size: Int): Array<Config?> = arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(packageId)
            writeInt(items.size)
            items.forEach {
                it.writeToParcel(this, flags)
            }
            config.writeToParcel(this, flags)
            // The Date is written with writeSerializable and read back in createFromParcel with
            // readSerializable and a cast to Date; the cast to the non-null type throws if
            // anything other than a Date comes back.
            writeSerializable(startDate)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SubscriptionConfig> {
            override fun createFromParcel(dest: Parcel): SubscriptionConfig {
                val packageId = dest.readInt()

                // The item count written by writeToParcel drives this loop, and each Item reads
                // exactly two ints.
                val itemsCount = dest.readInt()
                val items = ArrayList<Item>(itemsCount)
                repeat(itemsCount) {
                    items += Item.CREATOR.createFromParcel(dest)
                }

                // Config is read before the date because writeToParcel writes it first.
                val configModel = Config.CREATOR.createFromParcel(dest)
                val startDate = dest.readSerializable() as Date
                return SubscriptionConfig(
                    packageId,
                    items,
                    configModel,
                    startDate
                )
            }

            override fun newArray(size: Int): Array<SubscriptionConfig?> = arrayOfNulls(size)
        }
    }
}
