/*
 * Carries the wallet payment screen's source and its requirements, which are a URL and a balance,
 * across a Parcel. The outer writer puts the source as a parcelable and then lets the requirements
 * write their fields inline. The outer creator reads them back in that same order through the
 * nested creator.
 */
package com.velroren.android.ui.screen.wallet.payment.core

import android.os.Parcel
import android.os.Parcelable
import com.velroren.android.ui.ScreenArgument
import com.velroren.android.ui.screen.Source

data class WalletPaymentScreenArgs(val source: Source, val requirements: Requirements) :
    ScreenArgument<WalletPaymentScreenArgs.Requirements> {

    data class Requirements(val url: String, val balance: Float) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.url)
            dest.writeFloat(this.balance)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Requirements> {
                // A null URL in the parcel makes checkNotNull throw IllegalStateException instead
                // of building a Requirements.
                override fun createFromParcel(source: Parcel) =
                    Requirements(checkNotNull(source.readString()), source.readFloat())

                override fun newArray(size: Int): Array<out Requirements?> =
                    arrayOfNulls<Requirements>(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(this.source, flags)
        // This is written without a class marker, so the reader must call Requirements.CREATOR
        // directly, as createFromParcel does, rather than readParcelable.
        this.requirements.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WalletPaymentScreenArgs> {
            override fun createFromParcel(source: Parcel) =
                WalletPaymentScreenArgs(
                    checkNotNull(source.readParcelable<Source>(WalletPaymentScreenArgs::class.java.classLoader)),
                    Requirements.CREATOR.createFromParcel(source)
                )

            override fun newArray(size: Int): Array<out WalletPaymentScreenArgs?> =
                arrayOfNulls<WalletPaymentScreenArgs>(size)
        }
    }
}
