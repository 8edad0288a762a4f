/*
 * Carries the list screen's arguments, the Source it came from and the ListItem it shows, through
 * a Parcel. Writing puts source first and then the ListItem through Requirements. The outer
 * creator reads them back in that same order, passing the same parcel position to
 * Requirements.createFromParcel. Changing the order on only one side would misread the parcel.
 */
package com.velroren.android.ui.screen.norbeVik.core

import android.os.Parcel
import android.os.Parcelable
import com.velroren.android.entity.model.ListItem
import com.velroren.android.ui.ScreenArgument
import com.velroren.android.ui.screen.Source

data class NorbeVikScreenArgs (
    val source: Source,
    val requirements: Requirements
): ScreenArgument<NorbeVikScreenArgs.Requirements> {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(source, flags)
        requirements.writeToParcel(parcel, flags)
    }

    override fun describeContents() = 0

    data class Requirements(val listItem: ListItem): Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(listItem, flags)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<Requirements> {
            /**
             * The !! throws if the parcel holds null where the ListItem was written.
             */
            override fun createFromParcel(parcel: Parcel) = Requirements(
                listItem = parcel.readParcelable(Requirements::class.java.classLoader)!!
            )

            override fun newArray(size: Int) = arrayOfNulls<Requirements>(size)
        }
    }

    companion object CREATOR : Parcelable.Creator<NorbeVikScreenArgs> {
        /**
         * Source is read first because writeToParcel wrote it first; Requirements then continues
         * from the same parcel.
         */
        override fun createFromParcel(parcel: Parcel) = NorbeVikScreenArgs(
            source = parcel.readParcelable(NorbeVikScreenArgs::class.java.classLoader)!!,
            requirements = Requirements.createFromParcel(parcel)
        )

        override fun newArray(size: Int) = arrayOfNulls<NorbeVikScreenArgs>(size)
    }
}
