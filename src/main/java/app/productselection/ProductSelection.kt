package app.productselection

import com.velroren.android.entity.model.Area
import com.velroren.android.entity.model.Sku
import locale.AppLocale

/**
 * Every field is fixed at construction; either area and either filter may be null.
 */
class ProductSelection(
    @JvmField   val selectedSku: Sku,
    @JvmField   val pickupArea: Area?,
    @JvmField  val deliveryArea: Area?,
    @JvmField val primaryFilter: AppLocale?,
    @JvmField val secondaryFilter: AppLocale?,
)
