/*
 * Builds a profile page with three emphasized action rows, stacked vertically, for exploring
 * subscriptions, the subscription list and subscription orders. Each row's click calls the
 * matching constructor callback. The header callback is nullable, so a tap on the first row does
 * nothing when it is null. Labels come from SubscriptionStrings with English fallbacks, and the
 * page title comes from MenuStrings.
 */
package app.ui.subscription2

import android.annotation.SuppressLint
import android.content.Context
import app.coroutines.internal.AppUtils
import app.localization2.AppColors
import app.localization2.MenuStrings
import app.localization2.SubscriptionStrings
import app.ui.components.ActionRow
import app.ui2.applyMargins
import com.velroren.android.ui.view.PageContainer
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams

@SuppressLint("ViewConstructor")
class SubscriptionMenuView(
    context: Context,
    private val onHeaderClickListener: (() -> Unit)?,
    val onSubscriptionListClickListener: () -> Unit,
    val onMySubscriptionOrderClickListener: () -> Unit,
) : PageContainer.SimplePageContainer(context) {

    init {
        val subscribeAction = ActionRow(
            context = context,
            icon = "Flash",
            title = SubscriptionStrings.getString("exploreSubscriptions", "Explore subscriptions"),
            emphasized = true
        ).also {
            it.setOnClickListener { onHeaderClickListener?.invoke() }

            val subtitle = SubscriptionStrings.getString("popularAndPersonal", "Popular & Personal")
            val subtitleColor = AppColors.TabColors.TAB_ACTIVE
            val textSizeStyle = Typography.R14
            it.setSubtitle(
                subtitle = subtitle,
                color = subtitleColor,
                typography = textSizeStyle
            )
        }

        val subscriptionListAction = ActionRow(
            context = context,
            icon = "Subscription-List",
            title = SubscriptionStrings.getString("subscriptionList", "Subscription List"),
            emphasized = true
        ).also {
            it.setOnClickListener { onSubscriptionListClickListener() }
            // The placeholders in the localized template are replaced with the fixed counts 1 and
            // 2, so with the fallback template the subtitle reads "1 Active, 2 Pause".
            val subtitle = SubscriptionStrings.getString(
                "activeAndPause",
                "[NumberOfActives] Active, [NumberOfPauses] Pause"
            )
                .replace("[NumberOfActives]", 1.toString())
                .replace("[NumberOfPauses]", 2.toString())
            val subtitleColor = AppColors.TabColors.TAB_ACTIVE
            val textSizeStyle = Typography.R14
            it.setSubtitle(
                subtitle = subtitle,
                color = subtitleColor,
                typography = textSizeStyle
            )
        }

        val myOrdersAction = ActionRow(
            context = context,
            icon = "My-Subscription-Order",
            title = SubscriptionStrings.getString("mySubscriptionOrders", "My subscription Orders"),
            emphasized = true
        ).also {
            // Unlike the two rows above, this row gets no subtitle.
            it.setOnClickListener { onMySubscriptionOrderClickListener() }
        }

        actionBar.setTitle(MenuStrings.getString("myProfile", "My profile"))

        // The first row gets a 20dp top margin. Every row gets 4dp above or below where it meets
        // another row, so adjacent rows end up 8dp apart.
        addView(subscribeAction, LinearParams.matchWidthWrapHeight().apply {
            applyMargins(
                start = AppUtils.dpToPx(20),
                top = AppUtils.dpToPx(20),
                end = AppUtils.dpToPx(20),
                bottom = AppUtils.dpToPx(4)
            )
        })

        // setMargins takes left, top, right and bottom positionally, unlike the start/end names
        // used above, so these margins are not mirrored in right-to-left layouts. Both sides are
        // 20dp, so the result is the same either way.
        addView(subscriptionListAction, LinearParams.matchWidthWrapHeight().apply {
            setMargins(
                AppUtils.dpToPx(20),
                AppUtils.dpToPx(4),
                AppUtils.dpToPx(20),
                AppUtils.dpToPx(4)
            )
        })

        addView(myOrdersAction, LinearParams.matchWidthWrapHeight().apply {
            setMargins(
                AppUtils.dpToPx(20),
                AppUtils.dpToPx(4),
                AppUtils.dpToPx(20),
                AppUtils.dpToPx(4)
            )
        })
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
