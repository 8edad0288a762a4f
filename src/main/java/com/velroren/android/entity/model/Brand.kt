/*
 * Models a brand by id and name, with a WithMedia variant that also carries an image, and both can
 * be sent through Android Parcels. The base writes id then name; the variant runs the base writer
 * first and appends its media, and each class has its own CREATOR that reads fields in that order.
 * Base equality and hashing use only id and name.
 */
package com.velroren.android.entity.model

import android.os.Parcel
import android.os.Parcelable
import entity.Entity

open class Brand(
    open val id: Int,
    open val name: String
) : Entity, Parcelable {
    data class WithMedia(
        override val id: Int,
        override val name: String,
        val media: Image
    ) : Brand(id, name) {
        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeParcelable(media, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<WithMedia> = object : Parcelable.Creator<WithMedia> {
                override fun createFromParcel(parcel: Parcel) = WithMedia(
                    id = parcel.readInt(),
                    name = parcel.readString()!!,
                    media = parcel.readParcelable(Image::class.java.classLoader)!!
                )

                override fun newArray(size: Int) = arrayOfNulls<WithMedia>(size)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes rather than using is means a plain Brand never equals a
        // WithMedia with the same id and name.
        if (javaClass != other?.javaClass) return false

        other as Brand

        if (id != other.id) return false
        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + name.hashCode()
        return result
    }

    override fun toString(): String {
        return "Brand(id=$id, name='$name')"
    }

    /**
     * Final, so WithMedia and any other subclass report the same value.
     */
    final override fun describeContents() = 0

    /**
     * Writes id and name; WithMedia adds its media and has its own CREATOR.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Brand> = object : Parcelable.Creator<Brand> {
            // Reading must match the base write order: int id first, then the name string.
            override fun createFromParcel(parcel: Parcel) = Brand(
                id = parcel.readInt(),
                name = parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<Brand>(size)
        }
    }
}
