/*
 * Holds the parcelable arguments for the address selection screen: where it was opened from, plus
 * requirements that carry the currently selected address, which may be null.
 */
package com.velroren.android.ui.screen.myAddresses.select.core

import android.os.Parcelable
import com.velroren.android.entity.model.Address
import com.velroren.android.ui.ScreenArgument
import com.velroren.android.ui.screen.Source
import kotlinx.parcelize.Parcelize

@Parcelize
data class SelectAddressScreenArgs(
    val source: Source
    , val requirements: Requirements
) : ScreenArgument<SelectAddressScreenArgs.Requirements> {


    @Parcelize
    data class Requirements(val selectedAddress: Address?) : Parcelable

}
