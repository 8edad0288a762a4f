/*
 * Parcelable arguments that open the search screen: where it was opened from, and a starting term
 * that is null when there is none.
 */
package com.velroren.android.ui.screen.search.core

import android.os.Parcelable
import com.velroren.android.ui.ScreenArgument
import com.velroren.android.ui.screen.Source
import kotlinx.parcelize.Parcelize

@Parcelize
class SearchScreenArgs(
    val source: Source,
    val requirements: Requirements
) : ScreenArgument<SearchScreenArgs.Requirements> {
    @Parcelize
    data class Requirements(
        val term: String?
    ) : Parcelable
}
