/*
 * Holds two parcelable dialog modes, each wrapping a ListItem; listItem returns the wrapped item
 * whichever mode is present.
 */
package com.velroren.android.ui.screen.myLists.more.sub

import android.os.Parcelable
import com.velroren.android.entity.model.ListItem
import kotlinx.parcelize.Parcelize

sealed class MoreDialogMode : Parcelable {
    /**
     * The when is exhaustive over the sealed subclasses, so a new subclass must be added here.
     */
    val listItem: ListItem
        get() = when (this) {
            is Normal -> item
            is Detail -> item
        }

    @Parcelize
    data class Normal(val item: ListItem) : MoreDialogMode()

    @Parcelize
    data class Detail(val item: ListItem) : MoreDialogMode()
}
