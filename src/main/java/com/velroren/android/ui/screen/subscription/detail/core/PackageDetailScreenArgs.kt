/*
 * Parcelable arguments for the package detail screen, carrying the opening source and the package
 * model to show.
 */
package com.velroren.android.ui.screen.subscription.detail.core

import android.os.Parcelable
import com.velroren.android.entity.model.Package
import com.velroren.android.ui.ScreenArgument
import com.velroren.android.ui.screen.Source
import kotlinx.parcelize.Parcelize

@Parcelize
class PackageDetailScreenArgs(
    val source: Source,
    val requirements: Requirements
) : ScreenArgument<PackageDetailScreenArgs.Requirements> {
    /**
     * Holds the package model, the only input the detail screen requires.
     */
    @Parcelize
    data class Requirements(
        val packageModel: Package
    ) : Parcelable
}
