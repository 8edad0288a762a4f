/*
 * Holds the result of a checkout calculation and derives flags from it: a non-zero wallet amount,
 * a selected delivery method in every parcel, a selected payment method, and whether a free
 * shipping offer applies.
 */
package com.velroren.android.entity.model

import entity.Entity
import util.parseAmount

/**
 * -    [shipping] wartość dostawy
 */
data class Calculate(
    val paymentMethods: List<PaymentMethod>,
    val couponCode: String?,
    val nameValues: List<NameValue>,
    val toPay: Double,
    val shipping: Double,
    val nextOrderId: String,
    val parcels: List<Parcel>,
    val address: Address,
    val wallet: String,
    val isCouponEnabled: Boolean,
    val walletState: WalletState
) : Entity {
    enum class WalletState {
        NOT_USING_WALLET,
        PARTIAL_AMOUNT_WALLET,
        TOTAL_AMOUNT_WALLET
    }

    val hasWalletAmount: Boolean = wallet.parseAmount() != 0.0
    /**
     * An empty parcel list yields true. A null isSelected counts as not selected here and in the
     * checks below.
     */
    val hasSelectedDeliveryMethod = parcels.all { parcel ->
        parcel.deliveryMethods.any { method -> method.isSelected == true }
    }
    val hasSelectedPaymentMethod = paymentMethods.any { it.isSelected == true }
    fun isFreeShippingAvailable(freeShipping: Country.FreeShipping?) =
        parcels.any { parcel ->
            val selectedMethod = parcel.deliveryMethods.firstOrNull { it.isSelected == true }
                ?: return@any false
            val price = selectedMethod.price ?: return@any false
            // A null offer matches only a selected method whose method value is also null.
            return@any price.price == 0.0
                    && price.oldPrice != null
                    && freeShipping?.deliveryMethod?.method == selectedMethod.method
        }
}
