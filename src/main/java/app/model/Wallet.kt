/*
 * Holds min and max values, a list of option amounts, payment methods and a wallet value.
 */
package app.model

import com.velroren.android.entity.model.PaymentMethod
import entity.Entity

data class Wallet(
    val min: Double,
    val max: Double,
    val options: List<Double>,
    val paymentMethods: List<PaymentMethod>,
    val wallet: Double
) : Entity
