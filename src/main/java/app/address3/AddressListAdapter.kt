/*
 * Shows addresses as fixed-height cells and tracks one selected address. A full bind sets each
 * cell's selected state from selectedAddress and binds the data. bindCellView moves the selection
 * and requests payload rebinds of the old and new rows, and the payload overload turns those into
 * a selected-state update only. Cell size comes from the dimension config through
 * DimensionProvider.
 */
package app.address3

import android.view.View
import android.view.ViewGroup
import app.ui.listener.DimensionProvider
import com.velroren.android.entity.model.Address
import com.velroren.android.ui.common.recycler.BaseAdapter
import com.velroren.android.ui.view.cellView.AddressCellView
import com.velroren.nzcodebase.models.NZCellDimension
import units.dpToPx

class AddressListAdapter(
    private val selectable: Boolean,
    private val onAddressSelected: (Address) -> Unit,
    private val onAddressEdit: (Address) -> Unit,
) : BaseAdapter<Address, AddressCellView>(), DimensionProvider {
    
    var selectedAddress: Address? = null
    
    override fun onBindViewHolder(
        viewHolder: CellViewHolder<AddressCellView>,
        position: Int
    ) {
        super.onBindViewHolder(viewHolder, position)
        val address = items[position] as Address
        (viewHolder.view as AddressCellView).let {
            // Compared with ==, that is equals, so any address equal to the selected one shows as
            // selected.
            it.isSelected = (selectedAddress == address)
            it.bind(address)
        }
    }
    
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CellViewHolder<AddressCellView> {
        val context = parent.context
        val view = if (selectable) {
            // Selectable mode picks the Selectable cell variant; both variants get the same select
            // and edit callbacks.
            AddressCellView.Selectable(context, onAddressSelected, onAddressEdit)
        } else {
            AddressCellView(context, onAddressSelected, onAddressEdit)
        }
        view.layoutParams = DimensionProvider.DimensionMapper.toSize(this)
        return CellViewHolder(view)
    }
    
    override fun bindCellView(
        view: AddressCellView,
        position: Int
    ) {
        view as AddressCellView
        // previousIndex is -1 when no address was selected or the selected one is no longer in
        // items.
        val previousIndex = items.indexOf(selectedAddress)
        selectedAddress = items[position] as Address
        // The Unit payload sends both rows to the payload overload, so only isSelected changes and
        // there is no full rebind.
        notifyItemRangeChanged(previousIndex, 1, Unit)
        notifyItemRangeChanged(position, 1, Unit)
    }
    
    override fun onBindViewHolder(
        holder: CellViewHolder<AddressCellView>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            (holder.view as AddressCellView).isSelected = selectedAddress == items[position]
        }
    }
    
    /**
     * 300 dp and 20 dp are converted to pixels once, when the adapter is created.
     */
    private val config = DimensionProvider.Dimension(
        NZCellDimension.fixedHeightDefault(
            300.dpToPx(),
            20.dpToPx()
        )
    )
    
    override val dimension: DimensionProvider.Dimension
        get() = config
    
}
