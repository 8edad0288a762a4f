/*
 * Shows a list's products in a selectable list above a bottom bar whose two buttons act on the
 * selection. The adapter drives selection: its first callback turns selection mode on, and its
 * count callback relabels the bar through setNumberOfSelected. In selection mode the action bar's
 * end buttons become a single close icon, and the state is reported through enableBackPress.
 * setSelectionMode(false) undoes both and also turns off the adapter's selection mode. The
 * superclass's loading and error callbacks show or hide the bottom bar.
 */
package com.velroren.android.ui.screen.norbeVik

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import kotlinx.coroutines.CoroutineScope
import com.velroren.android.entity.model.ProductContainer
import com.velroren.android.entity.model.Sku
import units.dp
import app.localization2.AppColors
import app.localization2.MyListsStrings
import app.products.selection.SelectableProductAdapter
import app.ui.IconView
import app.ui.ext.setTextColorValue
import app.ui2.margins
import com.velroren.android.entity.model.ListItem
import com.velroren.android.entity.model.Product
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.productList.ProductListView
import com.velroren.android.ui.view.ActionBarView.BackActionBarView
import com.velroren.android.ui.view.BaseButton.SecondaryButton.SecondaryToggleButton
import com.velroren.android.ui.view.ButtonContainerView
import com.velroren.nzcodebase.ui.LinearParams

