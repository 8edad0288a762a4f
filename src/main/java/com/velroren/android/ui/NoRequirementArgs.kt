/*
 * Parcelable screen argument whose only content is the Source, written and read back as one nested
 * parcelable.
 */
package com.velroren.android.ui

import android.os.Parcel
import android.os.Parcelable
import com.velroren.android.ui.screen.Source

data class NoRequirementArgs(val source: Source) : ScreenArgument<Any> {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(source, flags)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<NoRequirementArgs> {
        /**
         * The Source is read with this class's class loader; a null entry makes !! throw.
         */
        override fun createFromParcel(parcel: Parcel) =
            NoRequirementArgs(parcel.readParcelable<Source>(NoRequirementArgs::class.java.classLoader)!!)
        override fun newArray(size: Int) = arrayOfNulls<NoRequirementArgs>(size)
    }
}
