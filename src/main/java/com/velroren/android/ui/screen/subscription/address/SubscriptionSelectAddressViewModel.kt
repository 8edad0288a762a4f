/*
 * Builds the base address list state from the user repository, the address preselected in the
 * screen args, a loader that asks the package repository for the address of the package detail id,
 * and the error text.
 */
package com.velroren.android.ui.screen.subscription.address

import com.velroren.android.ui.screen.myAddresses.BaseAddressesViewModel
import com.velroren.android.ui.screen.subscription.address.core.SubscriptionSelectAddressScreenArgs
import app.network.repository.PackageApi
import app.network.repository.UserApi

class SubscriptionSelectAddressViewModel(
    private val packageRepository: PackageApi,
    userRepository: UserApi,
    errorMessage: String,
    screenArgs: SubscriptionSelectAddressScreenArgs,
) : BaseAddressesViewModel(
    userRepository,
    screenArgs.requirements.selectedAddress,
    { packageRepository.getAddress(screenArgs.requirements.packageDetail.id) },
    errorMessage,
)
