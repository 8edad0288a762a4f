/*
 * Recycler adapter that shows country options as option rows. Each row gets the country image, the
 * name, a currency subtitle when the row has an icon, and the selected state. The bind-cell hook
 * forwards the item at that position to the click callback.
 */
package app.country3

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.components.OptionRowView
import app.ui.country.UiChangeCountry
import app.ui2.RecyclerLayoutParams
import com.velroren.android.ui.common.recycler.BaseAdapter

class CountryAdapter(
    private val onItemClick: (UiChangeCountry) -> Unit,
) : BaseAdapter<UiChangeCountry, OptionRowView>() {

    /**
     * Looks the item up by adapter position, so the position must be within items.
     */
    override fun bindCellView(cellView: OptionRowView, position: Int) {
        val option = items[position]
        onItemClick(option)
    }

    override fun onBindViewHolder(
        holder: CellViewHolder<OptionRowView>,
        position: Int,
    ) {
        super.onBindViewHolder(holder, position)

        val view = holder.view
        val uiData = items[position]
        val card = uiData.appLocale

        view.iconView.loadImage(card.country.image)
        view.titleView.text = card.countryName
        if (view.hasIcon) {
            view.subtitleView.text = card.currency
        }

        view.isSelected = uiData.isSelected
    }

    /**
     * Fixed at false and read each time a row view is created.
     */
    private val compact: Boolean = false

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): CellViewHolder<OptionRowView> {
        val view = OptionRowView(parent.context, compact).apply {
            layoutParams = RecyclerLayoutParams.createMatchWidthWrapHeight()
        }

        return CellViewHolder(view)
    }

}
