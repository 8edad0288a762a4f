/*
 * Holds a subscription configuration from the server together with the problems found in it, and
 * moves both through an Android Parcel. The outer class writes its parcel by hand, while each
 * Problem kind is written by generated Parcelize code. Writing and reading must keep the same
 * order: config, then count, then problems.
 */
package com.velroren.android.entity.model

import android.os.Parcel
import android.os.Parcelable
import entity.Entity
import kotlinx.parcelize.Parcelize

data class SubscriptionValidation(
    val subscriptionConfig: SubscriptionConfig,
    val problems: List<Problem>
) : Entity, Parcelable {

    /** The checked configuration, as the server returns it. */
    val config: SubscriptionConfig get() = subscriptionConfig

    /**
     * The private constructor makes Min, Max and Other the only kinds, and Min and Max also carry
     * an optional sku.
     */
    sealed class Problem private constructor() : Entity, Parcelable {

        abstract val message: String?

        @Parcelize
        data class Min(
            val sku: Sku.Independent?,
            override val message: String?
        ) : Problem()

        @Parcelize
        data class Max(
            val sku: Sku.Independent?,
            override val message: String?
        ) : Problem()

        @Parcelize
        data class Other(
            override val message: String?
        ) : Problem()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        subscriptionConfig.writeToParcel(out, flags)
        // The count comes first so that createFromParcel knows how many problems to read; an empty
        // list writes only the count.
        out.writeInt(problems.size)
        for (problem in problems) {
            out.writeParcelable(problem, flags)
        }
    }

    override fun describeContents() =
        0

    companion object {
        @JvmField
        val CREATOR = object:
            Parcelable.Creator<SubscriptionValidation> {

            override fun createFromParcel(parcel: Parcel) =
                SubscriptionValidation(
                    subscriptionConfig = SubscriptionConfig.CREATOR.createFromParcel(parcel),
                    problems = parcel
                        .let { parent ->
                            List(parent.readInt()) {
                                // This class's loader lets the Problem subclasses be found, and a
                                // null entry throws here.
                                parent.readParcelable<Problem>(SubscriptionValidation::class.java.classLoader)!!
                            }
                        }
                )

            override fun newArray(size: Int): Array<SubscriptionValidation?> =
                arrayOfNulls(size)
        }
    }
}
