/*
 * Carries the arguments for the address detail screen through a Parcel: a Source plus a
 * Requirements value that is either a new-address marker or an address to edit. The outer
 * writeToParcel writes source then requirements, and createFromParcel reads them back in that
 * order, each through its own nested CREATOR.
 */
package com.velroren.android.ui.screen.myAddresses.detail.core

import android.os.Parcel
import android.os.Parcelable
import com.velroren.android.entity.model.Address
import com.velroren.android.ui.ScreenArgument
import com.velroren.android.ui.screen.Source

data class AddressDetailScreenArgs(val source: Source, val requirements: Requirements) :
  Parcelable, ScreenArgument<AddressDetailScreenArgs.Requirements> {
  sealed class Requirements : Parcelable {
    /**
     * The constructor is private, so the parcel creator hands back the shared instance rather than
     * building a new one.
     */
    class NewAddress private constructor() : Requirements() {
      companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NewAddress> {
          override fun newArray(size: Int): Array<NewAddress?> {
            return arrayOfNulls(size)
          }

          override fun createFromParcel(parcel: Parcel): NewAddress {
            // Consumes the placeholder int written by writeToParcel so the parcel position stays
            // aligned for whatever follows.
            parcel.readInt()
            return instance
          }
        }

        val instance = NewAddress()
      }

      override fun describeContents() = 0
      override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
      }
    }

    data class Edit(val address: Address) : Requirements() {
      companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Edit> {
          override fun newArray(size: Int): Array<Edit?> {
            return arrayOfNulls(size)
          }

          override fun createFromParcel(parcel: Parcel): Edit {
            // A null address in the parcel makes the non-null assertion throw.
            return Edit(parcel.readParcelable(Edit::class.java.classLoader)!!)
          }
        }
      }

      override fun describeContents() = 0
      override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(address, flags)
      }
    }
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<AddressDetailScreenArgs> {
      override fun newArray(size: Int): Array<AddressDetailScreenArgs?> {
        return arrayOfNulls<AddressDetailScreenArgs>(size)
      }

      override fun createFromParcel(parcel: Parcel): AddressDetailScreenArgs {
        // The reads must match the write order in writeToParcel; reading requirements first would
        // unparcel the wrong type.
        val source = parcel.readParcelable<Source>(AddressDetailScreenArgs::class.java.classLoader)!!
        val requirements =
          parcel.readParcelable<Requirements>(AddressDetailScreenArgs::class.java.classLoader)!!

        return AddressDetailScreenArgs(source, requirements)
      }
    }
  }

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeParcelable(source, flags)
    dest.writeParcelable(requirements, flags)
  }
}
