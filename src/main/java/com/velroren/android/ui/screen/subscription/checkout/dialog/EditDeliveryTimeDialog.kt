/*
 * Shows a bottom sheet with a delivery-time picker bound to the given UIPackageDeliveryTime, plus
 * a Save button. The picker and the dialog share that model: the picker changes its selection, and
 * the onChanged hook set here re-checks whether Save should be enabled. Save hands the model's
 * current selection to onSave and then dismisses the dialog.
 */
package com.velroren.android.ui.screen.subscription.checkout.dialog

import android.content.Context
import android.widget.LinearLayout
import com.velroren.android.ui.architecture.BaseBottomSheetDialog
import com.velroren.android.ui.screen.subscription.configuration.core.UIPackageDeliveryTime
import com.velroren.android.ui.screen.subscription.configuration.sub.PackageDeliveryTimeSectionView
import com.velroren.android.ui.view.BaseButton
import com.velroren.nzcodebase.ui.LinearParams
import units.dpToPx
import app.localization2.SharedStrings
import app.localization2.SubscriptionStrings
import app.ui2.setMarginsRelative

class EditDeliveryTimeDialog @JvmOverloads constructor(
    context: Context,
    packageDeliveryTime: UIPackageDeliveryTime,
    onSave: (UIPackageDeliveryTime.Item) -> Unit,
) : BaseBottomSheetDialog(context) {

    private val saveButton: BaseButton.SecondaryButton

    init {
        val pickerView = PackageDeliveryTimeSectionView(context).apply {
            bindData(packageDeliveryTime)
        }
        // Starts disabled, so the untouched initial selection cannot be saved.
        saveButton = BaseButton.SecondaryButton(context).apply {
            isEnabled = false
            text = SharedStrings.getString("saveChanges", "Save Changes")
            setOnClickListener {
                // Reads the selection from the shared model at click time; the !! throws if
                // nothing is selected then.
                onSave.invoke(packageDeliveryTime.selectedItem!!)
                dismiss()
            }
        }

        // Saving is only possible once the selection differs from the initial one
        val oldDeliveryTime = packageDeliveryTime.selectedItem
        // Replaces whatever onChanged the model had. Items are compared by the id of their first
        // component: with an initial id of 3, picking 5 enables Save and picking 3 again disables
        // it. Without an initial selection, any change enables Save.
        packageDeliveryTime.onChanged = {
            if (oldDeliveryTime != null) {
                val newDeliveryTime = packageDeliveryTime.selectedItem?.first
                saveButton.isEnabled = oldDeliveryTime.first.id != newDeliveryTime?.id
            } else {
                saveButton.isEnabled = true
            }
        }

        dialogTitle = SubscriptionStrings.getString("editDeliveryTime", "Edit Delivery Time")

        val containerView = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL

            addView(
                pickerView,
                LinearParams.matchWidthWrapHeight(),
            )

            addView(
                saveButton,
                LinearParams.matchWidthWrapHeight().apply {
                    // 20dp margins at start, end and bottom, none on top, so the button sits
                    // directly under the picker.
                    setMarginsRelative(
                        start = dpToPx(20),
                        top = 0,
                        end = dpToPx(20),
                        bottom = dpToPx(20),
                    )
                },
            )
        }
        // Hands the assembled column to the base bottom sheet as its content.
        setupView(containerView)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
