/*
 * Holds a threshold and, for each parcel, its total against its free-shipping amount.
 */
package app.model

import entity.Entity

data class ParcelsFreeShippingStatus(val threshold: Double, val parcels: List<ParcelStatus>): Entity {
    data class ParcelStatus(val title: String, val freeShipping: Double, val total: Double) {
        /**
         * Computed once at construction with total capped, so total 30 of 40 gives 75.0, and total
         * 50 gives 100.0.
         */
        val freeShippingPercent = (Math.min(total, freeShipping) / freeShipping) * 100
    }
}
