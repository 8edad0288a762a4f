/*
 * Bundles the arguments for the checkout result screens: a Source plus a Requirements that holds
 * the submitted order. Both classes can be written to and rebuilt from a Parcel. The outer
 * writeToParcel puts the source first and then lets Requirements append the order. CREATOR reads
 * them back in that same order and hands the rest of the parcel to Requirements.createFromParcel,
 * so the write and read sides must always change together. Equality and hashing take in both
 * fields, so two instances match only when source and order both match.
 */
package com.velroren.android.ui.screen.checkout.result.core

import android.os.Parcel
import android.os.Parcelable

import com.velroren.android.entity.model.SubmitOrder
import com.velroren.android.ui.ScreenArgument
import com.velroren.android.ui.screen.Source

class ResultScreenArgs(
    val source: Source,
    val requirements: Requirements,
) : ScreenArgument<ResultScreenArgs.Requirements>, Parcelable {
    class Requirements(
        val order: SubmitOrder.Order,
    ) : Parcelable {
        override fun describeContents(): Int = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Requirements) return false

            if (order != other.order) return false

            return true
        }

        override fun hashCode(): Int {
            return order.hashCode()
        }

        override fun toString(): String {
            return "Requirements(order=$order)"
        }


        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(order, flags)
        }

        companion object CREATOR : Parcelable.Creator<Requirements> {
            override fun createFromParcel(parcel: Parcel): Requirements {
                // The order is read with this class's class loader and forced non-null, so a
                // parcel holding a null order throws here instead of producing an empty
                // Requirements.
                return Requirements(parcel.readParcelable(Requirements::class.java.classLoader)!!)
            }

            override fun newArray(size: Int): Array<Requirements?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResultScreenArgs) return false

        if (source != other.source) return false
        if (requirements != other.requirements) return false

        return true
    }

    override fun hashCode(): Int {
        var result = source.hashCode()
        // Mixes the two field hashes with the usual multiplier of 31, which keeps hashCode
        // consistent with equals comparing both fields.
        result = 31 * result + requirements.hashCode()
        return result
    }

    override fun toString(): String {
        return "ResultScreenArgs(source=$source, requirements=$requirements)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(source, flags)
        // Requirements writes itself inline rather than through writeParcelable, so no class
        // header precedes the order. The read side must call Requirements.createFromParcel
        // directly instead of readParcelable.
        requirements.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<ResultScreenArgs> {
        override fun createFromParcel(parcel: Parcel): ResultScreenArgs {
            // The source comes first because writeToParcel wrote it first, and the order follows
            // straight after.
            return ResultScreenArgs(
                parcel.readParcelable(ResultScreenArgs::class.java.classLoader)!!,
                Requirements.createFromParcel(
                    parcel
                ),
            )
        }

        override fun newArray(size: Int): Array<ResultScreenArgs?> {
            return arrayOfNulls(size)
        }
    }
}
