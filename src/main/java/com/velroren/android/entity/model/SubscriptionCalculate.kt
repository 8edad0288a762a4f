/*
 * Holds the amount to pay, the shipping charge, the payment methods, an optional coupon code, a
 * list of NameValue entries and an address, and moves them through an Android Parcel.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in the same order: each list
 * as a count followed by its elements, then the coupon, the two doubles and finally the address.
 */
package com.velroren.android.entity.model

import android.os.Parcel
import android.os.Parcelable
import entity.Entity

data class SubscriptionCalculate(
        val paymentMethods: List<PaymentMethod>,
        val couponCode: String?,
        val nameValues: List<NameValue>,
        val toPay: Double,
        val shipping: Double,
        val address: Address) : Entity, Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SubscriptionCalculate> {
            override fun createFromParcel(source: Parcel): SubscriptionCalculate {
                // The count written first tells the loop how many PaymentMethod records follow,
                // and the list is presized to it; each nested CREATOR must consume exactly what
                // its writeToParcel wrote, or every later field is read from the wrong position.
                val paymentMethodsCount = source.readInt()
                val paymentMethods = ArrayList<PaymentMethod>(paymentMethodsCount).apply {
                    repeat(paymentMethodsCount) {
                        add(PaymentMethod.CREATOR.createFromParcel(source))
                    }
                }
                // readString gives back null when writeString was given null, so a missing coupon
                // survives the round trip.
                val couponCode = source.readString()
                val nameValuesCount = source.readInt()
                val nameValues = ArrayList<NameValue>(nameValuesCount).apply {
                    repeat(nameValuesCount) {
                        add(NameValue.CREATOR.createFromParcel(source))
                    }
                }
                val toPay = source.readDouble()
                val shipping = source.readDouble()
                val address = Address.CREATOR.createFromParcel(source)
                return SubscriptionCalculate(
                        paymentMethods,
                        couponCode,
                        nameValues,
                        toPay,
                        shipping,
                        address)
            }

            override fun newArray(size: Int): Array<SubscriptionCalculate?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // Writing the size before the elements is what lets the reader loop; two methods, for
            // example, go out as 2 followed by two PaymentMethod records.
            writeInt(paymentMethods.size)
            paymentMethods.forEach {
                it.writeToParcel(this, flags)
            }
            writeString(couponCode)
            writeInt(nameValues.size)
            nameValues.forEach {
                it.writeToParcel(this, flags)
            }
            writeDouble(toPay)
            writeDouble(shipping)
            // The address goes last, matching the read that closes createFromParcel.
            address.writeToParcel(this, flags)
        }
    }
}
