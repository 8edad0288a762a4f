/*
 * Pairs a required sku record with an optional area record and maps both into one Notify.
 */
package com.velroren.android.network.model.dao

import app.result.Parseable
import com.velroren.android.entity.model.Notify
import entity.Entity
import json.FieldAlias

data class NotifyDAO(

    @field:FieldAlias("sku")
    private val sku: SkuIndependentDAO,

    @field:FieldAlias("area")
    private val area: AreaDAO? = null
) : Parseable<Notify> {

    override fun map(): Notify {
        // A null area passes through as null.
        return Notify(sku.map(), area?.map())
    }
}
