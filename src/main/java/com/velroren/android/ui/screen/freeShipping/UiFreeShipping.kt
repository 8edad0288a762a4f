/*
 * Holds the display data for the free-shipping prompt: the status model, one UI row per parcel and
 * a dismiss callback. From these it derives a summary line for all parcels and, per parcel, a
 * progress ratio, a completion flag and a styled message. Text properties are lazy, built on first
 * access from localized strings whose placeholders are replaced then.
 */
package com.velroren.android.ui.screen.freeShipping

import app.localization2.AppColors
import app.localization2.FreeShippingStrings
import app.model.ParcelsFreeShippingStatus
import app.ui.AttributedStringBuilder

data class UiFreeShipping(
    val model: ParcelsFreeShippingStatus,
    val parcels: List<UiParcelStatus>,
    val onPromptDismissedListener: () -> Unit
) {
    /**
     * Completed and in-progress counts are joined by a comma only when both are non-zero. For
     * example, 2 done and 1 pending with the default strings gives "2 Parcel Delivery For Free, 1
     * Parcel In Progress". An empty parcel list gives an empty string.
     */
    val parcelsStatusText by lazy {
        val sb = StringBuilder()
        val completedParcels = parcels.count { it.isComplete }
        val inProgressParcels = parcels.size - completedParcels
        if (completedParcels != 0)
            sb.append(
                FreeShippingStrings.getString("freeParcelCount", "[Count] Parcel Delivery For Free")
                    .replace("[Count]", completedParcels.toString())
            )

        if (completedParcels != 0 && inProgressParcels != 0)
            sb.append(", ")

        if (inProgressParcels != 0)
            sb.append(
                FreeShippingStrings.getString("inProgressParcelCount", "[Count] Parcel In Progress")
                    .replace("[Count]", inProgressParcels.toString())
            )

        sb.toString()
    }

    data class UiParcelStatus(
        val model: ParcelsFreeShippingStatus.ParcelStatus,
        val formattedTotalPrice: String,
        val formattedFreeShippingPrice: String,
        val remainingFormattedPrice: String
    ) {
        // Share of the free-shipping threshold already reached, capped at 1
        val progressRatio = model.run { ((if (total > freeShipping) freeShipping else total) / freeShipping).toFloat() }

        /**
         * Exact float equality works because any total at or above the threshold is capped to it,
         * giving exactly 1.
         */
        val isComplete = progressRatio == 1f

        /**
         * The message is split around "[Delivery]" and the delivery title is inserted there. When
         * unlocked, the green color goes on the text after the title; when locked, it goes on the
         * title itself.
         */
        val parcelText by lazy {
            AttributedStringBuilder().apply {
                val tag = FreeShippingStrings.freeDeliveryTitle
                if (isComplete) {
                    val message = FreeShippingStrings.unlockedMessage
                    append(
                        string = message.substringBefore("[Delivery]"),
                        attribute = null
                    )
                    append(
                        string = tag,
                        attribute = null
                    )
                    append(
                        string = message.substringAfter("[Delivery]", message),
                        attribute = AttributedStringBuilder.Attribute(color = AppColors.TabColors.TAB_DEEP_GREEN)
                    )
                } else {
                    // "[Amount]" is replaced with the remaining price before the split, so the
                    // amount lands in whichever half held it.
                    val message = FreeShippingStrings.lockedMessage.replace("[Amount]", remainingFormattedPrice)
                    append(
                        string = message.substringBefore("[Delivery]"),
                        attribute = null
                    )
                    append(
                        string = tag,
                        attribute = AttributedStringBuilder.Attribute(color = AppColors.TabColors.TAB_DEEP_GREEN)
                    )
                    append(
                        string = message.substringAfter("[Delivery]", message),
                        attribute = null
                    )
                }
            }
        }
    }
}
