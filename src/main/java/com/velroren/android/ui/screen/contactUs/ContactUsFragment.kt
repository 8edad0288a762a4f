/*
 * Hosts a contact form whose view receives four callbacks: open a sheet for choosing a phone dial
 * code, submit the form to the view model, open a wa.me chat link, and open the dialer. The
 * fragment is also the country picker callback, so it stores the chosen country in the view model
 * and rebinds the view. changePhoneDialCodeSheet tracks at most one open sheet and is cleared on
 * dismissal or view cleanup, so a later tap can open a new sheet.
 */
package com.velroren.android.ui.screen.contactUs

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ui.base.StageStateViewModel
import com.velroren.android.entity.model.Country
import com.velroren.android.ui.architecture.BaseFragmentVMState
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.contactUs.core.changePhoneDialCode.ChangePhoneDialCodeBottomSheetDialogFragment
import app.config.ConfigurationManager
import app.support.ContactUsViewModel
import app.country3.CountryPickerCallback
import util.LocaleUpdater
import org.koin.androidx.viewmodel.ext.android.viewModel

class ContactUsFragment : BaseFragmentVMState<ContactUsView, ContactUsViewModel>(), CountryPickerCallback {

    override val viewModel: ContactUsViewModel by viewModel()

    /**
     * Non-null while a dial code sheet is shown, which keeps repeated taps from stacking sheets.
     */
    private var changePhoneDialCodeSheet: ChangePhoneDialCodeBottomSheetDialogFragment? = null

    override val stateViewModel: ContactUsViewModel get() = viewModel

    override val source: Source get() = Source.ContactUs

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Rebinds state held in the view model, so a recreated view shows the chosen country and,
        // when authState is non-null, the profile.
        contentView?.bindCountry(viewModel.country)
        viewModel.authState?.let { profile ->
            contentView?.bindProfile(profile)
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ContactUsView {
        return ContactUsView(requireContext(),
            {
                if (changePhoneDialCodeSheet == null) {
                    val sheet = ChangePhoneDialCodeBottomSheetDialogFragment()
                    changePhoneDialCodeSheet = sheet
                    sheet.show(childFragmentManager, null)
                }
            },
            { name, email, phone, message ->
                viewModel.requestContactUs(name, email, phone, message)
            },
            {
                // Both contact actions get the number the same way: they use Contact.Phone from
                // the loaded config if LocaleUpdater.isValid accepts it, and otherwise they keep
                // the default number and write it back into the configuration.
                val configuration = ConfigurationManager.getInstance()
                val conf = configuration.config
                var phoneNumber = "+15555550100"
                if (conf != null) {
                    // result unused; called for its side effects
                    ConfigurationManager.getInstance()
                    val value = conf.getValue("Contact.Phone")
                    if (LocaleUpdater.isValid(value)) {
                        phoneNumber = value!!
                    } else {
                        configuration.putValue("Contact.Phone", "+15555550100")
                    }
                } else {
                    configuration.putValue("Contact.Phone", "+15555550100")
                }
                startActivity(Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse("https://wa.me/$phoneNumber ")
                })
            },
            {
                val configuration = ConfigurationManager.getInstance()
                val conf = configuration.config
                var phoneNumber = "+15555550100"
                if (conf != null) {
                    // result unused; called for its side effects
                    ConfigurationManager.getInstance()
                    val value = conf.getValue("Contact.Phone")
                    if (LocaleUpdater.isValid(value)) {
                        phoneNumber = value!!
                    } else {
                        configuration.putValue("Contact.Phone", "+15555550100")
                    }
                } else {
                    configuration.putValue("Contact.Phone", "+15555550100")
                }

                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call.
                startActivity(Intent(Intent.ACTION_DIAL).apply {
                    data = Uri.parse("tel:$phoneNumber")
                })
            }
        )
    }

    override fun onViewCleanup() {
        // Dismissing here keeps the sheet from outliving the view, and dropping the reference lets
        // the next view start without one.
        changePhoneDialCodeSheet?.dismiss()
        changePhoneDialCodeSheet = null
    }

    override fun onDismissed() {
        saveToListDialog = null
        // Clearing the reference lets the dial code button open a new sheet after the user closes
        // the old one.
        changePhoneDialCodeSheet = null
    }

    override fun selectCountry(country: Country) {

        viewModel.country = country
        contentView?.bindCountry(country)
        // The sheet closes once a country is picked, and the view model keeps the choice for
        // getSelectedCountry.
        changePhoneDialCodeSheet?.dismiss()
    }

    override fun getSelectedCountry(): Country? = viewModel.country

}
