/*
 * A callback that, given cell dimensions, fills a time-slot flex box. It clears the box, then adds
 * one TimeSlotCellView per slot, sized to the dimension and spaced except at row ends. Each cell
 * shows its time range and any disabled text, and reports taps to onSlotClick. Selection follows
 * the id of selectedSlot. When all cells are added, it disposes the flex box's subscription if one
 * exists.
 */
package com.velroren.android.ui.screen.checkout.sub.deliveryMethod.timeslot

import com.google.android.flexbox.FlexboxLayout
import com.velroren.android.entity.model.Parcel
import com.velroren.nzcodebase.models.NZCellDimension
import app.ui2.setMargins
import slots.TimeSlotsSingleSelectFlexBox
import units.dp

class AddTimeSlotsLambda(
    private val flexBox: TimeSlotsSingleSelectFlexBox,
    private val timeSlots: List<Parcel.DeliveryMethod.Date.TimeSlot>,
    private val selectedSlot: Parcel.DeliveryMethod.Date.TimeSlot?,
    private val onSlotClick: (Parcel.DeliveryMethod.Date.TimeSlot) -> Unit
) : (NZCellDimension.Dimension) -> Unit {

    override fun invoke(cellDimension: NZCellDimension.Dimension) {
        // Clearing first means repeated calls rebuild the cells rather than append to them. The
        // margin check below also counts from an empty box.
        flexBox.removeAllViews()

        timeSlots.forEach { timeSlot ->
            val timeSlotCellView = TimeSlotCellView(flexBox.context).apply {
                timeTextView.text = "${timeSlot.startTime} - ${timeSlot.endTime}"
                disabledTextView.text =
                    if (timeSlot.isDisabled) timeSlot.disabledText else ""

                // Disabled slots also get the dimmed alpha that TimeSlotCellView applies.
                this@apply.isEnabled = !timeSlot.isDisabled
                this@apply.isSelected = timeSlot.isSelected
            }

            // The check uses the child count including this cell. With cols = 3, the first and
            // second cells (1 % 3, 2 % 3) get spacing, and the third (3 % 3 = 0) gets none. cols
            // must not be 0.
            flexBox.addView(
                timeSlotCellView,
                FlexboxLayout.LayoutParams(
                    cellDimension.size.width,
                    cellDimension.size.height
                ).apply {
                    // The last cell of each row gets no right margin
                    setMargins(
                        end = cellDimension.spacing
                            .takeIf {
                                (flexBox.childCount + 1) % cellDimension.cols != 0
                            } ?: 0,
                        bottom = 20.dp() / 2
                    )
                }
            )

            // This replaces the value set from the slot's own isSelected flag, so the final
            // selection is the slot whose id equals selectedSlot's id.
            timeSlotCellView
                .isSelected = timeSlot.id == selectedSlot?.id

            timeSlotCellView.setOnClickListener {
                onSlotClick(timeSlot)
            }
        }

        // Runs only after every cell has been added.
        flexBox.subscription?.dispose()
    }
}
