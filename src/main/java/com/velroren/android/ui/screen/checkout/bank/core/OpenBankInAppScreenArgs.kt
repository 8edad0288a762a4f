/*
 * Carries a screen's arguments as one Parcelable: a Source, plus a Requirements record holding a
 * URL, the submitted order, cart items, payment method, price lines, a free-delivery flag and an
 * address. Writing puts the source first and then the Requirements fields inline in the same
 * stream. Reading mirrors that exact order, so the write and read sides must change together.
 */
package com.velroren.android.ui.screen.checkout.bank.core

import android.os.Parcel
import android.os.Parcelable
import com.velroren.android.entity.model.Address
import com.velroren.android.entity.model.Cart
import com.velroren.android.entity.model.NameValue
import com.velroren.android.entity.model.PaymentMethod
import com.velroren.android.entity.model.SubmitOrder
import com.velroren.android.ui.ScreenArgument
import com.velroren.android.ui.screen.Source

class OpenBankInAppScreenArgs(
    val source: Source,
    val requirements: Requirements
) : ScreenArgument<OpenBankInAppScreenArgs.Requirements>, Parcelable {

    /** The submitted checkout, the same as [requirements]. */
    val checkout: Requirements get() = requirements

    /**
     * Reads the source, then lets Requirements continue from the same parcel position, because
     * writeToParcel writes those fields inline rather than as a nested Parcelable; `!!` makes a
     * null read throw instead of yielding null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(OpenBankInAppScreenArgs::class.java.classLoader)!!,
        Requirements(parcel)
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(source, flags)
        requirements.writeToParcel(out, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    data class Requirements(
        val url: String,
        val order: SubmitOrder.Order,
        val cartItems: List<Cart.Item>,
        val paymentMethod: PaymentMethod,
        val priceDetails: List<NameValue>,
        val isFreeDeliveryUsed: Boolean,
        val address: Address
    ) : Parcelable {

        /** The submitted order, the same as [order]. */
        val orderInfo: SubmitOrder.Order get() = order

        /**
         * Reads happen in writeToParcel's order: url, order, cart list, payment method, price
         * list, flag, then address; reordering either side shifts every later read.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readParcelable(Requirements::class.java.classLoader)!!,
            ArrayList<Cart.Item>().apply {
                // The count written first decides how many elements are read: two cart items are
                // stored as 2 followed by two parcelables, and a count of 0 gives an empty list.
                repeat(parcel.readInt()) {
                    add(parcel.readParcelable(Requirements::class.java.classLoader)!!)
                }
            },
            parcel.readParcelable(Requirements::class.java.classLoader)!!,
            ArrayList<NameValue>().apply {
                repeat(parcel.readInt()) {
                    add(parcel.readParcelable(Requirements::class.java.classLoader)!!)
                }
            },
            parcel.readInt() != 0,
            parcel.readParcelable(Requirements::class.java.classLoader)!!
        )

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(url)
        out.writeParcelable(order, flags)
        // Lists are written as a size followed by each element
        out.writeInt(cartItems.size)
        for (item in cartItems) {
            out.writeParcelable(item, flags)
        }
        out.writeParcelable(paymentMethod, flags)
        out.writeInt(priceDetails.size)
        for (detail in priceDetails) {
            out.writeParcelable(detail, flags)
        }
        // The flag is stored as an int, 1 for true and 0 for false, and the reader treats any
        // non-zero value as true.
        out.writeInt(if (isFreeDeliveryUsed) 1 else 0)
        out.writeParcelable(address, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Requirements> {
        override fun createFromParcel(parcel: Parcel): Requirements = Requirements(parcel)

        override fun newArray(size: Int): Array<Requirements?> = Array(size) { null }
    }
}

companion object CREATOR : Parcelable.Creator<OpenBankInAppScreenArgs> {
    override fun createFromParcel(parcel: Parcel): OpenBankInAppScreenArgs = OpenBankInAppScreenArgs(parcel)

    override fun newArray(size: Int): Array<OpenBankInAppScreenArgs?> = Array(size) { null }

}
}
