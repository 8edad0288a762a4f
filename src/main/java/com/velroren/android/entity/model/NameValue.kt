/*
 * Represents a labelled value with two display flags and an optional Event, and writes it to and
 * restores it from a Parcel.
 */
package com.velroren.android.entity.model

import android.os.Parcel
import android.os.Parcelable
import entity.Entity

class NameValue(
  val name: String,
  val value: String,
  val bold: Boolean,
  val hide: Boolean,
  val event: Event?
) : Entity, Parcelable {

  /**
   * Reads in writeToParcel's order: name, value, bold, hide, then a 0/1 flag that says whether
   * Event fields follow.
   */
  constructor(parcel: Parcel) : this(
    name = parcel.readString()!!,
    value = parcel.readString()!!,
    bold = parcel.readInt() != 0,
    hide = parcel.readInt() != 0,
    event = if (parcel.readInt() == 0) null else Event.CREATOR.createFromParcel(parcel)
  )

  override fun describeContents(): Int = 0

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is NameValue) return false

    if (name != other.name) return false
    if (value != other.value) return false
    if (bold != other.bold) return false
    if (hide != other.hide) return false
    if (event != other.event) return false

    return true
  }

  /**
   * Booleans contribute 1 or 0 and a missing event contributes 0, so objects that are equal under
   * equals also hash alike.
   */
  override fun hashCode(): Int {
    var result = name.hashCode()
    result = 31 * result + value.hashCode()
    result = 31 * result + (if (bold) 1 else 0)
    result = 31 * result + (if (hide) 1 else 0)
    result = 31 * result + (event?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String =
    "NameValue(name=$name, value=$value, bold=$bold, hide=$hide, event=$event)"

  override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
    writeString(name)
    writeString(value)
    writeInt(if (bold) 1 else 0)
    writeInt(if (hide) 1 else 0)
    // event is a non-open val of this class, so the when branch smart-casts it to non-null without
    // a local copy.
    when (event) {
      null -> writeInt(0)
      else -> {
        writeInt(1)
        event.writeToParcel(this, flags)
      }
    }
  }

  companion object CREATOR : Parcelable.Creator<NameValue> {

    override fun createFromParcel(parcel: Parcel) = NameValue(parcel)

    override fun newArray(size: Int) = arrayOfNulls<NameValue>(size)
  }
}
