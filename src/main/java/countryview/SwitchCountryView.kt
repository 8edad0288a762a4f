package countryview

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import app.localization2.ChangeCountryStrings
import app.ui.RoundedImageView
import com.velroren.android.entity.model.Country
import com.velroren.android.ui.view.NaturePromptDialog
import com.velroren.android.ui.view.PageContainer
import com.velroren.nzcodebase.ui.LinearParams
import units.dpToPx

/**
 * The switch-country sheet: the current and the new country's flags above the prompt text and
 * its buttons, which the dialog fills in once the countries are known. onBind requests them, and
 * a retry asks again.
 */
@SuppressLint("ViewConstructor")
class SwitchCountryView(
    context: Context,
    val ncsKey: String,
    val onCancel: () -> Unit,
    val onCountrySelected: (Country) -> Unit,
    onBind: () -> Unit,
) : PageContainer.StatefulContainer.StatefulActionPage(context, onCancel) {

    override val retryAction: () -> Unit = onBind

    val flagStart = RoundedImageView(context, dpToPx(FLAG_SIZE_DP) / 2f)
    val flagEnd = RoundedImageView(context, dpToPx(FLAG_SIZE_DP) / 2f)
    val dialog = NaturePromptDialog.PromptContentLayout(context)

    init {
        actionBar.setTitle(ChangeCountryStrings.getString("changeCountry", "Change Country"))
        val flagSize = dpToPx(FLAG_SIZE_DP)
        val flags = LinearLayout(context).apply {
            gravity = Gravity.CENTER
            addView(flagStart, LinearParams(flagSize, flagSize))
            addView(flagEnd, LinearParams(flagSize, flagSize).apply { marginStart = dpToPx(30) })
        }
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(flags, LinearParams.matchWidthWrapHeight().apply { topMargin = dpToPx(20) })
            addView(dialog, LinearParams.matchWidthWrapHeight())
        }
        setContentView(content)
        onBind()
    }

    private companion object {
        const val FLAG_SIZE_DP = 90
    }
}
