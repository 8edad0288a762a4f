/*
 * Models a shipment of cart items with a delivery date, a hash and the delivery methods on offer.
 * Each method may carry dates, and each date carries time slots. This model class shadows the
 * platform name, so the nested types spell out android.os.Parcel in full. Only DeliveryMethod and
 * its nested types are Parcelable. They write their fields in a fixed order, store booleans as 1
 * or 0, and put a presence flag before the nullable dates list. Derived properties such as
 * allSlotsDisabled, hasSelectedTimeSlot and selectedTimeSlot are built from the slot flags rather
 * than stored.
 */
package com.velroren.android.entity.model

import android.os.Parcelable
import entity.Entity

data class Parcel(
    val items: List<Cart.Item>,
    val deliveryDate: String,
    val hash: String,
    val deliveryMethods: List<DeliveryMethod>
) : Entity {
    data class DeliveryMethod(
        val id: Int,
        val slug: String,
        val name: String,
        val subtitle: String,
        val image: Image,
        val isSelected: Boolean,
        val type: Type,
        val price: Sku.Price,
        val isDisabled: Boolean,
        val disabledText: String?,
        val dates: List<Date>?,
        val method: String,
        val isFreeByFreeShipping: Boolean
    ) : Entity, Parcelable {
        /**
         * Stored in the parcel by name and restored with valueOf, so renaming a constant makes
         * valueOf throw IllegalArgumentException for parcels written under the old name.
         */
        enum class Type {
            TIME_SLOT, OTHER
        }

        data class Date(
            val nameOfDay: String,
            val nameOfDate: String,
            val timeSlots: List<TimeSlot>
        ) : Parcelable {
            data class TimeSlot(
                val id: Int,
                val date: String,
                val startTime: String,
                val endTime: String,
                val isDisabled: Boolean,
                val disabledText: String,
                val isSelected: Boolean
            ) : Entity, Parcelable {
                /**
                 * Computed once at construction and never written to the parcel, so it is rebuilt
                 * from the three strings when read back; for example, date "d", startTime "s" and
                 * endTime "e" give "d s - e".
                 */
                val label = "$date $startTime - $endTime"

                /**
                 * Any nonzero int reads back as true, matching the 1 or 0 written for each
                 * boolean.
                 */
                constructor(parcel: android.os.Parcel) : this(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readInt() != 0
                )

                override fun writeToParcel(out: android.os.Parcel, flags: Int) {
                    out.writeInt(id)
                    out.writeString(date)
                    out.writeString(startTime)
                    out.writeString(endTime)
                    out.writeInt(if (isDisabled) 1 else 0)
                    out.writeString(disabledText)
                    out.writeInt(if (isSelected) 1 else 0)
                }

                override fun describeContents(): Int = 0

                companion object {
                    @JvmField
                    val CREATOR = object : Parcelable.Creator<TimeSlot> {
                        override fun createFromParcel(parcel: android.os.Parcel) =
                            TimeSlot(parcel)
                        override fun newArray(size: Int) =
                            arrayOfNulls<TimeSlot?>(size)
                    }
                }
            }

            /**
             * all returns true on an empty list, so a date with no time slots counts as fully
             * disabled; the value is fixed at construction.
             */
            val allSlotsDisabled = timeSlots.all { it.isDisabled }

            /**
             * any returns false on an empty list, so a date without slots never starts out
             * selected.
             */
            val hasSelectedTimeSlot = timeSlots.any { it.isSelected }

            /**
             * This mutable flag is not a constructor parameter, so data-class equals and copy
             * ignore it. It is also not parcelled, so after a round trip it resets to
             * hasSelectedTimeSlot.
             */
            var isSelected = hasSelectedTimeSlot

            constructor(parcel: android.os.Parcel) : this(
                parcel.readString()!!,
                parcel.readString()!!,
                List(parcel.readInt()) { TimeSlot.CREATOR.createFromParcel(parcel) }
            )

            override fun writeToParcel(out: android.os.Parcel, flags: Int) {
                out.writeString(nameOfDay)
                out.writeString(nameOfDate)
                out.writeInt(timeSlots.size)
                timeSlots.forEach { it.writeToParcel(out, flags) }
            }

            override fun describeContents(): Int = 0

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<Date> {
                    override fun createFromParcel(parcel: android.os.Parcel) =
                        Date(parcel)
                    override fun newArray(size: Int) =
                        arrayOfNulls<Date?>(size)
                }
            }
        }

        /**
         * Recomputed on each access by flattening the slots of all dates in order and taking the
         * first selected one. It is null when dates is null or when no slot is selected, and it
         * ignores Date.isSelected.
         */
        val selectedTimeSlot get() = dates?.flatMap { it.timeSlots }?.firstOrNull { it.isSelected }

        /**
         * disabledText is read without !! because it may be null. The dates list is read only when
         * the preceding presence int is nonzero.
         */
        constructor(parcel: android.os.Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            Image.CREATOR.createFromParcel(parcel),
            parcel.readInt() != 0,
            Type.valueOf(parcel.readString()!!),
            Sku.Price.CREATOR.createFromParcel(parcel),
            parcel.readInt() != 0,
            parcel.readString(),
            if (parcel.readInt() == 0) null
            else {
                // The count that follows the presence flag sizes the list, and each Date reads its
                // own slots in turn.
                List(parcel.readInt()) { Date.CREATOR.createFromParcel(parcel) }
            },
            parcel.readString()!!,
            parcel.readInt() != 0
        )

        override fun writeToParcel(out: android.os.Parcel, flags: Int) {
            out.writeInt(id)
            out.writeString(slug)
            out.writeString(name)
            out.writeString(subtitle)
            image.writeToParcel(out, flags)
            out.writeInt(if (isSelected) 1 else 0)
            out.writeString(type.name)
            price.writeToParcel(out, flags)
            out.writeInt(if (isDisabled) 1 else 0)
            out.writeString(disabledText)
            // A null list writes a single 0, while two dates write 1, 2 and then each date. An
            // empty list writes 1, 0 and comes back as an empty list rather than null.
            if(dates != null) {
                out.writeInt(1)
                out.writeInt(dates.size)
                dates.forEach { it.writeToParcel(out, flags) }
            } else {
                out.writeInt(0)
            }
            out.writeString(method)
            out.writeInt(if (isFreeByFreeShipping) 1 else 0)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<DeliveryMethod> {
                override fun createFromParcel(parcel: android.os.Parcel) =
                    DeliveryMethod(parcel)
                override fun newArray(size: Int) =
                    arrayOfNulls<DeliveryMethod?>(size)
            }
        }
    }
}
