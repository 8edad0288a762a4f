/*
 * Checkout holds what an order needs at checkout: an address, cart items, an optional coupon and
 * payment method, a wallet flag and a delivery choice per parcel keyed by a string. It crosses
 * Android component boundaries as a Parcelable. Nested objects are written inline through their
 * own writeToParcel and read back with the matching CREATOR, so no class names are stored.
 * Nullable objects get a 0 or 1 marker int before them. Writer and reader must follow the same
 * field order, or every later value is read from the wrong position.
 */
package com.velroren.android.entity.model

import android.os.Parcelable

/**
 * As a data class, its equals, hashCode and toString come from these six properties;
 * ParcelDeliveryMethod supplies its own equality for the map values.
 */
data class Checkout(
    val address: Address,
    val cartItems: List<SkuCount>,
    val couponCode: String?,
    val paymentMethod: PaymentMethod?,
    val useWallet: Boolean,
    val parcels: HashMap<String, ParcelDeliveryMethod>
) : Parcelable {

    /**
     * Parcel.DeliveryMethod here is a type in this package, not android.os.Parcel, which is why
     * the platform class is spelled out in full throughout this file.
     */
    class ParcelDeliveryMethod(
        val hashOfParcel: String,
        val deliveryMethod: Parcel.DeliveryMethod,
        val timeSlot: Parcel.DeliveryMethod.Date.TimeSlot?
    ) : Parcelable {

        // Parcelable implementation
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
            parcel.writeString(hashOfParcel)
            deliveryMethod.writeToParcel(parcel, flags)
            // A 0 marks a missing timeSlot; a 1 means the time slot's own fields follow.
            if (timeSlot == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                timeSlot.writeToParcel(parcel, flags)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ParcelDeliveryMethod) return false

            if (hashOfParcel != other.hashOfParcel) return false
            if (deliveryMethod != other.deliveryMethod) return false
            if (timeSlot != other.timeSlot) return false

            return true
        }

        override fun hashCode(): Int {
            var result = hashOfParcel.hashCode()
            result = 31 * result + deliveryMethod.hashCode()
            result = 31 * result + (timeSlot?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ParcelDeliveryMethod(hashOfParcel=$hashOfParcel, deliveryMethod=$deliveryMethod, timeSlot=$timeSlot)"
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<ParcelDeliveryMethod> = object : Parcelable.Creator<ParcelDeliveryMethod> {
                // Named arguments are evaluated in the order written, so this reads the hash, then
                // the delivery method, then the marker and optional time slot, matching
                // writeToParcel.
                override fun createFromParcel(parcel: android.os.Parcel) = ParcelDeliveryMethod(
                        hashOfParcel = parcel.readString()!!,
                        deliveryMethod = Parcel.DeliveryMethod.CREATOR.createFromParcel(parcel),
                        timeSlot = if (parcel.readInt() == 0) null else Parcel.DeliveryMethod.Date.TimeSlot.CREATOR.createFromParcel(parcel)
                )

                override fun newArray(size: Int): Array<ParcelDeliveryMethod?> = arrayOfNulls(size)
            }

        }

    }

    // Parcelable implementation
    override fun describeContents(): Int = 0
    /**
     * The layout is: address, item count, each item, coupon, payment marker and optional payment
     * method, wallet as 0 or 1, entry count, then each key and method. With two cart items, for
     * example, the int 2 is followed by both items' data.
     */
    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) = parcel.run {
        address.writeToParcel(this, flags)
        writeInt(cartItems.size)
        for (cartItem in cartItems) cartItem.writeToParcel(this, flags)
        // writeString accepts null, so the optional coupon needs no separate marker; readString
        // gives null back.
        writeString(couponCode)
        if (paymentMethod == null) writeInt(0) else {
            writeInt(1)
            paymentMethod.writeToParcel(this, flags)
        }
        writeInt(if (useWallet) 1 else 0)
        writeInt(parcels.size)
        // Each entry writes its key, and then the method writes its own hashOfParcel, so the map
        // key and the method's field are stored separately.
        for ((hash, method) in parcels) {
            writeString(hash)
            method.writeToParcel(this, flags)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Checkout> = object : Parcelable.Creator<Checkout> {
            override fun createFromParcel(parcel: android.os.Parcel) = Checkout(
                address = Address.CREATOR.createFromParcel(parcel),
                cartItems = List(parcel.readInt()) { SkuCount.CREATOR.createFromParcel(parcel) },
                couponCode = parcel.readString(),
                paymentMethod = if (parcel.readInt() == 0) null else PaymentMethod.CREATOR.createFromParcel(parcel),
                useWallet = parcel.readInt() != 0,
                parcels = parcel.readInt().let { size ->
                    HashMap<String, ParcelDeliveryMethod>(size).apply {
                        repeat(size) {
                            put(parcel.readString()!!, ParcelDeliveryMethod.CREATOR.createFromParcel(parcel))
                        }
                    }
                }
            )

            override fun newArray(size: Int): Array<Checkout?> = arrayOfNulls(size)
        }

    }

}
