/*
 * Pairs a Sku.Independent with an optional Area and carries them through Parcels as nested
 * parcelables.
 */
package com.velroren.android.entity.model

import android.os.Parcel
import android.os.Parcelable
import entity.Entity

class Notify(
  val sku: Sku.Independent,
  val area: Area?
) : Entity, Parcelable {

  /**
   * The deprecated readParcelable overload takes only a class loader. sku must be present or !!
   * throws, while area may come back null.
   */
  @Suppress("DEPRECATION")
  constructor(parcel: Parcel) : this(
    sku = parcel.readParcelable(Notify::class.java.classLoader)!!,
    area = parcel.readParcelable(Notify::class.java.classLoader)
  )

  override fun describeContents(): Int = 0

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is Notify) return false

    if (sku != other.sku) return false
    if (area != other.area) return false

    return true
  }

  override fun hashCode(): Int {
    var result = sku.hashCode()
    result = 31 * result + (area?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String = """Notify(sku=$sku, area=$area)"""

  override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
    // writeParcelable records each value's class name before its contents, which lets
    // readParcelable rebuild it. A null area is written as a null marker.
    writeParcelable(sku, flags)
    writeParcelable(area, flags)
  }

  companion object CREATOR : Parcelable.Creator<Notify> {

    override fun createFromParcel(parcel: Parcel) = Notify(parcel)

    override fun newArray(size: Int) = arrayOfNulls<Notify>(size)
  }
}
