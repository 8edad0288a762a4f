package app.delivery

/** The delivery time-slot grid, of which one slot is picked. */
typealias TimeSlotsView = slots.TimeSlotsSingleSelectFlexBox
