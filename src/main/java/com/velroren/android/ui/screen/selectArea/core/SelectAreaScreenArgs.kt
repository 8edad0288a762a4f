/*
 * Parcelable arguments for the area screen: where it was opened from, and one of two requirements
 * that decide whether a picked area goes back to the caller or is stored, with the carried
 * country, as the app's area.
 */
package com.velroren.android.ui.screen.selectArea.core

import android.os.Parcelable
import com.velroren.android.entity.model.Area
import com.velroren.android.entity.model.Country
import com.velroren.android.ui.ScreenArgument
import com.velroren.android.ui.screen.Source
import kotlinx.parcelize.Parcelize

@Parcelize
class SelectAreaScreenArgs(
    val source: Source,
    val requirements: Requirements
) : ScreenArgument<SelectAreaScreenArgs.Requirements> {
    sealed class Requirements : Parcelable {
        @Parcelize
        data class SetResultAndNavigateUp(
            val selectedArea: Area?
        ) : Requirements()

        @Parcelize
        data class SelectApplicationArea(
            val country: Country
        ) : Requirements()
    }
}
