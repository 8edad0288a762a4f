/*
 * Parcelable navigation arguments for the subscription result screens: the originating Source plus
 * a Requirements wrapper holding the submitted subscription, from which SubscriptionPayFragment
 * builds both its failure and success actions.
 */
package com.velroren.android.ui.screen.subscription.checkout.result.sub

import android.os.Parcelable
import com.velroren.android.entity.model.SubmitSubscription
import com.velroren.android.ui.ScreenArgument
import com.velroren.android.ui.screen.Source
import kotlinx.parcelize.Parcelize

@Parcelize
data class SubscriptionResultScreenArgs(val source: Source, val requirements: Requirements) : ScreenArgument<SubscriptionResultScreenArgs.Requirements> {
	@Parcelize
	data class Requirements(val subscription: SubmitSubscription.Subscription) : Parcelable
}
