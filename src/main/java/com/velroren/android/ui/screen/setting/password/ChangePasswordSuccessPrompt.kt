/*
 * Builds the confirmation dialog shown after a successful password change, with an optional icon,
 * a localized title and message, and a Done button that closes it.
 */
package com.velroren.android.ui.screen.setting.password

import android.content.Context
import com.velroren.android.ui.view.NaturePromptDialog
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import app.icon.ResourceProvider
import app.localization2.ProfileStrings
import app.localization2.SharedStrings
import java.io.File

class ChangePasswordSuccessPrompt(context: Context) : NaturePromptDialog(context) {
    init {
        run {
            // The image resource is copied into the cache directory under its id; any exception
            // during lookup or copy yields null, and the prompt is then shown without an image.
            runCatching {
                val iconId = "7hB5yE2sLNnvcRrg"
                val file = File(context.cacheDir, iconId)
                ResourceProvider.findResource(iconId, Resource.Type.Image)
                    .copyTo(file)
                file
            }.getOrNull()
        }?.also { icon ->

            content.setImageFile(icon)
        }

        content.setText(ProfileStrings.getString("passwordChangedTitle", "Your Password Successfully Changed!"))
        setPromptMessage(ProfileStrings.getString("passwordChangedDescription", "Your password has been updated. Keep it safe and secure."))
        addSolidButton(SharedStrings.getString("done", "Done")) {
            dismiss()
        }
    }
}
