/*
 * Builds the list header: a tappable row of title, filter icon, sort label and arrow, with an
 * empty-orders state below it. OrderListAdapter fills titleView and sortLabel and toggles
 * emptyStateView on each bind. The click callbacks are fixed at construction.
 */
package app.orderlist.ui

import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout
import app.icon.ResourceProvider
import com.velroren.android.ui.view.StateMessageView
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import app.launch.ScreenSizeTracker
import app.ui2.MarginUtils
import app.localization2.OrderStrings
import styling.ViewStyler
import app.coroutines.internal.AppUtils
import app.ui.IconView
import app.ui.NatureTextView
import java.io.File

/**
 * The view takes callbacks in its constructor and so cannot be inflated from XML. Lint's warning
 * about the missing standard constructors is silenced.
 */
@SuppressLint("ViewConstructor")
class OrderListHeaderCellView(
    context: Context,
    onExploreProductsClickListener: () -> Unit,
    onOrderFilterClickListener: () -> Unit
) : LinearLayout(context) {
    /**
     * Assigned in init before the header row adds it, since the row reads this field.
     */
    val titleView: NatureTextView
    val sortLabel: NatureTextView
    val emptyStateView: StateMessageView

    init {
        val newTitleView = NatureTextView(context)
        val styledTitleView = newTitleView.also { textView: NatureTextView ->
            textView.setClickable(true)
            ViewStyler.setTypography(textView, Typography.M16)
        }
        titleView = styledTitleView

        val newFilterIcon = IconView(context)
        val filterIcon = newFilterIcon.also { iconView: IconView ->
            iconView.setIcon("filter-circle-svgrepo-com-1")
        }

        val newSortLabel = NatureTextView(context)
        val styledSortLabel = newSortLabel.also { textView: NatureTextView ->
            ViewStyler.setTypography(textView, Typography.M12)
        }
        sortLabel = styledSortLabel

        val newArrowIcon = IconView(context)
        val arrowIcon = newArrowIcon.also { iconView: IconView ->
            iconView.setIcon("Arrow-Down")
        }

        val newStateView = StateMessageView(context)

        // Copies the bundled empty-state image into the cache; without it the state view shows no image.
        val emptyImage: File? = try {
            val resource = ResourceProvider.findResource("empty_order", Resource.Type.Image)
            val local = File(context.getCacheDir(), "empty_order")
            resource.copyTo(local)
            local
        } catch (e: Throwable) {
            null
        }

        val stateView = newStateView.also { stateMessageView: StateMessageView ->
            stateMessageView.bind(
                emptyImage,
                OrderStrings.getString("noOrders", "No orders found"),
                OrderStrings.getString("comeBackLater", "Looks like you have some shopping to do!"),
                OrderStrings.getString("exploreProducts", "Explore Products"),
                onExploreProductsClickListener
            )
        }
        emptyStateView = stateView
        // 1 is vertical: the header row sits above the empty state.
        setOrientation(1)

        val newHeaderRow = LinearLayout(context)
        val headerRow = newHeaderRow.also { linearLayout: LinearLayout ->
            linearLayout.setOnClickListener(OrderClickListener(onOrderFilterClickListener, 0))
            // 16 is Gravity.CENTER_VERTICAL, which lines up the icons with the text.
            linearLayout.setGravity(16)
            val weightParams = LinearParams.weightMatchParent()

            // The weighted title takes all spare width, which pushes the icon, the label and the
            // arrow to the end of the row.
            linearLayout.addView(this.titleView, weightParams)
            val iconSize = AppUtils.dpToPx(18)
            linearLayout.addView(filterIcon, LinearParams(iconSize, iconSize))
            val linearParams = LinearParams.wrapContent()
            MarginUtils.setMargins(linearParams, AppUtils.dpToPx(8), 0, AppUtils.dpToPx(8), 0)
            linearLayout.addView(this.sortLabel, linearParams)

            val arrowSize = AppUtils.dpToPx(18)
            linearLayout.addView(arrowIcon, LinearParams(arrowSize, arrowSize))
        }
        addView(headerRow, LinearParams.matchWidthWrapHeight())
        // Full width (-1), and 3/5 of the screen height at construction, by integer division. A
        // 2000 px screen gives 1200 px.
        addView(this.emptyStateView, LinearParams(-1, (ScreenSizeTracker.currentSize.height * 3) / 5))
    }
}