@SuppressLint("ViewConstructor")
internal class NorbeVikFragmentView(
    context: Context,
    scope: CoroutineScope,
    onProductClicked: (Product) -> Unit,
    onSecondaryFilterSelected: (ProductContainer.SecondaryFilter) -> Unit,
    onSortClicked: () -> Unit,
    onFilterClicked: () -> Unit,
    onSkuAdded: (Sku, Int) -> Unit,
    onSkuRemoved: (Sku, Int) -> Unit,
    mode: Source.NorbeVik,
    private val listItem: ListItem,
    private val showListActions: () -> Unit,
    private val deleteItems: (products: List<Product>) -> Unit,
    private val addToCart: (products: List<Product>) -> Unit,
    private val addAll: () -> Unit,
    val share: () -> Unit,
    private val enableBackPress: (Boolean) -> Unit
) : ProductListView(context, scope, onProductClicked, onSecondaryFilterSelected, onSortClicked,
    onFilterClicked, {}, onSkuAdded, onSkuRemoved, mode) {

    /**
     * Built on first read of actionBottomView; the first read happens when buildContent adds it
     * below the list, while the superclass init runs. A lateinit has no initializer, so this
     * class's own init does not reset it.
     */
    private lateinit var actionBottomViewLazy: ActionBottomView

    val actionBottomView: ActionBottomView
        get() {
            if (!::actionBottomViewLazy.isInitialized) actionBottomViewLazy = ActionBottomView()
            return actionBottomViewLazy
        }

    /** The share button's two actions, under the names the click dispatcher calls them. */
    val onRemoveFromCart get() = deleteItems

    val onRefresh get() = share

    inner class ActionBottomView: ButtonContainerView(context) {

        /**
         * Set by setSelectionMode even when nothing is selected; while selectedCount is 0 the
         * labels stay at their defaults and a click still goes to share.
         */
        internal var selectionMode: Boolean = false
        /**
         * Kept from the adapter's count callback; together with selectionMode it picks both the
         * labels and the share button's click action.
         */
        private var selectedCount: Int = 0
        /**
         * Clicks pick their action from selectionMode and selectedCount, not from the label. On a
         * shared list the label stays "Share", yet a click with items selected still calls
         * deleteItems.
         */
        private val shareButton = SecondaryToggleButton(context).apply {
            text = MyListsStrings.getString("share", "Share")
            setOnClickListener {
                // deleteItems runs only in selection mode with at least one item; otherwise
                // the click calls share.
                if (this@ActionBottomView.selectionMode && this@ActionBottomView.selectedCount != 0) {
                    deleteItems.invoke(recyclerAdapter.selectedProducts.toList())
                } else {
                    share.invoke()
                }
            }
        }

        init {
            orientation = LinearLayout.HORIZONTAL
            // The container's own button is the Add to Cart one; both buttons take equal weight so
            // they split the row, and the two 5dp margins put 10dp between them.
            button.apply {
                layoutParams = LinearParams.weightWrapHeight().also {
                    it.margins(5.dp, 0, 0, 0)
                }
            }
            // Index 0 places the share button before the container's button in the row.
            addView(shareButton, 0,
                LinearParams.weightWrapHeight().also {
                    it.margins(0, 0, 5.dp, 0)
                })
            setButtonTitle(MyListsStrings.getString("addToCart", "Add to Cart"))
            setOnButtonClickListener {
                // Passes the adapter's selection as it stands at click time, not the count shown
                // in the title.
                addToCart.invoke(recyclerAdapter.selectedProducts.toList())
            }
        }

        /**
         * A nonzero count turns the selection labels on and 0 turns them off; for example 3 gives
         * Remove(3) and Add to Cart(3) on a non-shared list, and a later 0 restores Share and Add
         * to Cart.
         */
        fun setNumberOfSelected(number: Int) {
            selectedCount = number
            setSelectionMode(number != 0)
        }

        fun setSelectionMode(value: Boolean) {
            selectionMode = value
            val sharedButton = shareButton
            if (value && selectedCount != 0) {
                // On a shared list the share button keeps its text and color, so only the Add to
                // Cart title shows the count, for example Add to Cart(2).
                if (!listItem.shared) {
                    sharedButton.text = "${MyListsStrings.getString("remove", "Remove")}($selectedCount)"
                    sharedButton.setTextColorValue(AppColors.TabColors.TAB_SILVER)
                }
                setButtonTitle("${MyListsStrings.getString("addToCart", "Add to Cart")}($selectedCount)")
            }
            else {
                // Reached when selection is off or the count is 0; it restores the default labels
                // and the green share color.
                sharedButton.text = MyListsStrings.getString("share", "Share")
                sharedButton.setTextColorValue(AppColors.ButtonColors.ChipColors.DEEP_GREEN_FILL)
                setButtonTitle(MyListsStrings.getString("addToCart", "Add to Cart"))
            }
        }
    }

    // The first callback switches on selection mode for the bars without calling
    // toggleSelectionMode, and the count callback feeds setNumberOfSelected.
    override val recyclerAdapter: SelectableProductAdapter = SelectableProductAdapter(
        scope,
        { setSelectionModeInner(true) },
        onProductClicked,
        { actionBottomView.setNumberOfSelected(it) },
        onSkuIncrement = onSkuAdded,
        onSkuDecrement = onSkuRemoved
    )

    // Runs after recyclerAdapter is assigned, so the list is attached to this selectable adapter.
    init {
        recyclerAdapter.setupPaginationUiStatesByView(this, 0)
        // Puts the cart and menu buttons in place at start, before any selection.
        setDefaultActionBar()
        recyclerView.adapter = recyclerAdapter
    }

    /**
     * Swaps the end buttons before notifying enableBackPress, so listeners see the updated
     * bar.
     */
    private fun setSelectionModeInner(value: Boolean) {
        actionBottomView.setSelectionMode(value)
        if (value) {
            (actionBar as BackActionBarView).endLayout.removeAllViews()
            // The close icon leaves selection through setSelectionMode(false), which also turns
            // off the adapter's selection mode.
            actionBar.addEndButton(IconView(context).apply {
                setIcon("Close")
            }, true) { setSelectionMode(false) }
        }else {
            setDefaultActionBar()
        }
        enableBackPress.invoke(value)
    }

    public override fun getTitle() {
        super.getTitle()
        actionBottomView.visibility = View.VISIBLE
    }

    override fun onRetry() {
        super.onRetry()
        // Stays visible only if a swipe refresh is in progress at this moment; otherwise the bar
        // is hidden.
        actionBottomView.visibility = if (swipeRefreshLayout.isRefreshing) View.VISIBLE else View.GONE
    }

    public override fun onCancel() {
        super.onCancel()
        actionBottomView.visibility = View.GONE
    }

    override fun onSelected(errorMessage: String) {
        super.onSelected(errorMessage)
        actionBottomView.visibility = View.GONE
    }

    public override fun onClear() {
        super.onClear()
        actionBottomView.visibility = View.VISIBLE
    }

    override fun buildContent() {
        setContentView(
            LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                // The list takes the remaining height and the bottom bar wraps its content beneath
                // it.
                addView(recyclerView, LinearParams.weightMatchWidth())
                addView(actionBottomView, LinearParams.matchWidthWrapHeight())
            }
        )
    }

    // Clears the end layout before adding, so calling this after selection mode replaces the close
    // icon instead of stacking buttons; the ellipsis button calls showListActions.
    fun setDefaultActionBar() {
        (actionBar as BackActionBarView).endLayout.removeAllViews()
        actionBar.addCartButton(source)
        actionBar.addEndButton(IconView(context).apply {
            setIcon("Ellipsis")
        }, true) {
            showListActions.invoke()
        }
    }

    // Handles both directions: the adapter is switched first, then the bottom bar, the action bar
    // and the back-press state follow.
    fun setSelectionMode(value: Boolean) {
        recyclerAdapter.toggleSelectionMode(value)
        setSelectionModeInner(value)
    }
}
