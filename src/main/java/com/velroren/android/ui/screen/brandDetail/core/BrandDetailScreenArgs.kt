/*
 * Carries what is needed to open a brand's detail screen: the source screen and a Requirements
 * value holding the brand id. Requirements writes itself to a Parcel by hand as a single int, and
 * its CREATOR reads that int back. Both classes define equality and hashing over all their fields,
 * so two argument sets with the same source and brand id compare equal.
 */
package com.velroren.android.ui.screen.brandDetail.core

import android.os.Parcel
import android.os.Parcelable
import com.velroren.android.ui.ScreenArgument
import com.velroren.android.ui.screen.Source
import kotlinx.parcelize.Parcelize

@Parcelize
class BrandDetailScreenArgs(
    val source: Source,
    val requirements: Requirements
) : ScreenArgument<BrandDetailScreenArgs.Requirements> {

    class Requirements(val brandId: Int) : Parcelable {

        override fun hashCode(): Int {
            return brandId.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            if (other !is Requirements) return false
            return brandId == other.brandId
        }

        override fun describeContents(): Int = 0

        /**
         * Only brandId is written, so any field added to Requirements must also be written here
         * and read back in the same order in createFromParcel.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(brandId)
        }

        override fun toString(): String {
            return "Requirements(brandId=$brandId)"
        }

        companion object CREATOR : Parcelable.Creator<Requirements> {
            override fun createFromParcel(parcel: Parcel): Requirements {
                return Requirements(parcel.readInt())
            }

            override fun newArray(size: Int): Array<Requirements?> = arrayOfNulls(size)
        }

    }

    override fun hashCode(): Int {
        var result = source.hashCode()
        // Uses the common 31 multiplier. For example, a source hash of 5 and a brand id of 7 give
        // 31 * 5 + 7 = 162.
        result = 31 * result + requirements.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BrandDetailScreenArgs) return false
        if (source != other.source) return false
        if (requirements != other.requirements) return false
        return true
    }

    override fun toString(): String {
        return "BrandDetailScreenArgs(source=$source, requirements=$requirements)"
    }

}
