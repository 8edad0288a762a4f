/*
 * Parcelable navigation arguments for the address picker: where it was opened from, plus every
 * value checkout needs. The fragment forwards all requirements except selectedAddress into
 * checkout args, and the view model uses selectedAddress and packageDetail.id.
 */
package com.velroren.android.ui.screen.subscription.address.core

import android.os.Parcelable
import com.velroren.android.entity.model.Address
import com.velroren.android.entity.model.Package
import com.velroren.android.entity.model.PackageConfiguration
import com.velroren.android.entity.model.SubscriptionConfig
import com.velroren.android.ui.ScreenArgument
import com.velroren.android.ui.screen.Source

@kotlinx.parcelize.Parcelize
class SubscriptionSelectAddressScreenArgs(
    val source: Source,
    val requirements: Requirements,
) : ScreenArgument<SubscriptionSelectAddressScreenArgs.Requirements> {
    /**
     * selectedAddress may be null, meaning no address is preselected for the base view model.
     * daysOffSet is a Set, so duplicate day-off options collapse to one.
     */
    @kotlinx.parcelize.Parcelize
    data class Requirements(
        val packageConfiguration: PackageConfiguration,
        val packageDetail: Package.Detail,
        val selectedDurationDelivery: Package.Detail.DurationDelivery,
        val selectedDeliveryTimeOption: PackageConfiguration.DeliveryTimeOption,
        val daysOffSet: Set<PackageConfiguration.DaysOffOption>,
        val skusWithCount: List<Package.Detail.Sku.WithCount>,
        val selectedAddress: Address?,
        val subscriptionConfig: SubscriptionConfig,
    ) : Parcelable
}
