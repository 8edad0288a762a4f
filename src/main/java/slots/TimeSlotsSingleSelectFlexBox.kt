package slots

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.velroren.android.entity.model.Parcel
import com.velroren.android.ui.screen.checkout.sub.deliveryMethod.timeslot.AddTimeSlotsLambda
import com.velroren.nzcodebase.models.NZCellDimension
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import units.dpToPx

/**
 * Wrapping grid of time-slot cells. The cells are sized from this box's width, so they are laid
 * out once the width is known.
 */
class TimeSlotsSingleSelectFlexBox(context: Context) : FlexboxLayout(context) {

    /**
     * Pending wait for the width; the cell builder disposes it once the cells are added.
     */
    var subscription: Disposable? = null

    init {
        flexWrap = FlexWrap.WRAP
    }

    fun addTimeSlots(
        timeSlots: List<Parcel.DeliveryMethod.Date.TimeSlot>,
        selectedSlot: Parcel.DeliveryMethod.Date.TimeSlot?,
        onSlotClick: (Parcel.DeliveryMethod.Date.TimeSlot) -> Unit,
    ) {
        subscription?.dispose()
        val addCells = AddTimeSlotsLambda(this, timeSlots, selectedSlot, onSlotClick)
        val cellDimension = NZCellDimension.fixedHeight(dpToPx(100), dpToPx(10), ViewGroup.LayoutParams.WRAP_CONTENT, true)
        if (width > 0) {
            addCells(cellDimension.calculate(width - paddingLeft - paddingRight))
            return
        }
        val listener = object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                if (right - left > 0) {
                    addCells(cellDimension.calculate(right - left - paddingLeft - paddingRight))
                }
            }
        }
        addOnLayoutChangeListener(listener)
        subscription = Disposables.fromAction { removeOnLayoutChangeListener(listener) }
    }
}
