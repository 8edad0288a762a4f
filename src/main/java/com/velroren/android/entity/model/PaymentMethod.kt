/*
 * Describes one payment option the customer can pick, with its image, selection state and an
 * optional reason text shown when it is disabled, and lets it travel between Android components as
 * a Parcel. writeToParcel and PaymentMethodCreator share one fixed field order, so any field that
 * is added or moved must change in both.
 */
package com.velroren.android.entity.model

import android.os.Parcel
import android.os.Parcelable
import entity.Entity

data class PaymentMethod(
    val id: Int,
    val slug: String,
    val name: String,
    val image: Image,
    val isSelected: Boolean,
    val isDisabled: Boolean,
    val disabledText: String?
) : Entity, Parcelable {

    /** The method's name as shown to the customer. */
    val title: String get() = name

    /** The method's name as shown to the customer. */
    val displayName: String get() = name

    /** The method's name as shown to the customer. */
    val label: String get() = name
    
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            this.writeInt(id)
            this.writeString(slug)
            this.writeString(name)
            // Image is written inline through its own writeToParcel, with no null marker or class
            // name, and Image.CREATOR reads it back at the same position.
            image.writeToParcel(dest, flags)
            // Booleans are written as 1 or 0 and read back with != 0, so any nonzero int counts as
            // true.
            this.writeInt(if (isSelected) 1 else 0)
            this.writeInt(if (isDisabled) 1 else 0)
            this.writeString(disabledText)
        }
    }
    
    class PaymentMethodCreator : Parcelable.Creator<PaymentMethod> {
        override fun createFromParcel(source: Parcel?): PaymentMethod {
            return source.run {
                PaymentMethod(
                    this!!.readInt(),
                    this.readString()!!,
                    this.readString()!!,
                    Image.CREATOR.createFromParcel(this),
                    this.readInt() != 0,
                    this.readInt() != 0,
                    this.readString()
                )
            }
        }

        override fun newArray(size: Int): Array<PaymentMethod?> {
            return arrayOfNulls(size)
        }
    }
    
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentMethod> = PaymentMethodCreator()
    }
}
