/*
 * Describes an item in a list, with an optional Image, and flattens it to a Parcel field by field.
 * The open base class writes equals and hashCode by hand over all eight fields. The Product data
 * subclass gets generated versions, which also cover added.
 */
package com.velroren.android.entity.model

import android.os.Parcel
import android.os.Parcelable
import entity.Entity

open class ListItem(
  open val id: Int,
  open val name: String,
  open val count: Int,
  open val shared: Boolean,
  open val saved: Boolean,
  open val creator: String,
  open val shareLink: String,
  open val image: Image?,
) : Entity, Parcelable {

  /**
   * Field order must mirror writeToParcel. The int before the image is a presence flag: when it is
   * 1, the Image fields follow inline and Image's creator reads them.
   */
  constructor(parcel: Parcel) : this(
    id = parcel.readInt(),
    name = parcel.readString()!!,
    count = parcel.readInt(),
    shared = parcel.readInt() != 0,
    saved = parcel.readInt() != 0,
    creator = parcel.readString()!!,
    shareLink = parcel.readString()!!,
    image = if (parcel.readInt() == 0) null else Image.CREATOR.createFromParcel(parcel)
  )

  override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
    writeInt(id)
    writeString(name)
    writeInt(count)
    writeInt(if (shared) 1 else 0)
    writeInt(if (saved) 1 else 0)
    writeString(creator)
    writeString(shareLink)
    // The property is copied into a local so the null check smart-casts it, because an open
    // property may be overridden and cannot be smart-cast.
    when (val image = image) {
      null -> writeInt(0)
      else -> {
        writeInt(1)
        image.writeToParcel(this, flags)
      }
    }
  }

  override fun describeContents(): Int = 0

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Comparing runtime classes means a ListItem never equals a Product, even when all shared
    // fields match.
    if (javaClass != other?.javaClass) return false

    other as ListItem

    if (id != other.id) return false
    if (name != other.name) return false
    if (count != other.count) return false
    if (shared != other.shared) return false
    if (saved != other.saved) return false
    if (creator != other.creator) return false
    if (shareLink != other.shareLink) return false
    if (image != other.image) return false

    return true
  }

  override fun hashCode(): Int {
    // Fields are combined with the usual 31 multiplier, and a null image contributes 0.
    var result = id
    result = 31 * result + name.hashCode()
    result = 31 * result + count
    result = 31 * result + shared.hashCode()
    result = 31 * result + saved.hashCode()
    result = 31 * result + creator.hashCode()
    result = 31 * result + shareLink.hashCode()
    result = 31 * result + (image?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String =
    "ListItem(id=$id, name='$name', count=$count, shared=$shared, creator='$creator', shareLink='$shareLink', image=$image)"

  data class Product(
    override val id: Int,
    override val name: String,
    override val count: Int,
    override val shared: Boolean,
    override val saved: Boolean,
    override val creator: String,
    override val shareLink: String,
    override val image: Image?,
    val added: Boolean,
  ) : ListItem(
    id = id,
    name = name,
    count = count,
    shared = shared,
    saved = saved,
    creator = creator,
    shareLink = shareLink,
    image = image,
  )

  companion object CREATOR : Parcelable.Creator<ListItem> {

    override fun createFromParcel(parcel: Parcel) = ListItem(parcel)

    override fun newArray(size: Int) = arrayOfNulls<ListItem>(size)
  }
}
