/*
 * Parcelable navigation arguments for the icon product list: the source the screen was opened
 * from, plus the icon id and optional icon name.
 */
package com.velroren.android.ui.screen.iconProductList.core

import android.os.Parcelable

import com.velroren.android.ui.ScreenArgument
import com.velroren.android.ui.screen.Source
import kotlinx.parcelize.Parcelize

@Parcelize
class IconProductListScreenArgs(
    val source: Source,
    val requirements: Requirements
) : ScreenArgument<IconProductListScreenArgs.Requirements> {

  @Parcelize
  data class Requirements(val iconId: Int, val iconName : String?) : Parcelable
}
