/*
 * Sends a compound button's checked changes to one of two targets, chosen by kind. For kind 0 the
 * new state is written into the address checkbox field and the field's change listener is invoked
 * with false. Any other kind passes the state to the settings view's notifications callback. The
 * view must match the kind, or the cast throws ClassCastException.
 */
package addressform

import android.view.ViewGroup
import android.widget.CompoundButton
import com.velroren.android.ui.screen.myAddresses.detail.core.AddressDetail
import com.velroren.android.ui.screen.myAddresses.detail.fields.AddressCheckboxView
import com.velroren.android.ui.screen.setting.SettingView

// kind 0 serves an address checkbox, any other value a settings switch
class CheckedChangeListener(val view: ViewGroup, val kind: Int) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (kind) {
            0 -> {
                val addressCheckboxView: AddressCheckboxView = view as AddressCheckboxView
                val field: AddressDetail.AddressField.CheckBoxField = addressCheckboxView.field
                // The model is updated before the listener runs, so the listener sees the new
                // state.
                field.isChecked = (isChecked)
                addressCheckboxView.field.onFieldChangedListener.invoke(addressCheckboxView.field, false)
            }

            else -> {
                val settingView = view as SettingView
                settingView.onNotificationsChanged.invoke(isChecked)
            }
        }
    }

}
