/*
 * Carries the subscription checkout screen's inputs across a Parcel: where the screen was opened
 * from, plus a Requirements bundle holding everything picked during configuration. Each type
 * writes its fields into the Parcel in a fixed order, and its matching Creator reads them back in
 * that same order. Collections go in as a count followed by that many elements. The outer args
 * write the Requirements fields inline rather than as a nested parcelable, so reading the outer
 * args hands the same Parcel straight on to Requirements.CREATOR.
 */
package com.velroren.android.ui.screen.subscription.checkout.core

import android.os.Parcel
import android.os.Parcelable
import com.velroren.android.entity.model.Address
import com.velroren.android.entity.model.Package
import com.velroren.android.entity.model.PackageConfiguration
import com.velroren.android.entity.model.SubscriptionConfig
import com.velroren.android.ui.ScreenArgument
import com.velroren.android.ui.screen.Source

/**
 * Screen argument whose Parcel layout is the source parcelable followed directly by the
 * Requirements fields.
 */
class SubscriptionCheckoutScreenArgs(
    val source: Source,
    val requirements: Requirements,
) : ScreenArgument<SubscriptionCheckoutScreenArgs.Requirements> {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Calls requirements.writeToParcel instead of writeParcelable, so no class name is written for
     * it; ArgsCreator must therefore read it with Requirements.CREATOR and not with
     * readParcelable.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(source, flags)
        requirements.writeToParcel(out, flags)
    }

    /**
     * The order of these properties is also the order they take in the Parcel; adding or moving
     * one means changing writeToParcel and createFromParcel together.
     */
    data class Requirements(
        val packageConfiguration: PackageConfiguration,
        val packageDetail: Package.Detail,
        val selectedDurationDelivery: Package.Detail.DurationDelivery,
        val selectedDeliveryTimeOption: PackageConfiguration.DeliveryTimeOption,
        val daysOffSet: Set<PackageConfiguration.DaysOffOption>,
        val skusWithCount: List<Package.Detail.Sku.WithCount>,
        val selectedAddress: Address,
        val subscriptionConfig: SubscriptionConfig,
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Must mirror createFromParcel step by step. For example, two days-off options and three
         * SKUs are written as the four single values, then 2 and two parcelables, then 3 and three
         * parcelables, then the address and config.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeParcelable(packageConfiguration, flags)
            out.writeParcelable(packageDetail, flags)
            out.writeParcelable(selectedDurationDelivery, flags)
            out.writeParcelable(selectedDeliveryTimeOption, flags)
            // The size prefix tells the reader how many elements follow; an empty set writes only
            // 0.
            out.writeInt(daysOffSet.size)
            for (daysOffOption in daysOffSet) {
                out.writeParcelable(daysOffOption, flags)
            }
            out.writeInt(skusWithCount.size)
            for (skuWithCount in skusWithCount) {
                out.writeParcelable(skuWithCount, flags)
            }
            out.writeParcelable(selectedAddress, flags)
            out.writeParcelable(subscriptionConfig, flags)
        }

        class RequirementsCreator : Parcelable.Creator<Requirements> {

            /**
             * The suppression covers the casts at the end, which turn the nullable-element
             * collections built here into the non-null types the constructor expects.
             */
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): Requirements {
                // One class loader, taken from Requirements, is used to resolve every nested
                // parcelable type.
                val classLoader = Requirements::class.java.classLoader
                // readParcelable returns null when a null was written, and the !! then throws
                // NullPointerException, so every single-value field must be present.
                val packageConfiguration = parcel.readParcelable<PackageConfiguration>(classLoader)!!
                val packageDetail = parcel.readParcelable<Package.Detail>(classLoader)!!
                val selectedDurationDelivery =
                    parcel.readParcelable<Package.Detail.DurationDelivery>(classLoader)!!
                val selectedDeliveryTimeOption =
                    parcel.readParcelable<PackageConfiguration.DeliveryTimeOption>(classLoader)!!
                // Collections are written as a size followed by their elements
                val daysOffCount = parcel.readInt()
                // readParcelable yields nullable values, hence the nullable element type;
                // LinkedHashSet keeps the written order, and capacity is preset from the count.
                val daysOffSet = LinkedHashSet<PackageConfiguration.DaysOffOption?>(daysOffCount)
                for (index in 0 until daysOffCount) {
                    daysOffSet.add(parcel.readParcelable(classLoader))
                }
                val skusCount = parcel.readInt()
                val skusWithCount = ArrayList<Package.Detail.Sku.WithCount?>(skusCount)
                for (index in 0 until skusCount) {
                    skusWithCount.add(parcel.readParcelable(classLoader))
                }
                val selectedAddress = parcel.readParcelable<Address>(classLoader)!!
                val subscriptionConfig = parcel.readParcelable<SubscriptionConfig>(classLoader)!!
                // The collection casts are unchecked, so element types are not verified at runtime
                // here.
                return Requirements(
                    packageConfiguration = packageConfiguration,
                    packageDetail = packageDetail,
                    selectedDurationDelivery = selectedDurationDelivery,
                    selectedDeliveryTimeOption = selectedDeliveryTimeOption,
                    daysOffSet = daysOffSet as Set<PackageConfiguration.DaysOffOption>,
                    skusWithCount = skusWithCount as List<Package.Detail.Sku.WithCount>,
                    selectedAddress = selectedAddress,
                    subscriptionConfig = subscriptionConfig,
                )
            }

            override fun newArray(size: Int): Array<Requirements?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Requirements> = RequirementsCreator()
        }
    }

    /**
     * Reads in the order writeToParcel wrote: the source first, then the Requirements fields from
     * the current Parcel position.
     */
    class ArgsCreator : Parcelable.Creator<SubscriptionCheckoutScreenArgs> {

        override fun createFromParcel(parcel: Parcel): SubscriptionCheckoutScreenArgs {
            return SubscriptionCheckoutScreenArgs(
                source = parcel.readParcelable<Source>(SubscriptionCheckoutScreenArgs::class.java.classLoader)!!,
                requirements = Requirements.CREATOR.createFromParcel(parcel),
            )
        }

        override fun newArray(size: Int): Array<SubscriptionCheckoutScreenArgs?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubscriptionCheckoutScreenArgs> = ArgsCreator()
    }
}
