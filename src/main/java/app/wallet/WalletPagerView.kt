/*
 * Builds a wallet screen with a Balance tab and a History tab, each pairing a fragment with a tag
 * label. The tab bar drives a ViewPager2 that hosts the fragments. Selecting a tab reports whether
 * it is the balance tab and moves the pager to that position; reselecting forwards to the current
 * fragment if it is Reselectable. Properties initialize in declaration order, so tabs exist before
 * the pager and tab bar read them, and the pager exists before the tab bar listener uses it.
 */
package app.wallet

import android.annotation.SuppressLint
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.coroutines.internal.AppUtils
import app.localization2.AppColors
import app.localization2.ButtonSizes
import app.localization2.WalletStrings
import app.ui.components.TagView
import app.ui2.MarginUtils
import com.velroren.android.R
import com.velroren.android.ui.screen.wallet.balance.WalletBalanceFragment
import com.velroren.android.ui.screen.wallet.history.WalletHistoryFragment
import com.velroren.android.ui.view.PageContainer
import com.velroren.nzcodebase.extenstions.simpleClassName
import com.velroren.nzcodebase.ui.FrameLayoutParams
import com.velroren.nzcodebase.ui.LinearParams
import com.velroren.nzcodebase.ui.NZTabBarView
import drawable.DrawableBuilder
import tabpager.Reselectable
import tabpager.TabPagerAdapter

@SuppressLint("ViewConstructor")
class WalletPagerView(
    fragment: Fragment,
    onTabSelected: (isBalance: Boolean) -> Unit
) : PageContainer.SimplePageContainer(fragment.requireContext()) {

    data class TabContainer(val tag: String, val fragment: Fragment, val view: View)

    val tabs = listOf(
        TabContainer(
            tag = "tab_balance",
            fragment = WalletBalanceFragment(),
            view = TagView(context).apply {
                setText(WalletStrings.getString("balance", "Balance"))
                /**
                 * Starts selected to match the tab bar's initial tag, tab_balance.
                 */
                isSelected = true
            }
        ),
        TabContainer(
            tag = "tab_history",
            fragment = WalletHistoryFragment(),
            view = TagView(context).apply {
                setText(WalletStrings.getString("history", "History"))
            }
        )
    )

    val pager = ViewPager2(context).apply {
        this.id = R.id.wallet_viewpager
        adapter = TabPagerAdapter(fragment).apply {
            for (tab in tabs) {
                // Fragments are added in tabs order, so a tab's index equals its pager position.
                fragments.add(tab.fragment)
            }
        }
        // Swiping is off, so pages change only through the tab bar.
        isUserInputEnabled = false
        // With two tabs the limit is 1, which keeps the other page alive offscreen.
        offscreenPageLimit = tabs.size - 1
    }

    val tabBar = NZTabBarView.Builder(context, "tab_balance")
        .apply {
            tabs.forEach { (tag, _, view) ->
                add(view, tag)
            }
            spacing = AppUtils.dpToPx(8)
            onItemSelected = NZTabBarView.OnItemSelectedListener { tab ->
                Log.d(this@WalletPagerView.simpleClassName, "onItemSelected: $tab")
                onTabSelected.invoke(tab.tag == "tab_balance")
                // Passing false switches pages without the scroll animation.
                pager.setCurrentItem(tab.index, false)
            }
            onItemReselected = NZTabBarView.OnItemReselectedListener {
                Log.d(this@WalletPagerView.simpleClassName, "onItemReselected: $it")
                // Looks up the fragment by pager position, which relies on tabs and the pager
                // sharing the same order.
                val currentFragment =
                    tabs[pager.currentItem].fragment
                if (currentFragment is Reselectable) {
                    currentFragment.onReselected()
                }
            }
        }
        .let { builder -> NZTabBarView(builder.context, builder) }
        .apply {
            this.id = R.id.wallet_tab_bar
            this.background = DrawableBuilder(context).apply {
                cornerRadius(AppUtils.dpToPx(12))
                fillColor(AppColors.InputColors.OFF_WHITE_FILL)
            }.build()
            setPadding(AppUtils.dpToPx(16), AppUtils.dpToPx(8), AppUtils.dpToPx(16), AppUtils.dpToPx(8))
        }

    val tabBarLayout get() = tabBar

    val debounceDisposable = tabBar.debounceDisposable

    init {
        actionBar.background = null
        actionBar.setTitle(WalletStrings.getString("wallet", "Wallet"))

        addView(FrameLayout(context).apply {
            addView(pager, FrameLayoutParams.matchParent().apply {
                // The pager's top margin is the difference of two size constants. The tab bar,
                // added afterwards, is drawn on top of the pager's upper area.
                MarginUtils.setMargins(this, 0, ButtonSizes.SIZE_58 - ButtonSizes.HALF_SIZE_58, 0, 0)
            })
            addView(tabBar, FrameLayoutParams.matchWidthWrapHeight().apply {
                MarginUtils.setMargins(this, AppUtils.dpToPx(20), 0, AppUtils.dpToPx(20), 0)
            })
        }, LinearParams.weightMatchParent())
    }
}
