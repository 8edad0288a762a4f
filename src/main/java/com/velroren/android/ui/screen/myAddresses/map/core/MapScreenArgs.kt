/*
 * Holds the map screen's navigation arguments: the screen it was opened from, plus requirements
 * made of an area and an optional location. Both levels are Parcelize types, so they can be passed
 * in a bundle.
 */
package com.velroren.android.ui.screen.myAddresses.map.core

import android.os.Parcel
import android.os.Parcelable
import com.velroren.android.entity.model.Area
import com.velroren.android.entity.model.Location
import com.velroren.android.ui.ScreenArgument
import com.velroren.android.ui.screen.Source
import kotlinx.parcelize.Parcelize

@Parcelize
class MapScreenArgs(val source: Source, val requirements: Requirements) : ScreenArgument<MapScreenArgs.Requirements> {
    @Parcelize
    data class Requirements(val area: Area, val location: Location?) : Parcelable
}
