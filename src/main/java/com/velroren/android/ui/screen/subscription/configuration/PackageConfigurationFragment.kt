/*
 * Shows the subscription package configuration screen and keeps it in step with its view model.
 * The continue button goes through the login controller before the view model checks the input,
 * and the retry button asks the view model for the configuration again. Once the view is created,
 * two view-model streams are observed and bound onto the layout.
 */
package com.velroren.android.ui.screen.subscription.configuration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.velroren.android.ui.architecture.BaseFragmentVMState
import com.velroren.android.ui.screen.Source
import app.login.sheet.ActionCallbackAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.packageconfig.PackageConfigurationFragmentArgs
import app.packageconfig.PackageConfigurationView
import parameters.toArgs
import ui.base.StageStateViewModel

class PackageConfigurationFragment : BaseFragmentVMState<PackageConfigurationView, PackageConfigurationViewModel>() {

    /**
     * Koin creates the view model lazily with parameters made from the navigation arguments, so
     * the fragment's arguments must be present the first time the view model is used.
     */
    override val viewModel: PackageConfigurationViewModel by viewModel {
        toArgs(screenArgs.packageArgs)
    }

    override val source: Source = Source.Subscription

    private val screenArgs: PackageConfigurationFragmentArgs by navArgs()

    /**
     * Returns the same instance as viewModel, so the base class and this fragment share one view
     * model.
     */
    override val stateViewModel: PackageConfigurationViewModel
        get() = viewModel

    override
    fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): PackageConfigurationView {
        return PackageConfigurationView(requireContext(),
            continueAction = {
                // The configuration is only submitted once the user is logged in.
                loginController.showLoginIfNeeded(source, listener = ActionCallbackAdapter {
                    viewModel.checkInput(source)
                })
            },
            retryAction = {
                viewModel.requestConfiguration()
            })
    }

    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are tied to the view lifecycle and skip updates while contentView is null.
        viewModel.configurationLiveData.observe(viewLifecycleOwner) {
            contentView?.let { layout ->
                layout.productView.run {
                    nameView.text = it.packageDetail.name
                    priceView.text = it.selectedDurationDelivery.title
                }
                layout.quantityView.bind(it.uiPackageExcludeDay)
                layout.datePickerView.bind(it.uiDatePicker)
                layout.deliveryTimeView.bind(it.uiPackageDeliveryTime)
                layout.bindConfiguration(it)
            }
        }

        // Unlike the full update above, this event only calls bindConfiguration and leaves the
        // product, quantity, date and delivery-time views as they are.
        viewModel.configurationEvent.observe(viewLifecycleOwner) {
            contentView?.let { layout ->
                layout.bindConfiguration(it)
            }
        }
    }

}
