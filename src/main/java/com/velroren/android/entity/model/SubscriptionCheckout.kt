/*
 * Bundles the selections that make up a subscription checkout into one Parcelable: package detail,
 * optional payment method, coupon code, duration, delivery time, days off, SKU counts, address, a
 * stored SubscriptionConfig and a wallet flag. selectedPaymentMethod and couponCode are var, so
 * they can change after construction, and skusWithCount is a mutable list. writeToParcel and
 * CREATOR write and read the fields in one fixed order. The nullable payment method is marked by
 * an int flag, the days-off set goes as a count plus elements, and the boolean goes as an int.
 * editedConfig is not parceled; it is derived again from these fields on each access.
 */
package com.velroren.android.entity.model

import android.os.Parcel
import android.os.Parcelable
import com.velroren.android.entity.model.Package
import java.util.LinkedHashSet

data class SubscriptionCheckout(
    val packageModel: Package.Detail,
    var selectedPaymentMethod: PaymentMethod?,
    var couponCode: String?,
    val selectedDurationDelivery: Package.Detail.DurationDelivery,
    val selectedDeliveryTimeOption: PackageConfiguration.DeliveryTimeOption,
    val daysOffSet: Set<PackageConfiguration.DaysOffOption>,
    val skusWithCount: MutableList<Package.Detail.Sku.WithCount>,
    val selectedAddress: Address,
    val subscriptionConfig: SubscriptionConfig,
    val isUsingWallet: Boolean
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SubscriptionCheckout> {
            override fun createFromParcel(source: Parcel): SubscriptionCheckout {
                val packageModel = Package.Detail.CREATOR.createFromParcel(source)
                // A leading int marks whether a payment method follows: the writer puts 0 for none
                // and 1 before a record, and any nonzero value here is read as present.
                val selectedPaymentMethod = if (source.readInt() == 0)
                    null
                else
                    PaymentMethod.CREATOR.createFromParcel(source)
                val couponCode = source.readString()
                val selectedDurationDelivery =
                        Package.Detail.DurationDelivery.CREATOR.createFromParcel(source)
                val selectedDeliveryTimeOption =
                        PackageConfiguration.DeliveryTimeOption.CREATOR.createFromParcel(source)
                // The days off come back as a LinkedHashSet, so iteration order matches the order
                // they were written in; duplicates would collapse, but a set written by
                // writeToParcel holds none.
                val daysOffSetCount = source.readInt()
                val daysOffSet = LinkedHashSet<PackageConfiguration.DaysOffOption>(daysOffSetCount)
                repeat(daysOffSetCount) {
                    daysOffSet += PackageConfiguration.DaysOffOption.CREATOR.createFromParcel(source)
                }
                val skusWithCountCount = source.readInt()
                val skusWithCount = ArrayList<Package.Detail.Sku.WithCount>(skusWithCountCount).apply {
                    repeat(skusWithCountCount) {
                        add(Package.Detail.Sku.WithCount.CREATOR.createFromParcel(source))
                    }
                }
                val selectedAddress = Address.CREATOR.createFromParcel(source)
                val subscriptionConfig = SubscriptionConfig.CREATOR.createFromParcel(source)
                // The wallet flag is stored as an int; 0 is false and any other value is true.
                val isUsingWallet = source.readInt() != 0
                return SubscriptionCheckout(
                    packageModel,
                    selectedPaymentMethod,
                    couponCode,
                    selectedDurationDelivery,
                    selectedDeliveryTimeOption,
                    daysOffSet,
                    skusWithCount,
                    selectedAddress,
                    subscriptionConfig,
                    isUsingWallet
                )
            }

            override fun newArray(size: Int): Array<SubscriptionCheckout?> = arrayOfNulls(size)
        }
    }

    /**
     * The configuration as the checkout's edits leave it: the delivery time and the days left out
     * are edited on the checkout itself, the rest (and the start date) on [subscriptionConfig].
     */
    val editedConfig: SubscriptionConfig
        get() = subscriptionConfig.copy(
            config = SubscriptionConfig.Config(
                subscriptionConfig.config.deliveryDurationId,
                selectedDeliveryTimeOption.id,
                daysOffSet.map { it.id }.toMutableSet()
            )
        )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            packageModel.writeToParcel(this, flags)
            // Copying the var into a local lets Kotlin smart-cast it to non-null in the else
            // branch, which it cannot do on a mutable property.
            val paymentMethod = selectedPaymentMethod
            if (paymentMethod == null)
                writeInt(0)
            else {
                // The 1 written before the record is what the check in createFromParcel looks for.
                writeInt(1)
                paymentMethod.writeToParcel(this, flags)
            }
            writeString(couponCode)
            selectedDurationDelivery.writeToParcel(this, flags)
            selectedDeliveryTimeOption.writeToParcel(this, flags)
            // Count first, then each option, mirroring the loop in createFromParcel; an empty set
            // writes just 0.
            writeInt(daysOffSet.size)
            daysOffSet.forEach {
                it.writeToParcel(this, flags)
            }
            writeInt(skusWithCount.size)
            skusWithCount.forEach {
                it.writeToParcel(this, flags)
            }
            selectedAddress.writeToParcel(this, flags)
            // The stored subscriptionConfig is written, not editedConfig; editedConfig rebuilds
            // its Config from selectedDeliveryTimeOption and daysOffSet on each read, so those
            // fields are enough to restore it.
            subscriptionConfig.writeToParcel(this, flags)
            // Written as 1 or 0 to match the nonzero check on the read side.
            writeInt(if (isUsingWallet) 1 else 0)
        }
    }
}
