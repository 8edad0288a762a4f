/*
 * Carries the arguments for an order detail screen across Parcel boundaries, hand-coded rather
 * than generated: a Source plus a Requirements holding an order id and a pending-payment-dialog
 * flag. The outer writeToParcel writes the source first and then lets Requirements write its two
 * ints, and CREATOR reads them back in that same order, so both sides must change together.
 * Equality, hashing and toString compare by value over the same fields.
 */
package com.velroren.android.ui.screen.orderDetail.core

import android.os.Parcel
import android.os.Parcelable
import com.velroren.android.ui.ScreenArgument
import com.velroren.android.ui.screen.Source

class OrderDetailScreenArgs(
    val source: Source,
    val requirements: Requirements,
) : ScreenArgument<OrderDetailScreenArgs.Requirements> {

    class Requirements(
        val orderId: Int,
        val showPendingPaymentDialog: Boolean,
    ) : Parcelable {
        companion object CREATOR : Parcelable.Creator<Requirements> {
            /**
             * Reads in the order writeToParcel wrote: orderId, then the flag as an int where any
             * nonzero value counts as true.
             */
            override fun createFromParcel(parcel: Parcel) = Requirements(
                orderId = parcel.readInt(),
                showPendingPaymentDialog = parcel.readInt() != 0,
            )

            override fun newArray(size: Int) = arrayOfNulls<Requirements>(size)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
            writeInt(orderId)
            // The Boolean is written as 1 or 0 because it is stored in an int slot.
            writeInt(if (showPendingPaymentDialog) 1 else 0)
        }

        override fun describeContents() = 0

        override fun equals(other: Any?) =
            other is Requirements
                    && orderId == other.orderId
                    && showPendingPaymentDialog == other.showPendingPaymentDialog


        /**
         * Uses the same two fields as equals, so equal instances hash alike; for example orderId 5
         * with the flag true gives 5 * 31 + 1 = 156.
         */
        override fun hashCode() = orderId * 31 + (if (showPendingPaymentDialog) 1 else 0)

        override fun toString() =
            "Requirements(orderId=$orderId, showPendingPaymentDialog=$showPendingPaymentDialog)"
    }

    companion object CREATOR : Parcelable.Creator<OrderDetailScreenArgs> {
        /**
         * The source must be present in the parcel, or the non-null assertion throws. Requirements
         * are read inline from the same parcel, not as a nested Parcelable, so no class name comes
         * before them.
         */
        override fun createFromParcel(parcel: Parcel) = OrderDetailScreenArgs(
            source = parcel.readParcelable<Source>(OrderDetailScreenArgs::class.java.classLoader)!!,
            requirements = Requirements.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int) = arrayOfNulls<OrderDetailScreenArgs>(size)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OrderDetailScreenArgs) return false
        if (source != other.source) return false
        if (requirements != other.requirements) return false
        return true
    }

    override fun hashCode(): Int {
        var result = source.hashCode()
        result = 31 * result + requirements.hashCode()
        return result
    }

    override fun toString(): String {
        return "OrderDetailScreenArgs(source=$source, requirements=$requirements)"
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        // writeParcelable stores the source's class name ahead of its data, and the requirements
        // follow directly, matching the reads in createFromParcel.
        writeParcelable(source, flags)
        requirements.writeToParcel(parcel, flags)
    }
}
