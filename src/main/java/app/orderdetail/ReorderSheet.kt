/*
 * Builds a page with scrollable content above a full-width Reorder button. Each button click
 * toggles reorderEnabled, calling onPrimaryAction when the flag turns on and onSecondaryAction
 * when it turns off. onRetry shows loading with the current flag, so retry behaviour follows the
 * last toggle. Content is added through contentLayout.
 */
package app.orderdetail

import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout
import android.widget.ScrollView
import app.ui2.LinearLayouts
import app.coroutines.internal.AppUtils
import app.localization2.OrderStrings
import com.velroren.nzcodebase.ui.FrameLayoutParams
import com.velroren.android.ui.view.ButtonContainerView
import com.velroren.android.ui.view.PageContainer
import com.velroren.nzcodebase.ui.LinearParams

@SuppressLint("ViewConstructor")
class ReorderSheet(
    context: Context,
    internal val onPrimaryAction: () -> Unit,
    private val onSecondaryAction: () -> Unit,
    override val retryAction: () -> Unit,
) : PageContainer.StatefulContainer.StatefulSimplePage(context) {

    /**
     * Twenty dp in pixels, used only as the top and bottom padding of the content column.
     */
    internal val paddingPx: Int = AppUtils.dpToPx(20)

    internal val contentLayout: LinearLayout
    internal val reorderButton: ButtonContainerView

    internal var reorderEnabled = false

    init {
        // vertical root: scrollable content above, reorder button at the bottom
        val group = LinearLayouts.create(context, 1)
        val scrollView = ScrollView(context)
        val layout = LinearLayouts.create(context, 1)
        layout.setPaddingRelative(0, paddingPx, 0, paddingPx)
        contentLayout = layout
        scrollView.addView(contentLayout, FrameLayoutParams.matchWidth())
        // fillRemaining gives the scroll view whatever height the button leaves free, so the
        // button stays visible at the bottom.
        group.addView(scrollView, LinearParams.fillRemaining())

        reorderButton = ButtonContainerView(this.context).apply {
            setButtonTitle(OrderStrings.getString("reorder", "Reorder"))
            setOnButtonClickListener {
                // The flag flips before the branch, so starting from false the first click calls
                // onPrimaryAction and the second calls onSecondaryAction.
                reorderEnabled = !reorderEnabled
                if (reorderEnabled) {
                    onPrimaryAction()
                } else {
                    onSecondaryAction()
                }
            }
        }
        group.addView(reorderButton, LinearParams.matchWidthWrapHeight())
        setContentView(group)
    }

    companion object {
        const val FIRST_ITEM = 0
    }

    override fun onRetry() {
        // Passes the current toggle state, which starts false until the first button click.
        showLoading(reorderEnabled)
    }
}
