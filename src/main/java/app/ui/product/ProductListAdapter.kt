/*
 * Adapter that shows each product as a label/value row: its name, its item count, and a selected
 * or unselected toggle background depending on whether it was added.
 */
package app.ui.product

import android.view.ViewGroup
import app.localization2.MyListsStrings
import app.ui.components.LabelValueRow
import app.ui2.RecyclerLayoutParams
import com.velroren.android.entity.model.ListItem
import com.velroren.android.ui.common.recycler.BaseAdapter
import com.velroren.android.ui.view.BaseButton.SecondaryButton.SecondaryToggleButton.ToggleBackgrounds

internal class ProductListAdapter(
    private val onItemClick: Function1<ListItem.Product, Unit>
) : BaseAdapter<ListItem.Product, LabelValueRow>() {

    public override fun bindCellView(view: LabelValueRow, position: Int) {
        onItemClick.invoke(items[position])
    }

    public override fun onBindViewHolder(holder: CellViewHolder<LabelValueRow>, position: Int) {
        super.onBindViewHolder(holder, position)

        val view: LabelValueRow = holder.view
        val product = items[position]

        view.labelView.text = product.name
        // The value text is the count, a space and a localized word. The key "item" is used only
        // for a count of exactly 1 and "items" otherwise, so both 0 and 3 take the plural.
        view.valueView.text = buildString {
            val items = product.count

            append(items)
            append(' ')

            append(
                if (items == 1) MyListsStrings.getString("item", "Item")
                else MyListsStrings.getString("items", "Items")
            )
        }

        // Both branches assign a new background on every bind, so a recycled row never keeps the
        // previous product's state.
        view.background = if (product.added) ToggleBackgrounds.createSelectedBackground(view.context) else ToggleBackgrounds.createUnselectedBackground(view.context)
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellViewHolder<LabelValueRow> {
        val view = LabelValueRow(parent.context).apply {
            // Rows fill the list width and wrap their content height.
            layoutParams = RecyclerLayoutParams.createMatchWidthWrapHeight()
        }

        return CellViewHolder(view)
    }
}
