/*
 * Pairs a submitted order with an Action, and lets the order pass through a Parcel. writeToParcel
 * writes the fields in declaration order and hands the payment method to its own writer. Creator
 * reads them back in that same order, so any new field must go in the same place in both methods.
 */
package com.velroren.android.entity.model

import android.os.Parcel
import android.os.Parcelable
import entity.Entity
import java.util.Date

data class SubmitOrder(val order: Order, val action: Action) : Entity {

    data class Order(
            val id: Int,
            val code: String,
            val paymentMethod: PaymentMethod,
            val date: Date,
            val expirationDate: Date,
            val paidOnline: String,
            val subtotal: String,
            val wallet: String,
            val totalPaid: String
    ) : Entity, Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(id)
            out.writeString(code)
            // The payment method is written inline with no marker, so the reader must call
            // PaymentMethod.CREATOR at exactly this point.
            paymentMethod.writeToParcel(out, flags)
            // Dates go in as Serializable values and are read back with a cast to Date.
            out.writeSerializable(date)
            out.writeSerializable(expirationDate)
            out.writeString(paidOnline)
            out.writeString(subtotal)
            out.writeString(wallet)
            out.writeString(totalPaid)
        }

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<Order> {
            /**
             * The !! on each readString throws if the parcel holds a null there; the writer's
             * fields are non-null, so a matching write never puts one there.
             */
            override fun createFromParcel(parcel: Parcel) = Order(parcel.readInt(), parcel.readString()!!,
                    PaymentMethod.CREATOR.createFromParcel(parcel),
                    parcel.readSerializable() as Date,
                    parcel.readSerializable() as Date,
                    parcel.readString()!!, parcel.readString()!!,
                    parcel.readString()!!, parcel.readString()!!)

            override fun newArray(size: Int): Array<Order?> = arrayOfNulls(size)

        }
    }
}
