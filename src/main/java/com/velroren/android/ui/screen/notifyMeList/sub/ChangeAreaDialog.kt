/*
 * Shows a yes/no prompt asking whether to switch from the current area to a new one, with both
 * area names styled inside a localized sentence. The message template is split on its two
 * placeholders, and the area names are spliced in between the pieces. The No button dismisses the
 * dialog, and the Yes button runs the caller's onYesChange.
 */
package com.velroren.android.ui.screen.notifyMeList.sub

import android.content.Context
import app.localization2.AppColors
import app.localization2.AreaStrings
import com.velroren.android.entity.model.Area
import com.velroren.android.ui.view.NaturePromptDialog
import com.velroren.android.ui.view.Typography
import app.ui.AttributedStringBuilder

class ChangeAreaDialog(context: Context, currentArea: Area, newArea: Area, onYesChange: () -> Unit)
    : NaturePromptDialog(context)
{
    init {
        val strings = AreaStrings
        val defaultMsg =
            "Your current area is [CurrentArea]. Would you like to change your area to [NewArea] to see the product details? Also your cart will get updated."

        // The split gives the text before, between and after the placeholders; for the default
        // message that is three pieces, the last being the closing sentences.
        val message = strings.getString("changeAreaMessage", defaultMsg).split(
            "[CurrentArea]", "[NewArea]"
        )
        val msgBuilder = AttributedStringBuilder()
        msgBuilder.append(message[0], null)
        // Only the area names get the B12 style and the active tab color; the template pieces are
        // appended with no attribute.
        msgBuilder.append(currentArea.name.localized, AttributedStringBuilder.Attribute(Typography.B12, AppColors.TabColors.TAB_ACTIVE))
        msgBuilder.append(message[1], null)
        msgBuilder.append(newArea.name.localized, AttributedStringBuilder.Attribute(Typography.B12, AppColors.TabColors.TAB_ACTIVE))
        // The trailing text is appended only when a third piece exists.
        message.getOrNull(2)?.let { msgBuilder.append(it, null) }
        setDialogTitle(strings.getString("changeArea", "Change Area"))
        content.setDescription(msgBuilder.buildSpannable(context))

        addOutlinedButton(strings.getString("noChangeArea", "No"), ::dismiss)
        addSolidButton(strings.getString("yesChangeArea", "Yes, Change"), onYesChange)
    }
}
