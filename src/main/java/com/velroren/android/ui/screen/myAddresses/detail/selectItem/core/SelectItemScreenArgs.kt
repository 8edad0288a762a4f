/*
 * Parcelable arguments for the item-selection screen: a source plus Requirements listing the
 * options, the preselected one and the screen title.
 */
package com.velroren.android.ui.screen.myAddresses.detail.selectItem.core

import android.os.Parcelable
import com.velroren.android.ui.ScreenArgument
import com.velroren.android.ui.screen.Source
import kotlinx.parcelize.Parcelize

@Parcelize
class SelectItemScreenArgs(
    val source: Source,
    val requirements: Requirements
) : ScreenArgument<SelectItemScreenArgs.Requirements> {

    @Parcelize
    data class Requirements(
        val selectedValueItem: AddressFieldValue?,
        val items: List<AddressFieldValue>,
        val title: String
    ) : Parcelable
}
