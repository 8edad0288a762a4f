/*
 * Parcelable screen argument for the in-app URL screen, pairing a Source with the url and an
 * optional title. The outer writeToParcel writes source, then the requirements fields, into one
 * parcel, and createFromParcel reads them back in that same order.
 */
package com.velroren.android.ui.screen.openUrlInApp.core

import android.os.Parcel
import android.os.Parcelable
import com.velroren.android.ui.ScreenArgument
import com.velroren.android.ui.screen.Source

data class OpenUrlInAppScreenArgs(
    val source: Source,
    val requirements: Requirements
) : ScreenArgument<OpenUrlInAppScreenArgs.Requirements> {

    data class Requirements(
        val url: String,
        val title: String?
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes url before title; CREATOR.createFromParcel must read them in this order.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(url)
            out.writeString(title)
        }

        companion object CREATOR : Parcelable.Creator<Requirements> {
            override fun createFromParcel(parcel: Parcel): Requirements {
                // url is never null when written, so the !! holds for parcels from writeToParcel;
                // title can come back null.
                return Requirements(
                    url = parcel.readString()!!,
                    title = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Requirements?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // writeParcelable stores Source with its class name, so reading it needs a class loader
        // that can find Source.
        out.writeParcelable(source, flags)
        // Requirements are written inline with no class name and read back directly through
        // Requirements.createFromParcel.
        requirements.writeToParcel(out, flags)
    }

    companion object CREATOR : Parcelable.Creator<OpenUrlInAppScreenArgs> {
        override fun createFromParcel(parcel: Parcel): OpenUrlInAppScreenArgs {
            return OpenUrlInAppScreenArgs(
                source = parcel.readParcelable<Source>(OpenUrlInAppScreenArgs::class.java.classLoader)!!,
                Requirements.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<OpenUrlInAppScreenArgs?> {
            return arrayOfNulls(size)
        }
    }
}
