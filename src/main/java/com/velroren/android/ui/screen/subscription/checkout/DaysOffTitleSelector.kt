/*
 * Maps a days-off option to its title, so the object can be passed wherever a plain function type
 * is expected.
 */
package com.velroren.android.ui.screen.subscription.checkout

import com.velroren.android.entity.model.PackageConfiguration

object DaysOffTitleSelector : (PackageConfiguration.DaysOffOption) -> String {
    override fun invoke(option: PackageConfiguration.DaysOffOption) = option.title
}
