/*
 * Carries the source and the requirements for the delete-account confirm-code screen across a
 * Parcel. The outer writeToParcel writes source as a Parcelable and then writes the requirements'
 * fields inline. The outer CREATOR reads them back in that same order through the nested CREATOR,
 * so the two sides must change together.
 */
package com.velroren.android.ui.screen.deleteAccount.confirmCode.core

import android.os.Parcel
import android.os.Parcelable
import com.velroren.android.ui.ScreenArgument
import com.velroren.android.ui.screen.Source

data class DeleteAccountConfirmScreenArgs(
    val source: Source,
    val requirements: Requirements
) : ScreenArgument<DeleteAccountConfirmScreenArgs.Requirements> {
    /** The requirements, which the confirm-code view model is built with. */
    val data: Requirements get() = requirements

    final override fun describeContents(): Int {
        return 0
    }

    final override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(source, flags)
        // Written inline without a class marker, so the reader must call Requirements.CREATOR
        // directly rather than readParcelable.
        requirements.writeToParcel(out, flags)
    }

    data class Requirements(
        val reason: String,
        val description: String,
        val secondsRemain: Int
    ) : Parcelable {
        final override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The order here must match createFromParcel below: two strings, then an int.
            out.writeString(reason)
            out.writeString(description)
            out.writeInt(secondsRemain)
        }

        companion object CREATOR : Parcelable.Creator<Requirements> {
            override fun createFromParcel(parcel: Parcel): Requirements {
                // The properties are non-null Strings, so these assertions fail only on a
                // malformed parcel.
                val reason = parcel.readString()!!
                val description = parcel.readString()!!
                val secondsRemain = parcel.readInt()
                return Requirements(reason, description, secondsRemain)
            }

            override fun newArray(size: Int): Array<out Requirements?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<DeleteAccountConfirmScreenArgs> {
        override fun createFromParcel(parcel: Parcel): DeleteAccountConfirmScreenArgs {
            // Uses this class's class loader so that the Source Parcelable can be found; a null
            // source throws here.
            val source = parcel.readParcelable<Source>(DeleteAccountConfirmScreenArgs::class.java.classLoader)!!
            val requirements =
                Requirements.CREATOR.createFromParcel(parcel)
            return DeleteAccountConfirmScreenArgs(source, requirements)
        }

        override fun newArray(size: Int): Array<out DeleteAccountConfirmScreenArgs?> {
            return arrayOfNulls(size)
        }
    }
}
