/*
 * Holds three option lists for a package and flattens them into an Android parcel so that the
 * object can be passed between components and rebuilt. Each nested type writes its own fields
 * straight into the same parcel. The parcel constructors read the fields back in the same order
 * they were written. No type markers are stored, so the matching order of writeToParcel and the
 * parcel constructor is the only contract, and adding or reordering a field has to change both
 * sides together.
 */
package com.velroren.android.entity.model

import android.os.Parcel
import android.os.Parcelable
import entity.Entity

data class PackageConfiguration(
    val durationDeliveries: List<Package.Detail.DurationDelivery>,
    val deliveryTimeOptions: List<DeliveryTimeOption>,
    val dayOffOptions: List<DaysOffOption>
) : Entity, Parcelable {
    data class DeliveryTimeOption(
        val id: Int,
        val title: String,
        val badge: Badge
    ) : Entity, Parcelable {
        data class Badge(
            val title: String,
            val color: String
        ) : Entity, Parcelable {
            /**
             * Reads title then color, mirroring writeToParcel; if a null string was stored, the !!
             * throws a NullPointerException.
             */
            constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readString()!!
            )

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(title)
                out.writeString(color)
            }

            override fun describeContents(): Int = 0

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<Badge> {
                    override fun createFromParcel(parcel: Parcel) =
                        Badge(parcel)
                    override fun newArray(size: Int) = arrayOfNulls<Badge?>(size)
                }
            }
        }

        /**
         * The badge is read inline from the same parcel by calling Badge.CREATOR directly, so it
         * has to come after id and title, exactly where writeToParcel puts it.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!,
            Badge.CREATOR.createFromParcel(parcel)
        )

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(id)
            out.writeString(title)
            // Writes the badge's fields into this parcel with no type marker, which is why the
            // constructor reads them back through Badge.CREATOR instead of readParcelable.
            badge.writeToParcel(out, flags)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<DeliveryTimeOption> {
                override fun createFromParcel(parcel: Parcel) =
                    DeliveryTimeOption(parcel)
                override fun newArray(size: Int) =
                    arrayOfNulls<DeliveryTimeOption?>(size)
            }
        }
    }

    data class DaysOffOption(
        val id: Int,
        val title: String
    ) : Entity, Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!
        )

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(id)
            out.writeString(title)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<DaysOffOption> {
                override fun createFromParcel(parcel: Parcel) =
                    DaysOffOption(parcel)
                override fun newArray(size: Int) =
                    arrayOfNulls<DaysOffOption?>(size)
            }
        }
    }

    // Each list is stored as its size followed by the elements
    constructor(parcel: Parcel) : this(
        List(parcel.readInt()) { Package.Detail.DurationDelivery.CREATOR.createFromParcel(parcel) },
        List(parcel.readInt()) { DeliveryTimeOption.CREATOR.createFromParcel(parcel) },
        List(parcel.readInt()) { DaysOffOption.CREATOR.createFromParcel(parcel) }
    )

    /**
     * The three size-prefixed blocks must stay in this order to match the constructor; for
     * example, two durations, one time option and no days off write 2, two durations, 1, one
     * option, 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(durationDeliveries.size)
        durationDeliveries.forEach { it.writeToParcel(out, flags) }
        out.writeInt(deliveryTimeOptions.size)
        deliveryTimeOptions.forEach { it.writeToParcel(out, flags) }
        out.writeInt(dayOffOptions.size)
        dayOffOptions.forEach { it.writeToParcel(out, flags) }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PackageConfiguration> {
            override fun createFromParcel(parcel: Parcel) =
                PackageConfiguration(parcel)
            override fun newArray(size: Int) =
                arrayOfNulls<PackageConfiguration?>(size)
        }
    }
}
