package delivery

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.velroren.android.entity.model.Parcel
import com.velroren.android.ui.screen.checkout.sub.deliveryMethod.AddDeliveriesAction
import com.velroren.android.ui.screen.checkout.sub.deliveryMethod.DeliveryCellView
import com.velroren.nzcodebase.models.NZCellDimension
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import units.dpToPx

/**
 * Wrapping grid of a parcel's delivery methods, one cell per method id. The cells are sized from
 * this box's width, so they are laid out once the width is known.
 */
class DeliveriesSingleSelectFlexBox(context: Context) : FlexboxLayout(context) {

    /**
     * Cells by delivery method id, kept so a new bind reuses them.
     */
    val deliveryCellViews = LinkedHashMap<Int, DeliveryCellView>()

    /**
     * Pending wait for the width; AddDeliveriesAction disposes it once the cells are laid out.
     */
    var observer: Disposable? = null

    init {
        flexWrap = FlexWrap.WRAP
    }

    fun addDeliveries(parcel: Parcel, onItemClick: (Parcel, Parcel.DeliveryMethod) -> Unit) {
        observer?.dispose()
        val addCells = AddDeliveriesAction(this, parcel, onItemClick)
        val cellDimension = NZCellDimension.fixedHeight(dpToPx(152), dpToPx(10), ViewGroup.LayoutParams.WRAP_CONTENT, true)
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
        observer = Disposables.fromAction { removeOnLayoutChangeListener(listener) }
    }
}
