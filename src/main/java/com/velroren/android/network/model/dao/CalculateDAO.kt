/*
 * Holds the parsed fields of a checkout calculation response under the JSON keys named by
 * FieldAlias, and map() turns them into a Calculate. Each nested list is converted through its own
 * DAO's map(), and the two amount strings are parsed into doubles. The server's disable flag is
 * flipped into an enabled flag, and the wallet state always starts as not in use. The lateinit
 * fields must be filled before map(), equals, hashCode or toString run, or Kotlin throws
 * UninitializedPropertyAccessException. equals, hashCode and toString all cover the same ten
 * parsed fields in the same order.
 */
package com.velroren.android.network.model.dao

import com.velroren.android.entity.model.Address
import com.velroren.android.entity.model.Calculate
import com.velroren.android.entity.model.NameValue
import com.velroren.android.entity.model.Parcel
import com.velroren.android.entity.model.PaymentMethod
import entity.Entity
import java.text.ParseException
import json.FieldAlias
import app.result.Parseable

class CalculateDAO : Parseable<Calculate> {

    @FieldAlias("payment_methods")
    private lateinit var paymentMethods: List<PaymentMethodDAO>

    @FieldAlias("coupon_code")
    private var couponCode: String? = null

    @FieldAlias("calculate")
    private lateinit var payValues: List<PayValueDAO>

    /**
     * Kept as the raw string from the response; map() parses it and falls back to 0.0.
     */
    @FieldAlias("to_pay")
    private lateinit var toPay: String

    @FieldAlias("shipping")
    private lateinit var shipping: String

    @FieldAlias("next_order_id")
    private lateinit var nextOrderId: String

    @FieldAlias("parcels")
    private lateinit var parcels: List<ParcelDAO>

    @FieldAlias("address")
    private lateinit var address: AddressDAO

    @FieldAlias("wallet")
    private lateinit var wallet: String

    /**
     * Nullable so that an absent flag can be told apart from false; map() treats null as coupons
     * allowed.
     */
    @FieldAlias("disable_coupons")
    private var disableCoupons: Boolean? = null

    /**
     * Declares ParseException as a checked exception so Java callers of map() can catch it.
     */
    @Throws(ParseException::class)
    override fun map(): Calculate = Calculate(
        paymentMethods.map(PaymentMethodDAO::map),
        couponCode,
        payValues.map(PayValueDAO::map),
        toPay.toDoubleOrNull() ?: 0.0,
        shipping.toDoubleOrNull() ?: 0.0,
        nextOrderId,
        parcels.map(ParcelDAO::map),
        address.map(),
        wallet,
        if (disableCoupons != null) !disableCoupons!! else true,
        Calculate.WalletState.NOT_USING_WALLET
    )

    /**
     * One named line of the calculation breakdown, mapped to a NameValue; bold and hide default to
     * false when absent, and the event is mapped only when one was sent.
     */
    class PayValueDAO : Parseable<NameValue> {

        @FieldAlias("name")
        private lateinit var name: String

        @FieldAlias("value")
        private lateinit var value: String

        @FieldAlias("bold")
        private var bold: Boolean? = null

        @FieldAlias("hide")
        private var hide: Boolean? = null

        @FieldAlias("e")
        private var event: EventDAO? = null

        override fun map(): NameValue =
            NameValue(name, value, bold ?: false, hide ?: false, event?.map())

        // Nullable fields add 0 to the hash, so two instances that are equal under equals below
        // always hash the same.
        override fun hashCode(): Int {
            var result = name.hashCode()
            result = 31 * result + value.hashCode()
            result = 31 * result + (bold?.hashCode() ?: 0)
            result = 31 * result + (hide?.hashCode() ?: 0)
            result = 31 * result + (event?.hashCode() ?: 0)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PayValueDAO) return false

            if (name != other.name) return false
            if (value != other.value) return false
            if (bold != other.bold) return false
            if (hide != other.hide) return false
            if (event != other.event) return false

            return true
        }

        override fun toString(): String {
            return "PayValueDAO(name=$name, value=$value, bold=$bold, hide=$hide, event=$event)"
        }
    }

    /**
     * Uses the usual 31-multiplier chain over the same fields equals compares, with absent
     * couponCode and disableCoupons contributing 0.
     */
    override fun hashCode(): Int {
        var result = paymentMethods.hashCode()
        result = 31 * result + (couponCode?.hashCode() ?: 0)
        result = 31 * result + payValues.hashCode()
        result = 31 * result + toPay.hashCode()
        result = 31 * result + shipping.hashCode()
        result = 31 * result + nextOrderId.hashCode()
        result = 31 * result + parcels.hashCode()
        result = 31 * result + address.hashCode()
        result = 31 * result + wallet.hashCode()
        result = 31 * result + (disableCoupons?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CalculateDAO) return false

        if (paymentMethods != other.paymentMethods) return false
        if (couponCode != other.couponCode) return false
        if (payValues != other.payValues) return false
        if (toPay != other.toPay) return false
        if (shipping != other.shipping) return false
        if (nextOrderId != other.nextOrderId) return false
        if (parcels != other.parcels) return false
        if (address != other.address) return false
        if (wallet != other.wallet) return false
        if (disableCoupons != other.disableCoupons) return false

        return true
    }

    override fun toString(): String {
        return "CalculateDAO(paymentMethods=$paymentMethods, " +
                "couponCode=$couponCode, " +
                "payValues=$payValues, " +
                "toPay=$toPay, " +
                "shipping=$shipping, " +
                "nextOrderId=$nextOrderId, " +
                "parcels=$parcels, " +
                "address=$address, " +
                "wallet=$wallet, " +
                "disableCoupons=$disableCoupons)"
    }
}
