package com.velroren.android.entity.model

import android.os.Parcel
import android.os.Parcelable
import entity.Entity

/**
 * An analytics amount attached to a price line: the event's name and its value.
 */
data class Event(val value: Double, val name: String) : Entity, Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Value first, then name; CREATOR reads them in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(value)
        parcel.writeString(name)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Event> = object : Parcelable.Creator<Event> {
            override fun createFromParcel(parcel: Parcel) = Event(parcel.readDouble(), parcel.readString()!!)

            override fun newArray(size: Int): Array<Event?> = arrayOfNulls(size)
        }
    }
}
