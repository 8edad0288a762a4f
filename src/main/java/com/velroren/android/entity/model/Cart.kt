/*
 * Models a shopping cart of items and stock problems, with items and problems sent through Android
 * Parcels. Each Item splits its requested count over the sku's box sizes through packBoxes when it
 * is built. Problem is a sealed set of three cases; each writes its sku first and then its own
 * fields, and its CREATOR reads them back in that order. Unknown writes a 0 or 1 flag before each
 * optional count so that null can be told apart from a value.
 */
package com.velroren.android.entity.model

import android.os.Parcel
import android.os.Parcelable
import entity.Entity

data class Cart(
    val items: List<Item>,
    val problems: List<Problem>
) : Entity {
    init {
        // Evaluated but not kept.
        items.all { it.problem == null }
        problems.none { it is Problem.Unavailable }
    }

    data class Item(
        val sku: Sku.Independent,
        val count: Int,
        val problem: Problem?
    ) : Entity, Parcelable {
        /**
         * Worked out once when the item is built, from count and sku.boxes.
         */
        val boxCounts: Map<Sku.Box, Int> = packBoxes(count, sku.boxes)
        init {
            // Piece, price and old-price totals of the packed boxes; the results are not kept.
            boxCounts.entries.map { (box, amount) ->
                amount * box.count
            }.sum()
            sku.price.price
            sku.price.oldPrice
            sku.price.vat
            boxCounts.entries.map { (box, amount) ->
                box.price.price * box.count * amount
            }.sum()
            sku.price.price
            boxCounts.entries.map { (box, amount) ->
                (box.price.oldPrice ?: box.price.price) * box.count * amount
            }.sum()
            sku.price.oldPrice ?: sku.price.price
            sku.price.vat
        }
        companion object {
            /**
             * Greedy recursive split: takes as many of the largest box as fit, then packs the
             * remainder with the other boxes. Example with boxes of 10, 5 and 1 for 17: the 10 box
             * gets 1, leaving 7; the 5 box gets 1, leaving 2; the 1 box gets 2. Pieces left over
             * once every box has been tried do not appear in the map.
             */
            fun packBoxes(requested: Int, availableBoxes: List<Sku.Box>):  Map<Sku.Box, Int>{
                // An empty box list ends the recursion and returns an empty map.
                val largestBox = availableBoxes.maxByOrNull { it.count } ?: return emptyMap()
                // Fill the largest box first, then pack the remainder into the smaller ones
                val boxCount = requested / largestBox.count
                val leftover = requested % largestBox.count
                return mutableMapOf<Sku.Box, Int>().apply {
                    // The smaller boxes are put first. The largest box is added only when at least
                    // one fits, so no entry ever has a count of zero.
                    putAll(packBoxes(leftover, availableBoxes.filter { it != largestBox }))
                    if (boxCount > 0) {
                        put(largestBox, boxCount)
                    }
                }
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Item> = object : Parcelable.Creator<Item> {
                override fun createFromParcel(parcel: Parcel) = Item(
                    sku = parcel.readParcelable(Item::class.java.classLoader)!!,
                    count = parcel.readInt(),
                    problem = parcel.readParcelable(Item::class.java.classLoader)
                )

                override fun newArray(size: Int) = arrayOfNulls<Item>(size)
            }
        }
        /**
         * The write order sku, count, problem must match the reads in CREATOR.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeParcelable(sku, flags)
            out.writeInt(count)
            out.writeParcelable(problem, flags)
        }
        override fun describeContents(): Int {
            return 0
        }
    }

    sealed class Problem : Parcelable, Entity {
        /**
         * Every case writes this sku first in its parcel.
         */
        abstract val sku: Sku.Independent

        data class Less(
            override val sku: Sku.Independent,
            val requested: Int,
            val available: Int
        ) : Problem() {
            override fun describeContents(): Int {
                return 0
            }

            /**
             * Sku, then requested, then available; CREATOR reads in this order.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(sku, flags)
                out.writeInt(requested)
                out.writeInt(available)
            }

            companion object {

                @JvmField
                val CREATOR: Parcelable.Creator<Less> = object : Parcelable.Creator<Less> {
                    override fun createFromParcel(parcel: Parcel) = Less(
                        sku = parcel.readParcelable(Less::class.java.classLoader)!!,
                        requested = parcel.readInt(),
                        available = parcel.readInt()
                    )

                    override fun newArray(size: Int) = arrayOfNulls<Less>(size)
                }
            }
        }

        data class Unknown(
            override val sku: Sku.Independent,
            val type: String,
            val requestedCount: Int?,
            val availableCount: Int?
        ) : Problem() {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(sku, flags)
                out.writeString(type)
                // writeInt cannot hold null, so 0 marks null, and 1 marks a value that follows in
                // the next int.
                if (requestedCount == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    out.writeInt(requestedCount)
                }
                if (availableCount == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    out.writeInt(availableCount)
                }
            }

            companion object {

                @JvmField
                val CREATOR: Parcelable.Creator<Unknown> = object : Parcelable.Creator<Unknown> {
                    override fun createFromParcel(parcel: Parcel) = Unknown(
                        sku = parcel.readParcelable(Unknown::class.java.classLoader)!!,
                        type = parcel.readString()!!,
                        requestedCount = when (parcel.readInt()) {
                            0 -> null
                            else -> parcel.readInt()
                        },
                        availableCount = when (parcel.readInt()) {
                            0 -> null
                            else -> parcel.readInt()
                        }
                    )

                    override fun newArray(size: Int) = arrayOfNulls<Unknown>(size)
                }
            }
        }

        /**
         * Carries only the sku, so its parcel holds that one value.
         */
        data class Unavailable(override val sku: Sku.Independent) : Problem() {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(sku, flags)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Unavailable> =
                    object : Parcelable.Creator<Unavailable> {
                        override fun createFromParcel(parcel: Parcel) = Unavailable(
                            sku = parcel.readParcelable(Unavailable::class.java.classLoader)!!
                        )

                        override fun newArray(size: Int) = arrayOfNulls<Unavailable>(size)
                    }
            }
        }
    }
}
