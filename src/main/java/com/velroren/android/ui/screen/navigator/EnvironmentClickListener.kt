/*
 * Applies the environment picked in a dialog: the tapped position indexes the list, and the chosen
 * entry goes to the home fragment's view model.
 */
package com.velroren.android.ui.screen.navigator

import android.content.DialogInterface
import com.velroren.android.entity.model.Environments

class EnvironmentClickListener(
        val homeFragment: HomeFragment,
        val environments: List<Environments.Environment>
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {

        val viewModel = homeFragment.viewModel
        // A position outside the list, such as a negative button code, throws here.
        val environment: Environments.Environment = environments[which]
        viewModel.setEnvironment(environment)
    }
}
