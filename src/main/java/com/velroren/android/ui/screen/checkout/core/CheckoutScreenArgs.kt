/*
 * Packages a screen's arguments, a Source and the one selected Address, as a Parcelable. Writing
 * stores the source and then the address inline. The Parcel constructor reads them back in that
 * same order, passing the stream on to Requirements after it has read the source.
 */
package com.velroren.android.ui.screen.checkout.core

import android.os.Parcel
import android.os.Parcelable
import com.velroren.android.entity.model.Address
import com.velroren.android.ui.ScreenArgument
import com.velroren.android.ui.screen.Source

data class CheckoutScreenArgs(
    val source: Source,
    val requirements: Requirements
) : ScreenArgument<CheckoutScreenArgs.Requirements>, Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(CheckoutScreenArgs::class.java.classLoader)!!,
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
        val selectedAddress: Address
    ) : Parcelable {
        /**
         * Reads the address from where the outer constructor stopped after reading the source; a
         * null read here throws through `!!`.
         */
        constructor(parcel: Parcel) : this(
            parcel.readParcelable(Requirements::class.java.classLoader)!!
        )

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeParcelable(selectedAddress, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Requirements> {
            override fun createFromParcel(parcel: Parcel): Requirements = Requirements(parcel)

            override fun newArray(size: Int): Array<Requirements?> = Array(size) { null }
        }
    }

    companion object CREATOR : Parcelable.Creator<CheckoutScreenArgs> {
        override fun createFromParcel(parcel: Parcel): CheckoutScreenArgs = CheckoutScreenArgs(parcel)

        /**
         * Returns an array of the requested size filled with nulls, as Parcelable.Creator
         * requires.
         */
        override fun newArray(size: Int): Array<CheckoutScreenArgs?> = Array(size) { null }

    }
}
