/*
 * Parcelable navigation arguments carrying where the category screen was opened from and which ids
 * it shows.
 */
package com.velroren.android.ui.screen.categoryDetail.core

import android.os.Parcelable

import com.velroren.android.ui.ScreenArgument
import com.velroren.android.ui.screen.Source
import kotlinx.parcelize.Parcelize

@Parcelize
class CategoryDetailScreenArgs(
    val source: Source,
    val requirements: Requirements
) : ScreenArgument<CategoryDetailScreenArgs.Requirements> {

    /**
     * A null subCategoryId leaves the list filtered by category alone.
     */
    @Parcelize
    data class Requirements(
        val categoryId: Int,
        val subCategoryId: Int?
    ) : Parcelable
}
