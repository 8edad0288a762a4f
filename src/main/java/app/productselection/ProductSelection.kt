package app.productselection

import com.velroren.android.entity.model.Area
import com.velroren.android.entity.model.Sku
import locale.AppLocale

/**
 * Every field is fixed at construction; either area may be null. appLocale is the app's, and
 * productLocale keeps the app language with the product's country.
 */
class ProductSelection(
    @JvmField   val selectedSku: Sku,
    @JvmField   val pickupArea: Area?,
    @JvmField  val deliveryArea: Area?,
    @JvmField val appLocale: AppLocale,
    @JvmField val productLocale: AppLocale,
)
