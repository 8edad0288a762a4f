/*
 * Shows delivery dates as fixed-size two-line cells and keeps at most one date in dataList marked
 * selected. onBindViewHolder draws each cell from its data. bindCellView moves the selection to a
 * position, redraws the affected rows and reports the new date through onDateSelected.
 */
package app.delivery

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.velroren.android.entity.model.Parcel
import com.velroren.android.ui.common.recycler.BaseAdapter
import com.velroren.android.ui.view.Typography
import app.ui2.RecyclerLayoutParams
import app.ui.AttributedStringBuilder
import app.coroutines.internal.AppUtils

class DeliveryDateAdapter(val onDateSelected: (Parcel.DeliveryMethod.Date)->Unit)
    : BaseAdapter<Parcel.DeliveryMethod.Date, DeliveryDateCellView>() {

    override fun bindCellView(view: DeliveryDateCellView, position: Int) {
        val cellView = view as DeliveryDateCellView

        // This is -1 when nothing is selected yet, and rebinding the already selected position
        // changes nothing.
        val prevSelectedDate = dataList.indexOfFirst { it.isSelected }
        if (prevSelectedDate != position) {
            if (prevSelectedDate != -1) {
                dataList[prevSelectedDate].isSelected = false
            }
            dataList[position].isSelected = true

            if (prevSelectedDate != -1) {
                // Both rows are redrawn so the old cell drops its selected look and the new one
                // gains it. For example, moving from 2 to 5 rebinds rows 2 and 5.
                notifyItemChanged(prevSelectedDate)
            }
            notifyItemChanged(position)

            onDateSelected(dataList[position])
        }
    }

    override fun onBindViewHolder(holder: CellViewHolder<DeliveryDateCellView>, position: Int) {
        super.onBindViewHolder(holder, position)

        val view = holder.getItemView()
        val data = dataList[position]
        // A date whose slots are all disabled renders as a disabled cell.
        view.isEnabled = !data.allSlotsDisabled
        view.isSelected = data.isSelected
        val text = AttributedStringBuilder().apply {
            // The day name and the date name go on separate lines, each with its own Typography
            // style.
            append(data.nameOfDay, AttributedStringBuilder.Attribute(Typography.M10))
            append("\n", null)
            append(data.nameOfDate, AttributedStringBuilder.Attribute(Typography.M14))
        }
        view.setAttributedText(text)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun createViewHolder(parent: RecyclerView, position: Int): CellViewHolder<DeliveryDateCellView> {
        return CellViewHolder(DeliveryDateCellView(parent.context).apply {
            layoutParams = RecyclerLayoutParams(AppUtils.dpToPx(88), AppUtils.dpToPx(64))
        })
    }

}
