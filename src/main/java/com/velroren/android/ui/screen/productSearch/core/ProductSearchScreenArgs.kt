/*
 * Screen arguments for product search: a Source plus a Requirements that holds the search term,
 * both parcelled by hand. The source is written as a parcelable and the term is written inline,
 * and the parcel constructor reads them back in that same order.
 */
package com.velroren.android.ui.screen.productSearch.core

import android.os.Parcel
import android.os.Parcelable
import com.velroren.android.ui.ScreenArgument
import com.velroren.android.ui.screen.Source

data class ProductSearchScreenArgs(
    val source: Source,
    val requirements: Requirements
) : ScreenArgument<ProductSearchScreenArgs.Requirements> {

    data class Requirements(
        val term: String
    ): Parcelable {
        /**
         * Reads exactly one string, and a null string in the parcel throws a NullPointerException
         * through !!.
         */
        constructor(parcel: Parcel) : this(parcel.readString()!!) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(term)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Requirements> {
            override fun createFromParcel(parcel: Parcel): Requirements {
                return Requirements(parcel)
            }

            override fun newArray(size: Int): Array<Requirements?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The read order must match writeToParcel: the source comes first, then the term, which
     * Requirements.CREATOR reads directly.
     */
    constructor(parcel: Parcel) : this(parcel.readParcelable(ProductSearchScreenArgs::class.java.classLoader)!!, Requirements.CREATOR.createFromParcel(parcel)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(source, flags)
        // The term is written inline rather than through writeParcelable, so no class name comes
        // before it in the parcel.
        requirements.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductSearchScreenArgs> {
        override fun createFromParcel(parcel: Parcel): ProductSearchScreenArgs {
            return ProductSearchScreenArgs(parcel)
        }

        override fun newArray(size: Int): Array<ProductSearchScreenArgs?> {
            return arrayOfNulls(size)
        }
    }
}
