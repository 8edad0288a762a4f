/*
 * Shows countries or phone dial codes as selectable rows and passes the chosen value to the
 * constructor callback. getItemViewType maps each value's subtype to a view type.
 * onCreateViewHolder turns that view type into a check row for phones or an emoji row for anything
 * else, and onBindViewHolder casts the value back based on that pairing. FieldDiffCallback does
 * two jobs: DiffUtil uses it when submitItems replaces the list, and binding uses its isSameItem
 * to mark the row that matches selectedValue. selectedValue is fixed at construction, so a
 * different selection needs a new adapter.
 */
package app.ui.addresses

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.localization2.AppColors
import styling.setAttributedText
import app.ui.AttributedStringBuilder
import app.ui.components.SelectableRow
import app.ui2.RecyclerLayoutParams
import com.velroren.android.ui.common.recycler.BaseAdapterDiffUtil
import com.velroren.android.ui.screen.myAddresses.detail.selectItem.core.AddressFieldValue
import com.velroren.android.ui.view.Typography

class AddressFieldAdapter(
    val selectedValue: AddressFieldValue?,
    val onItemClickListener: (value: AddressFieldValue) -> Unit,
) :
    BaseAdapterDiffUtil<AddressFieldValue, SelectableRow>(FieldDiffCallback) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): CellViewHolder<SelectableRow> {

        // Only the phone view type gets a CheckRow; every other view type, including the country
        // one, gets an EmojiRow.
        val cellView = when (viewType) {

            VIEW_TYPE_PHONE -> {
                SelectableRow.CheckRow(parent.context)
            }

            else -> {
                SelectableRow.EmojiRow(parent.context)
            }
        }.apply {
            layoutParams = RecyclerLayoutParams.createMatchWidthWrapHeight()
        }
        return CellViewHolder(cellView)
    }

    override fun onBindViewHolder(
        holder: CellViewHolder<SelectableRow>,
        position: Int,
    ) {
        super.onBindViewHolder(holder, position)
        val value = getItem(position)
        holder.view.apply {
            when (this) {
                is SelectableRow.EmojiRow -> {
                    // This cast holds because an EmojiRow is only created for view types other
                    // than phone, and getItemViewType gives those only to Country values.
                    val country = value as AddressFieldValue.Country
                    emojiTextView.text = country.emoji
                    // The styled name comes first, then a line break, then the native name with
                    // the builder's default attributes, so the row shows two lines.
                    nameTextView.setAttributedText(AttributedStringBuilder().apply {
                        append(
                            country.name,
                            AttributedStringBuilder.Attribute(
                                typography = Typography.R16,
                                color = AppColors.TabColors.TAB_FILL
                            )
                        )
                        append("\n")
                        append(country.nativeName)
                    })
                }

                is SelectableRow.CheckRow -> {
                    val phone = value as AddressFieldValue.Phone
                    emojiTextView.text = phone.emoji
                    // Builds one line with the dial code, four spaces and then the styled name,
                    // e.g. "+44    United Kingdom".
                    nameTextView.setAttributedText(AttributedStringBuilder().apply {
                        append(phone.phoneDialCode)
                        append("    ")
                        append(
                            phone.name,
                            AttributedStringBuilder.Attribute(
                                typography = Typography.R16,
                                color = AppColors.TabColors.TAB_FILL
                            )
                        )
                    })

                }
            }

            // Selection uses isSameItem rather than full equality, so a value with the same id
            // (and, for phones, the same dial code) still shows as selected when its other fields
            // differ; with no selectedValue every row is unselected.
            isSelected = selectedValue?.let { FieldDiffCallback.isSameItem(it, value)} ?: false
        }
    }

    /** Shows these values in place of the current ones. */
    fun submitItems(items: List<AddressFieldValue>) = submitList(items)

    /**
     * Passes the value at this position to onItemClickListener and does nothing else.
     */
    override fun bindCellView(cellView: SelectableRow, position: Int) {
        val item = getItem(position)
        onItemClickListener(item)
    }


    object FieldDiffCallback : DiffUtil.ItemCallback<AddressFieldValue>() {
        /**
         * Values of different subtypes compare unequal, because the as? cast yields null and null
         * never equals oldItem.
         */
        override fun areContentsTheSame(
            oldItem: AddressFieldValue,
            newItem: AddressFieldValue,
        ): Boolean = when (oldItem) {
            is AddressFieldValue.Country -> (newItem as? AddressFieldValue.Country) == oldItem
            is AddressFieldValue.Phone -> (newItem as? AddressFieldValue.Phone) == oldItem
        }

        override fun areItemsTheSame(
            oldItem: AddressFieldValue,
            newItem: AddressFieldValue,
        ): Boolean = isSameItem(oldItem, newItem)


        /**
         * The identity rule shared by diffing and selection: countries match by id, phones by id
         * and dial code together. Two phones with id 5 and codes "+1" and "+44" are therefore
         * different items, and values of different subtypes never match.
         */
        fun isSameItem(
            oldItem: AddressFieldValue,
            newItem: AddressFieldValue,
        ): Boolean = when (oldItem) {
            is AddressFieldValue.Country -> {
                when (val newCountry = newItem as? AddressFieldValue.Country) {
                    null -> false
                    else -> {
                        newCountry.id == oldItem.id
                    }
                }
            }

            is AddressFieldValue.Phone -> {
                when (val newPhone = newItem as? AddressFieldValue.Phone) {
                    null -> false
                    else -> {
                        newPhone.id == oldItem.id && newPhone.phoneDialCode == oldItem.phoneDialCode
                    }
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val value = getItem(position)
        return when (value) {
            is AddressFieldValue.Country -> VIEW_TYPE_COUNTRY
            is AddressFieldValue.Phone -> VIEW_TYPE_PHONE
        }
    }

    companion object {
        private const val VIEW_TYPE_COUNTRY = 2
        private const val VIEW_TYPE_PHONE = 1
    }
}
