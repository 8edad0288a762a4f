package checkoutstate

import android.graphics.Color
import color.ColorValue
import com.velroren.android.core.product.UiPrice
import com.velroren.android.entity.model.Address
import com.velroren.android.entity.model.NameValue
import com.velroren.android.entity.model.Package
import com.velroren.android.entity.model.PackageConfiguration
import com.velroren.android.entity.model.PaymentMethod
import java.util.Date

/**
 * What the subscription checkout screen shows after each price calculation.
 */
data class SubscriptionCheckoutState(
    val packageDetail: Package.Detail,
    val frequency: Package.Detail.DurationDelivery,
    val startDate: Date,
    val deliveryTimeOption: PackageConfiguration.DeliveryTimeOption,
    val daysOff: Set<PackageConfiguration.DaysOffOption>,
    val paymentMethods: List<PaymentMethod>,
    val couponCode: String?,
    val paymentDetail: List<NameValue>,
    val total: UiPrice,
    val skus: List<Package.Detail.Sku.WithCount>,
    val address: Address,
    val isWalletUsed: Boolean = false,
) {
    /**
     * The first method the server marks selected, or null when none is.
     */
    val selectedPaymentMethod: PaymentMethod?
        get() = paymentMethods.firstOrNull { it.isSelected }

    /** The same as [selectedPaymentMethod]. */
    val paymentMethod: PaymentMethod?
        get() = selectedPaymentMethod

    /**
     * Badge colours parsed from the package badge; a missing badge or a bad colour string falls
     * back to black background and white text.
     */
    val badgeColor: ColorValue
        get() = ColorValue(runCatching { Color.parseColor(packageDetail.badge?.backgroundColor) }.getOrElse { Color.BLACK })

    val badgeTextColor: ColorValue
        get() = ColorValue(runCatching { Color.parseColor(packageDetail.badge?.textColor) }.getOrElse { Color.WHITE })
}
