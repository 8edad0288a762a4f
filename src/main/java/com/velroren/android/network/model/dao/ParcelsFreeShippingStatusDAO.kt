/*
 * Converts the free-shipping payload, a threshold plus each parcel's title, free_shipping and
 * total, into ParcelsFreeShippingStatus by copying values, with no arithmetic.
 */
package com.velroren.android.network.model.dao

import app.model.ParcelsFreeShippingStatus
import app.result.Parseable
import entity.Entity
import json.FieldAlias

data class ParcelsFreeShippingStatusDAO(
    @FieldAlias("threshold") private val threshold: Double,
    @FieldAlias("parcels") private val parcels: List<ParcelStatusDAO>,
) : Parseable<ParcelsFreeShippingStatus> {
    /**
     * Threshold and parcel order are passed through unchanged. Each parcel's free_shipping value
     * becomes its freeShipping.
     */
    override fun map(): ParcelsFreeShippingStatus {
        return ParcelsFreeShippingStatus(
            threshold = threshold,
            parcels = parcels.map {
                ParcelsFreeShippingStatus.ParcelStatus(
                    freeShipping = it.freeShipping,
                    total = it.total,
                    title = it.title,
                )
            }
        )
    }

    /**
     * These properties are public because Kotlin does not let the outer class read a nested
     * class's private members, and the outer map reads each one.
     */
    data class ParcelStatusDAO(
        @FieldAlias("title") val title: String,
        @FieldAlias("free_shipping") val freeShipping: Double,
        @FieldAlias("total") val total: Double,
    )

}
