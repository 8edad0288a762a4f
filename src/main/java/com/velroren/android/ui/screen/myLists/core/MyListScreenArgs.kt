/*
 * Carries what a my-lists screen receives when opened: the source it came from, plus requirements
 * holding an optional share hash and deep link.
 */
package com.velroren.android.ui.screen.myLists.core

import android.net.Uri
import android.os.Parcelable
import com.velroren.android.ui.ScreenArgument
import com.velroren.android.ui.screen.Source
import kotlinx.parcelize.Parcelize

@Parcelize
data class MyListScreenArgs(val source: Source,
                            val requirements: Requirements) : ScreenArgument<MyListScreenArgs.Requirements> {

    @Parcelize
    data class Requirements(val shareHash: String?, val deepLink: Uri?) : Parcelable
}
