/*
 * A bottom sheet for choosing a date and time slot for one delivery method. It shows a horizontal
 * date list, the time slots of one date, and a Save button. selectedTimeSlot holds the pending
 * choice. Tapping a different slot sets it and enables Save; picking a date clears it and disables
 * Save; Save passes it to onTimeSlotSelected and dismisses the dialog. Before building the view,
 * init marks which date is selected by setting isSelected on deliveryMethod.dates. Afterwards it
 * binds the slots of the first date that has a selected slot, or else the first date.
 */
package com.velroren.android.ui.screen.checkout.sub.deliveryMethod.timeslot

import android.content.Context
import android.widget.ScrollView
import app.ui2.LinearLayouts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velroren.android.entity.model.Parcel
import com.velroren.android.ui.architecture.BaseBottomSheetDialog
import com.velroren.android.ui.view.BaseButton
import com.velroren.nzcodebase.ui.LinearParams
import app.ui.listener.HalfSpacingDecoration
import app.ui2.margin
import app.localization2.OrderStrings
import app.delivery.DeliveryDateAdapter
import slots.TimeSlotsSingleSelectFlexBox
import units.dp

class TimeSlotsDialog(
    context: Context,
    private val deliveryMethod: Parcel.DeliveryMethod,
    private val onTimeSlotSelected: (Parcel.DeliveryMethod.Date.TimeSlot) -> Unit
) : BaseBottomSheetDialog(context) {

    private val timeSlotsFlexBox = TimeSlotsSingleSelectFlexBox(this.context)
    private var selectedTimeSlot: Parcel.DeliveryMethod.Date.TimeSlot? = null
    private val saveButton = BaseButton.SecondaryButton(this.context).apply {
        text = OrderStrings.getString("save", "Save")
        // This initializer runs before init copies deliveryMethod.selectedTimeSlot, so the value
        // here is still null and the button starts disabled.
        isEnabled = selectedTimeSlot != null

        // The !! depends on Save being enabled only after a slot tap, and being disabled again
        // whenever a date is picked.
        setOnClickListener { onTimeSlotSelected.invoke(selectedTimeSlot!!); dismiss() }
    }
    private val horizontalPadding = 20.dp()
    /**
     * On a date tap, the new date's slots are bound while selectedTimeSlot still holds the old
     * choice. Only after that is the choice cleared and Save disabled.
     */
    private val dateAdapter =
        DeliveryDateAdapter {
            bindTimeSlots(it.timeSlots)
            selectedTimeSlot = null
            saveButton.isEnabled = false
        }

    init {
        selectedTimeSlot = deliveryMethod.selectedTimeSlot

        // For dates [A, B, C] where only B has a selected slot, B is marked. If none has one, A is
        // marked.
        val selectedDate =
            deliveryMethod.dates?.firstOrNull { it.hasSelectedTimeSlot }

        // Without a date holding the selected slot, the first date is marked as selected
        deliveryMethod.dates?.forEachIndexed { index, date ->
            date.isSelected = date == selectedDate || (selectedDate == null && index == 0)
        }

        setDialogTitle(
            OrderStrings.getString("dateTime", "Date and Time")
        )
        setupView(
            ScrollView(context).apply {
                addView(
                    LinearLayouts.create(context, 1).apply {
                        addView(
                            RecyclerView(this@TimeSlotsDialog.context).apply {
                                setPaddingRelative(
                                    horizontalPadding,
                                    horizontalPadding.div(2),
                                    horizontalPadding,
                                    horizontalPadding.div(2)
                                )
                                // With clipToPadding off, date items are drawn in the padding as
                                // they scroll.
                                clipToPadding = false
                                // Each date item is spaced using half of 20 dp.
                                addItemDecoration(
                                    HalfSpacingDecoration(
                                        spacing = horizontalPadding
                                            .div(2)
                                    )
                                )
                                layoutManager = LinearLayoutManager(
                                    context,
                                    LinearLayoutManager.HORIZONTAL,
                                    false
                                )
                                // When dates is null, nothing is submitted and the list stays
                                // empty.
                                adapter = dateAdapter
                                    .apply { deliveryMethod.dates?.let { submitList(it) } }
                            },
                            LinearParams.LinearParamsFactory.matchWidthWrapHeight()
                        )

                        addView(
                            timeSlotsFlexBox,
                            LinearParams.LinearParamsFactory.matchWidthWrapHeight()
                                .apply {
                                    margin = horizontalPadding
                                }
                        )

                        addView(
                            saveButton,
                            LinearParams.LinearParamsFactory.matchWidthWrapHeight()
                                .apply { margin = horizontalPadding }
                        )
                    },
                    LinearParams.LinearParamsFactory.matchWidthWrapHeight()
                )
            }
        )

        // The same search as selectedDate, with the first date as the fallback, so the slots shown
        // belong to the date marked selected above. When dates is null or empty, no slots are
        // bound.
        val firstTimeSlot: Parcel.DeliveryMethod.Date? =
            deliveryMethod.dates?.firstOrNull { it.hasSelectedTimeSlot } ?: run {
                deliveryMethod.dates?.firstOrNull()
            }

        firstTimeSlot?.let {
            bindTimeSlots(it.timeSlots)
        }
    }

    /**
     * The flex box gets the slots together with the current selection. A tap on the slot already
     * selected changes nothing; any other slot becomes the choice and enables Save.
     */
    private fun bindTimeSlots(timeSlots: List<Parcel.DeliveryMethod.Date.TimeSlot>) {
        timeSlotsFlexBox.addTimeSlots(
            timeSlots,
            selectedTimeSlot
        ) {
            if (selectedTimeSlot != it) {
                selectedTimeSlot = it
                saveButton.isEnabled = true
            }
        }
    }
}
