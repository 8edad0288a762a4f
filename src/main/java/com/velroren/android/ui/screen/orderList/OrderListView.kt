/*
 * Shows a list of orders under an action bar that holds a horizontal row of order tabs. Tapping a
 * tab scrolls the list back to the top and passes the tab to `onTabClick`. `bindUiOrderList` is
 * what shows the tab row, loads its tabs and selection, and starts collecting the paging flow into
 * the order grid. It cancels any earlier collection first, so only one paging job feeds the
 * adapter at a time. When the page is cleared, the error view shows an image and an empty-orders
 * message.
 */
package com.velroren.android.ui.screen.orderList

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velroren.android.R
import com.velroren.android.ui.view.PageContainer.StatefulContainer.StatefulSimplePage.SwipeStatefulPage
import com.velroren.nzcodebase.ui.LinearParams
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import app.ui.listener.HalfSpacingDecoration
import app.ui.listener.SpacingDecoration
import dimens.dpScaleUp
import java.io.File
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.ui2.MarginUtils
import app.localization2.OrderStrings
import app.orderlist.ui.OrderFilterAdapter
import app.orderlist.ui.OrderListAdapter
import app.model.OrderTab
import app.orderlist.UIOrder
import app.orderlist.UIOrderList
import app.icon.ResourceProvider

@SuppressLint("ViewConstructor")
class OrderListView(
    context: Context,
    onTabClick: (OrderTab) -> Unit,
    onExploreProductsClick: () -> Unit,
    onItemClick: (UIOrder) -> Unit,
    onSecondaryActionClick: (UIOrder) -> Unit,
    onOrderFilterClick: () -> Unit,
    onPrimaryActionClick: (UIOrder) -> Unit,
    override val retryAction: () -> Unit,
) : SwipeStatefulPage(context) {

    /**
     * The list is scrolled to the top before the tab is passed on, so the new tab's results start
     * at the first row.
     */
    private val tabsAdapter = OrderFilterAdapter {
        recyclerView.scrollToPosition(0)
        onTabClick(it)
    }

    private val orderListAdapter = OrderListAdapter(
        onItemClick = onItemClick,
        onSecondaryActionClick = onSecondaryActionClick,
        onOrderFilterClick = onOrderFilterClick,
        onExploreProductsClick = onExploreProductsClick,
        onPrimaryActionClick = onPrimaryActionClick,
    ).apply { setupPaginationUiStatesByView(this@OrderListView, 0) }

    private val spacing = dpScaleUp(20)

    /**
     * Although lazy, this is read in `init` by `addCustomView`, so the row is built during
     * construction. It stays GONE until `bindUiOrderList` makes it visible. With `clipToPadding`
     * off, items can scroll through the padding.
     */
    private val orderFilterRecyclerViewLazy = lazy {
        RecyclerView(context, null).apply {
            id = R.id.order_list_rv_filter
            visibility = View.GONE
            setPaddingRelative(spacing, spacing / 2, spacing, spacing / 2)
            addItemDecoration(HalfSpacingDecoration(spacing / 2))
            clipToPadding = false
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = tabsAdapter
        }
    }
    private val orderFilterRecyclerView by orderFilterRecyclerViewLazy

    private var pagingJob: Job? = null

    init {
        actionBar.setTitle(OrderStrings.getString("myOrders", "My Orders"))
        actionBar.addCustomView(
            orderFilterRecyclerView,
            LinearParams(-1, dpScaleUp(48)).apply { MarginUtils.setMargins(this, 0, 0, 0, spacing / 2) },
        )

        @Suppress("DEPRECATION")
        recyclerView.apply {
            id = R.id.order_list_rv
            itemAnimator = null
            adapter = orderListAdapter
            val cellSize = orderListAdapter.cellSize
            val numberOfColumns = cellSize.cols
            addItemDecoration(SpacingDecoration(cellSize))
            // Pads the list by half the adapter's cell spacing on every edge. For example, a
            // spacing of 16 gives 8 px on each side.
            val paddingForSpacing = cellSize.spacing / 2
            setPadding(paddingForSpacing, paddingForSpacing, paddingForSpacing, paddingForSpacing)
            layoutManager = GridLayoutManager(context, numberOfColumns).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // Items of view type 2 span the whole grid width, and every other item takes
                    // one column. For example, with 2 columns a type-2 item fills its row, while
                    // the others sit two to a row.
                    override fun getSpanSize(position: Int): Int {
                        val viewType = orderListAdapter.getItemViewType(position)
                        return when (viewType) {
                            2 -> numberOfColumns // Take up all columns
                            else -> 1 // Default span size for other items
                        }
                    }
                }
            }
        }
    }

    override fun onClear() {
        super.onClear()
        errorView.bindDefault(
            try {
                // The image resource is copied into a cache file named `empty_order` each time the
                // page is cleared. Any failure in the lookup or the copy is caught, and null is
                // passed, so the empty message still shows.
                val resource = ResourceProvider.findResource("empty_order", Resource.Type.Image)
                File(context.cacheDir, "empty_order").apply { resource.copyTo(this) }
            } catch (e: Throwable) {
                null
            },
            OrderStrings.getString("noOrders", "No orders found") + "\n" +
                OrderStrings.getString("comeBackLater", "Looks like you have some shopping to do!"),
            null,
            null,
        )
    }

    override fun createRecyclerView(): RecyclerView = RecyclerView(context)

    fun bindUiOrderList(uiOrderList: UIOrderList, scope: CoroutineScope) {
        orderFilterRecyclerView.visibility = View.VISIBLE
        tabsAdapter.setItems(uiOrderList.tabs)
        val newSelection = uiOrderList.selectedTab
        val newSelectedIndex = tabsAdapter.tabs.indexOf(newSelection)
        // If the new selected tab is not among the tabs, the old selection is kept. Otherwise only
        // the old and new rows are redrawn: moving from index 0 to index 2 notifies rows 0 and 2,
        // and an unchanged index notifies nothing.
        if (newSelectedIndex != -1) {
            val previouslySelectedIndex =
                tabsAdapter.tabs.indexOfFirst { it == tabsAdapter.selectedFilter }
            if (previouslySelectedIndex != newSelectedIndex) {
                tabsAdapter.selectedFilter = newSelection
                if (previouslySelectedIndex != -1) {
                    tabsAdapter.notifyItemChanged(previouslySelectedIndex)
                }
                tabsAdapter.notifyItemChanged(newSelectedIndex)
            }
        }
        // The returned Job is kept, so each call cancels the previous collector before starting
        // another one.
        pagingJob?.cancel()
        pagingJob = uiOrderList.pagingFlow.onEach(orderListAdapter::submitData).launchIn(scope)
    }
}
