package com.velroren.android.ui.screen.myAddresses.map.sub

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.velroren.android.ui.view.NaturePromptDialog
import app.localization2.AddressStrings
import app.localization2.SharedStrings

/**
 * Shown when the location permission was denied: explains why it is needed and opens the app's
 * system settings page, where it can be granted.
 */
class OpenSettingDialog(context: Context) : NaturePromptDialog(context) {

    init {
        setDialogTitle(
            AddressStrings.getString("locationPermission", "Location Permission")
        )
        setTitle(
            AddressStrings.getString(
                "locationPermissionDenied",
                "Allow location access in settings to find your position on the map."
            )
        )

        addOutlinedButton(SharedStrings.getString("cancel", "Cancel")) { dismiss() }
        addSolidButton(AddressStrings.getString("openSettings", "Open Settings")) {
            context.startActivity(
                Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.packageName, null)
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            dismiss()
        }
    }
}
