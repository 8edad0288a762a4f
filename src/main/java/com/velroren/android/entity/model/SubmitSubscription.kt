/*
 * Pairs an Action with a Subscription that can pass through a Parcel. Fields are written and read
 * in one fixed order: id, total, subtotal, wallet, value, payment method, date.
 */
package com.velroren.android.entity.model

import android.os.Parcel
import android.os.Parcelable
import entity.Entity
import java.util.Date

data class SubmitSubscription(
        val action: Action,
        val subscription: Subscription
) : Entity {

    data class Subscription(
            val id: Int,
            val total: String,
            val subtotal: Double,
            val wallet: String,
            val value: String,
            val paymentMethodDetails: PaymentMethod,
            val date: Date

    ) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(id)
            out.writeString(total)
            // Subtotal is the only Double among the amounts, so its writeDouble and readDouble
            // must both stay third.
            out.writeDouble(subtotal)
            out.writeString(wallet)
            out.writeString(value)
            paymentMethodDetails.writeToParcel(out, flags)
            out.writeSerializable(date)
        }

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<Subscription> {
            override fun createFromParcel(parcel: Parcel) = Subscription(parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readDouble(), parcel.readString()!!, parcel.readString()!!,
                    PaymentMethod.CREATOR.createFromParcel(parcel),
                    parcel.readSerializable() as Date)

            override fun newArray(size: Int): Array<Subscription?> = arrayOfNulls(size)

        }
    }
}
