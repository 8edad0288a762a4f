/*
 * Carries a screen source and a collection requirement through a Parcel. Each Requirements subtype
 * writes its own fields and supplies a CREATOR that reads them back. The outer class writes source
 * and then requirements as nested parcelables, and its CREATOR reads them in that same order with
 * this class's loader.
 */
package com.velroren.android.ui.screen.collectionDetail.core

import android.os.Parcel
import android.os.Parcelable
import com.velroren.android.ui.ScreenArgument
import com.velroren.android.ui.screen.Source

class CollectionDetailScreenArgs(val source: Source, val requirements: Requirements): ScreenArgument<CollectionDetailScreenArgs.Requirements> {

    /**
     * writeParcelable stores each value's class name ahead of its fields so the reader can find
     * the matching CREATOR, and createFromParcel reads the two values back in this order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(source, flags)
        out.writeParcelable(requirements, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    sealed class Requirements: Parcelable {

        data class CollectionId(val collectionId: Int) : Requirements() {

            companion object CREATOR : Parcelable.Creator<CollectionId> {
                override fun createFromParcel(parcel: Parcel): CollectionId {
                    return CollectionId(parcel.readInt())
                }

                override fun newArray(size: Int): Array<CollectionId?> {
                    return arrayOfNulls(size)
                }
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(collectionId)
            }

            override fun describeContents(): Int {
                return 0
            }
        }

        object Recent : Requirements() {
            override fun writeToParcel(out: Parcel, flags: Int) {
                // Recent has no state, yet it writes one int that its CREATOR reads and discards;
                // both sides must change together or later reads in the parcel start at the wrong
                // position.
                out.writeInt(1)
            }

            override fun describeContents(): Int {
                return 0
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Recent> = object : Parcelable.Creator<Recent> {
                override fun createFromParcel(parcel: Parcel): Recent {
                    parcel.readInt()
                    return Recent
                }

                override fun newArray(size: Int): Array<Recent?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<CollectionDetailScreenArgs> {
        override fun createFromParcel(parcel: Parcel): CollectionDetailScreenArgs {
            // The !! throws if either nested value reads back as null.
            return CollectionDetailScreenArgs(parcel.readParcelable(CollectionDetailScreenArgs::class.java.classLoader)!!,
                parcel.readParcelable(CollectionDetailScreenArgs::class.java.classLoader)!!)
        }

        override fun newArray(size: Int): Array<CollectionDetailScreenArgs?> {
            return arrayOfNulls(size)
        }
    }
}
