package com.velroren.android.ui.screen.norbeVik

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import app.coroutines.ViewScope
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

/**
 * Created only through the context and scope passed in, not inflated from XML.
 */
@SuppressLint("ViewConstructor")
internal class NorbeVikFragmentView(
    context: Context,
    scope: ViewScope,
    onSelect: (List<Product>) -> Unit,
    onAction: (List<Product>) -> Unit,
    onLoad: () -> Unit,
    onEmpty: () -> Unit,
    onAdd: (Product, Int) -> Unit,
    onRemove: (Product, Int) -> Unit,
    source: Source.NorbeVik,
    private val listItem: ListItem,
    private val onRetry: () -> Unit,
    private val onAddToCart: (products: List<Product>) -> Unit,
    private val onRemoveFromCart: (products: List<Product>) -> Unit,
    private val onRefresh: () -> Unit,
    private val onBack: () -> Unit,
    private val onSelectionModeChanged: (Boolean) -> Unit
) : ProductListView(context, scope, onSelect, onAction, onLoad,
    onEmpty, ::NZCellSpecFactory, ::AllPSCellSpecFactory, ::HorizontalCellSpecFactory, source) {

    /**
     * Built on first read of actionBottomView; the first read happens when buildContent adds it
     * below the list.
     */
    private val actionBottomViewLazy = lazy {
        ActionBottomView()
    }

    val actionBottomView
        get() = actionBottomViewLazy.value

    /**
     * Bottom row of two buttons: the left one is labelled Share or Remove(n), the right one Add to
     * Cart or Add to Cart(n).
     */
    inner class ActionBottomView: ButtonContainerView(context) {

        private var selectionMode: Boolean = false
        private var selectedCount: Int = 0
        /**
         * Clicks pick their action from selectionMode and selectedCount, not from the label. On a
         * shared list the label stays "Share", yet a click with items selected still calls
         * onRemoveFromCart.
         */
        private val shareButton = SecondaryToggleButton(context).apply {
            text = MyListsStrings.getString("share", "Share")
            setOnClickListener {
                // onRemoveFromCart runs only in selection mode with at least one item; otherwise
                // the click calls onRetry.
                if (this@ActionBottomView.selectionMode && this@ActionBottomView.selectedCount != 0) {
                    onRemoveFromCart.invoke(recyclerAdapter.selectedProducts)
                } else {
                    onRetry.invoke()
                }
            }
        }

        init {
            orientation = LinearLayout.HORIZONTAL
            // Both buttons use weightWrapHeight, so they share the row width. Each has a 5dp
            // margin on its inner side, leaving a 10dp gap between them.
            button.apply {
                layoutParams = LinearParams.weightWrapHeight().also {
                    it.margins(5.dp, 0, 0, 0)
                }
            }
            // Index 0 places the share button to the left of the existing button.
            addView(shareButton, 0,
                LinearParams.weightWrapHeight().also {
                    it.margins(0, 0, 5.dp, 0)
                })
            buttonTitle = MyListsStrings.getString("addToCart", "Add to Cart")
            setOnButtonClickListener {
                onAddToCart.invoke(recyclerAdapter.selectedProducts)
            }
        }

        /**
         * The count is stored before setSelectionMode runs because the labels read it. A count of
         * 0 leaves selection mode.
         */
        fun setNumberOfSelected(number: Int) {
            selectedCount = number
            setSelectionMode(number != 0)
        }

        /**
         * True with a count of 0 still takes the reset branch. With 3 selected, the labels read
         * "Remove(3)" and "Add to Cart(3)".
         */
        fun setSelectionMode(value: Boolean) {
            selectionMode = value
            val sharedButton = shareButton
            if (value && selectedCount != 0) {
                // On a shared list the share button keeps its current text and colour.
                if (!listItem.isShared) {
                    sharedButton.text = "${MyListsStrings.getString("remove", "Remove")}($selectedCount)"
                    sharedButton.setTextColorValue(AppColors.TabColors.TAB_SILVER)
                }
                buttonTitle = "${MyListsStrings.getString("addToCart", "Add to Cart")}($selectedCount)"
            }
            else {
                sharedButton.text = MyListsStrings.getString("share", "Share")
                sharedButton.setTextColorValue(AppColors.ButtonColors.ChipColors.DEEP_GREEN_FILL)
                buttonTitle = MyListsStrings.getString("addToCart", "Add to Cart")
            }
        }
    }

    private val recyclerAdapter: SelectableProductAdapter = SelectableProductAdapter(
        scope,
        ::getTitle,
        onSelect,
        ::getRecyclerAdapter,
        onAdd = onAdd,
        onRemove = onRemove
    )

    /**
     * Attaches the adapter and sets the default end buttons before the list is shown.
     */
    init {
        recyclerAdapter.bindView(this, 0)
        setDefaultActionBar()
        recyclerView.adapter = recyclerAdapter
    }

    /**
     * Swaps the end buttons before notifying onSelectionModeChanged, so listeners see the updated
     * bar.
     */
    private fun setSelectionModeInner(value: Boolean) {
        actionBottomView.setSelectionMode(value)
        if (value) {
            (actionBar as BackActionBarView).endLayout.removeAllViews()
            actionBar.addEndButton(IconView(context).apply {
                setIcon("Close")
            }, true) { onCancel() }
        }else {
            setDefaultActionBar()
        }
        onSelectionModeChanged.invoke(value)
    }

    public override fun getTitle() {
        super.getTitle()
        actionBottomView.visibility = View.VISIBLE
    }

    override fun getRecyclerAdapter(): SelectableProductAdapter {
        return recyclerAdapter
    }

    override fun onRetry() {
        super.onRetry()
        // The bottom row stays visible only while a pull-to-refresh is running.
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

    /**
     * The list takes the remaining height through its weight, and the bottom row wraps its own
     * height beneath it.
     */
    override fun buildContent() {
        setContentView(
            LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(recyclerView, LinearParams.weightMatchWidth())
                addView(actionBottomView, LinearParams.matchWidthWrapHeight())
            }
        )
    }

    /**
     * Requires actionBar to be a BackActionBarView; the cast throws otherwise. Clearing the end
     * layout first keeps repeated calls from stacking icons.
     */
    fun setDefaultActionBar() {
        (actionBar as BackActionBarView).endLayout.removeAllViews()
        actionBar.addCartButton(source)
        actionBar.addEndButton(IconView(context).apply {
            setIcon("Ellipsis")
        }, true) {
            onRefresh.invoke()
        }
    }

    /**
     * The adapter switches mode before the bottom row and action bar are updated.
     */
    fun setSelectionMode(value: Boolean) {
        recyclerAdapter.toggleSelectionMode(value)
        setSelectionModeInner(value)
    }
}
