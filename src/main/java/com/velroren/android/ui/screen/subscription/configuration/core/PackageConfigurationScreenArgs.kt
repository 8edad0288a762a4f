/*
 * Holds what the package configuration screen is opened with: where the user came from and the
 * package data it needs. Parcelize generates the Parcelable code that writes both to a Parcel.
 */
package com.velroren.android.ui.screen.subscription.configuration.core

import android.os.Parcelable
import com.velroren.android.entity.model.Package
import com.velroren.android.ui.ScreenArgument
import com.velroren.android.ui.screen.Source
import kotlinx.parcelize.Parcelize

@Parcelize
class PackageConfigurationScreenArgs(
    val source: Source,
    val requirements: Requirements
) : ScreenArgument<PackageConfigurationScreenArgs.Requirements> {

    /**
     * Requirements is the type argument given to ScreenArgument. Parcelize needs each property
     * type here to be parcelable itself: the package detail, the counted SKUs and the chosen
     * duration delivery.
     */
    @Parcelize
    data class Requirements(
        val packageModel: Package.Detail,
        val skusWithCount: List<Package.Detail.Sku.WithCount>,
        val selectedDurationDelivery: Package.Detail.DurationDelivery
    ) : Parcelable
}
