/*
 * Shows UiChangeCountry items as CountryCodeRowView rows, with updates diffed by DiffCallback once
 * setItems submits a list. Each bind marks the row selected from its item and fills both text
 * views. bindCellView passes the item at a position to onItemClick.
 */
package app.ui.list

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil

import styling.setAttributedText
import app.localization2.AppColors
import app.ui.AttributedStringBuilder
import app.ui.country.UiChangeCountry
import app.ui2.RecyclerLayoutParams

import com.velroren.android.ui.common.recycler.BaseAdapterDiffUtil
import com.velroren.android.ui.view.Typography

class CellAdapter(private  val onItemClick: (UiChangeCountry) -> Unit) : BaseAdapterDiffUtil<UiChangeCountry, CountryCodeRowView>(DiffCallback) {

    /** Shows these rows in place of the current ones. */
    fun setItems(items: List<UiChangeCountry>) = submitList(items)



    /**
     * Runs the base binding first, then reads the item by position and sets selection and both
     * texts from it.
     */
    override fun onBindViewHolder(holder: CellViewHolder<CountryCodeRowView>, position: Int) {
        super.onBindViewHolder(holder, position)
        val view = holder.view
        val uiChange = getItem(position)
        view.isSelected = uiChange.isSelected

        view.iconView.text = uiChange.appLocale.countryName
        // The label is the dial code, four spaces, then the country code, and only the code gets a
        // typography and color, so "+44" and "GB" show as "+44    GB" with GB styled.
        view.labelView.setAttributedText(
            AttributedStringBuilder().apply {
                append(uiChange.appLocale.country.dialCode, null)
                append("    ", null)
                append(
                    uiChange.appLocale.country.code, AttributedStringBuilder.Attribute(
                        Typography.R16, AppColors.TabColors.TAB_FILL
                    )
                )
            }
        )

    }

    /**
     * viewType is ignored, so every row is a new CountryCodeRowView that fills the list width and
     * wraps its height.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CellViewHolder<CountryCodeRowView> {
        val context = parent.context
        val countryCodeRowView = CountryCodeRowView(context)
        countryCodeRowView.layoutParams = RecyclerLayoutParams.createMatchWidthWrapHeight()
        return CellViewHolder(countryCodeRowView)
    }

    override fun bindCellView(cellView: CountryCodeRowView, adapterPosition: Int) {
        val uiChange = getItem(adapterPosition)
        onItemClick.invoke(uiChange)
    }

    private object DiffCallback : DiffUtil.ItemCallback<UiChangeCountry>() {
        /**
         * A change in any field, isSelected included, makes items with the same id differ in
         * content, so the row is rebound.
         */
        override fun areContentsTheSame(oldItem: UiChangeCountry, newItem: UiChangeCountry): Boolean =
            oldItem == newItem

        /**
         * Matches only on the country id, while areContentsTheSame compares whole items
         * by equality.
         */
        override fun areItemsTheSame(oldItem: UiChangeCountry, newItem: UiChangeCountry): Boolean =
            oldItem.appLocale.country.id == newItem.appLocale.country.id
    }
}
