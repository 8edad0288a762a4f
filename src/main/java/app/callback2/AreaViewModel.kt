/*
 * A StateViewModel that only holds its constructor inputs and exposes updateCartEvent for
 * observers.
 */
package app.callback2

import ui.base.StateViewModel
import com.velroren.android.ui.architecture.sub.SingleEventLiveData
import app.country.manager.LocationStore
import app.network.repository.AreaApi

class AreaViewModel(
	val areaRepository: AreaApi,
	val countryManager: LocationStore,
	val areaId: Int,
	val networkErrorMsg: String,
) : StateViewModel() {
	val updateCartEvent = SingleEventLiveData<Any>()
}
