/*
 * Holds a name and value pair as an entity that can travel in an Android Parcel, writing both
 * strings and reading them back in the same order.
 */
package com.velroren.android.entity.model

import android.os.Parcel
import android.os.Parcelable
import entity.Entity

data class Attribute(val name: String, val value: String) : Entity, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Attribute> = object : Parcelable.Creator<Attribute> {
            // Reads fields in write order; a null string here throws, as both fields are non-null.
            override fun createFromParcel(parcel: Parcel) = Attribute(
                name = parcel.readString()!!,
                value = parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<Attribute>(size)
        }
    }
}
