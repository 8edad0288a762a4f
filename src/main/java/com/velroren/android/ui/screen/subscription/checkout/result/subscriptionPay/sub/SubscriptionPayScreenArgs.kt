/*
 * Bundles a navigation source with a payment URL and a subscription into a Parcelable screen
 * argument. The outer class writes its Source, then writes the Requirements fields directly into
 * the same parcel, without a wrapper. Its CREATOR reads them back in that order, so both writers
 * and both readers must stay in step.
 */
package com.velroren.android.ui.screen.subscription.checkout.result.subscriptionPay.sub

import android.os.Parcel
import android.os.Parcelable
import com.velroren.android.entity.model.SubmitSubscription
import com.velroren.android.ui.ScreenArgument
import com.velroren.android.ui.screen.Source

class SubscriptionPayScreenArgs internal constructor(
    val source: Source,
    val requirements: Requirements
) : ScreenArgument<SubscriptionPayScreenArgs.Requirements> {

    /**
     * Field order here must match createFromParcel below: Source first, then url, then
     * subscription.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(source, flags)
        // Requirements is written inline rather than through writeParcelable, so the outer CREATOR
        // reads it with Requirements.CREATOR.createFromParcel and not readParcelable.
        requirements.writeToParcel(out, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    data class Requirements(
        val url: String,
        val subscription: SubmitSubscription.Subscription
    ) : Parcelable {
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(url)
            out.writeParcelable(subscription, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Requirements> {
            override fun createFromParcel(parcel: Parcel): Requirements {
                // Reads url then subscription, matching writeToParcel; the non-null assertion and
                // the cast both throw if either value comes back null.
                return Requirements(
                    parcel.readString()!!,
                    parcel.readParcelable<SubmitSubscription.Subscription>(
                        Requirements::class.java.classLoader
                    ) as SubmitSubscription.Subscription
                )
            }

            override fun newArray(size: Int): Array<Requirements?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<SubscriptionPayScreenArgs> {
        override fun createFromParcel(parcel: Parcel): SubscriptionPayScreenArgs {
            return SubscriptionPayScreenArgs(
                parcel.readParcelable<Source>(SubscriptionPayScreenArgs::class.java.classLoader) as Source,
                Requirements.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<SubscriptionPayScreenArgs?> {
            return arrayOfNulls(size)
        }
    }
}
