/*
 * Carries one Int through a Parcel. writeToParcel writes it, and the Creator reads it back in the
 * same order.
 */
package com.velroren.android.ui.screen.navigator.sub

import android.os.Parcel
import android.os.Parcelable

data class ParcelableNumber(val number: Int) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(number)
    }

    class Creator : Parcelable.Creator<ParcelableNumber> {
        override fun createFromParcel(parcel: Parcel): ParcelableNumber {
            return ParcelableNumber(parcel.readInt())
        }

        override fun newArray(size: Int): Array<ParcelableNumber?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableNumber> = Creator()
    }
}
