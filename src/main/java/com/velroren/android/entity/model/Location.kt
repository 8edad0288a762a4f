/*
 * Holds a latitude and longitude read from JSON and sent through Parcels, plus a nested variant
 * that attaches an address string.
 */
package com.velroren.android.entity.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import entity.Entity

class Location(
  @SerializedName(value = "lat")
  val lat: Double,
  @SerializedName(value = "lng")
  val lng: Double,
) : Entity, Parcelable {

  /**
   * Reads lat and then lng, the same order writeToParcel writes them.
   */
  constructor(parcel: Parcel) : this(
    lat = parcel.readDouble(),
    lng = parcel.readDouble()
  )

  override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
    writeDouble(lat)
    writeDouble(lng)
  }

  override fun describeContents(): Int = 0

  override fun toString(): String = """($lat, $lng)"""

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is Location) return false

    // Using compareTo instead of == makes NaN equal NaN and makes 0.0 differ from -0.0. This
    // matches Double.hashCode, so equal locations always hash alike.
    if (lat.compareTo(other.lat) != 0) return false
    if (lng.compareTo(other.lng) != 0) return false

    return true
  }

  override fun hashCode(): Int {
    var result = lat.hashCode()
    result = 31 * result + lng.hashCode()
    return result
  }

  companion object CREATOR : Parcelable.Creator<Location> {

    override fun createFromParcel(parcel: Parcel) = Location(parcel)

    override fun newArray(size: Int) = arrayOfNulls<Location>(size)
  }

  data class WithAddress(
    val location: Location,
    val address: String,
  ) : Entity, Parcelable {

    /**
     * The Location's two doubles sit inline with no presence flag, so the Location constructor
     * reads them straight from the parcel before the address.
     */
    constructor(parcel: Parcel) : this(
      location = Location(parcel),
      address = parcel.readString()!!
    )

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
      location.writeToParcel(this, flags)
      writeString(address)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<WithAddress> {

      override fun createFromParcel(parcel: Parcel) = WithAddress(parcel)

      override fun newArray(size: Int) = arrayOfNulls<WithAddress>(size)
    }
  }
}
