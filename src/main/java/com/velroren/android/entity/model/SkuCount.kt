/*
 * Holds a SKU's count and price and lets it pass through a Parcel. writeToParcel and
 * createFromParcel must keep the same field order: skuId, count, price.
 */
package com.velroren.android.entity.model

import android.os.Parcel
import android.os.Parcelable
import entity.Entity

data class SkuCount(val skuId: Int, val count: Int, val price: Double) : Entity, Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeInt(skuId)
        out.writeInt(count)
        out.writeDouble(price)
    }

    companion object {
        @JvmField
        val CREATOR = Creator()

        /**
         * Keeps id and price and sets count to zero, e.g. SkuCount(7, 3, 9.5) becomes SkuCount(7,
         * 0, 9.5).
         */
        fun withZeroCount(count: SkuCount) = SkuCount(count.skuId, 0, count.price)
    }

    class Creator : Parcelable.Creator<SkuCount> {
        /**
         * Arguments are evaluated left to right, so the reads follow the write order.
         */
        override fun createFromParcel(parcel: Parcel) = SkuCount(parcel.readInt(), parcel.readInt(),
                parcel.readDouble())

        override fun newArray(size: Int): Array<SkuCount?> = arrayOfNulls(size)

    }
}
